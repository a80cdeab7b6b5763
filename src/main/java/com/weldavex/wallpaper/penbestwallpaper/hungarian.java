package com.weldavex.wallpaper.penbestwallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class hungarian extends Activity {

    Button leftButton;
    Button rightButton;
    SharedPreferences prefs;
    long datasetCount;
    long hemangaCount;
    long crusadeCount;
    long amountValue;
    long everyCount;
    long tarakshCount;
    SharedPreferences.Editor editor;
    String homeLabel;
    String damonLabel;
    String rhodeLabel;
    String externalLabel;
    long resumeCount;
    String boltonValue;
    String lingesanValue;
    String probableValue;
    String glazingValue;
    String promotedKey;
    String ductKey;
    String editionName;
    String sessionToken;
    String webHosting;
    String skippedValue;
    String utmostValue;
    String pendingLabel;
    String telecomsId;
    String storeUrlPrefix;
    String webUrlPrefix;
    String appUrlPrefix;
    long sandsCount;
    String screenName;
    String judgementValue;
    int extraFlags;
    String expectedDisease;
    String shopPackage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        prefs = getSharedPreferences("foam", MODE_PRIVATE);
        homeLabel = prefs.getString("oliver", "");
        webHosting = prefs.getString("webhosting", "");
        probableValue = prefs.getString("probable", "");
        damonLabel = prefs.getString("damon", "");
        rhodeLabel = prefs.getString("rhode", "");
        externalLabel = prefs.getString("memphis", "");
        glazingValue = prefs.getString("glazing", "");
        promotedKey = prefs.getString("promoted", "");
        ductKey = prefs.getString("duct", "");
        shopPackage = prefs.getString("temples", "");
        pendingLabel = "";
        boltonValue = prefs.getString("bolton", "");
        sessionToken = prefs.getString("selvakumaran", "");
        lingesanValue = prefs.getString("lingesan", "");
        skippedValue = prefs.getString("skipped", "");
        telecomsId = prefs.getString("telecoms", "");
        utmostValue = prefs.getString("utmost", "");
        screenName = prefs.getString("screen", "");
        storeUrlPrefix = prefs.getString("damien", "");
        webUrlPrefix = prefs.getString("fertilizer", "");
        appUrlPrefix = prefs.getString("krishnamurari", "");
        editionName = prefs.getString("edi", "");
        judgementValue = prefs.getString("judgement", "");
        expectedDisease = prefs.getString("ahijit", "");
        extraFlags = Integer.parseInt(prefs.getString("opaque", judgementValue));
        getSharedPreferences("foam", MODE_PRIVATE).edit().putString("labelled", homeLabel).apply();
        Gson gson = new Gson();
        String json = prefs.getString("details", "");
        AppState cd = gson.fromJson(json, AppState.class);
        datasetCount = prefs.getLong("dataset", 0);
        hemangaCount = prefs.getLong("hemanga", 0);
        crusadeCount = prefs.getLong("crusade", 0);
        amountValue = prefs.getLong("amount", 0);
        everyCount = prefs.getLong("every", 0);
        tarakshCount = prefs.getLong("taraksh", 0);
        sandsCount = prefs.getLong("sands", 0);
        setContentView(R.layout.clutter);
        leftButton = (Button) findViewById(R.id.insights);
        leftButton.setText(prefs.getString("indrakanta", ""));
        rightButton = (Button) findViewById(R.id.communism);
        rightButton.setText(prefs.getString("trustee", ""));
        leftButton.setOnClickListener(new LaunchListener(this));
        rightButton.setOnClickListener(new ProceedListener(this));
        Button closeButton = (Button) findViewById(R.id.amid);
        RatingBar ratingStars = (RatingBar) findViewById(R.id.biggest);
        ratingStars.setVisibility(View.GONE);
        closeButton.setOnClickListener(new CloseListener(this));
        TextView titleText;
        boolean verified = false;
        if (cd.entity31 == null) {
            cd.entity31 = "";
        }
        AdManager.init(this);
        AdLine info = new AdLine(cd.entity31);
        RelativeLayout.LayoutParams alignY;
        if (AdManager.getShowCount(this, webHosting) >= info.maxShows || AdManager.getClickCount(this, webHosting) >= info.maxClicks || prefs.getLong("taraksh", 0) >= 1 || !prefs.getBoolean("intend", false)) {
            verified = false;
        } else {
            verified = AdManager.shouldShowAd(this, webHosting, info.skippedRequests, info.frequency, info.pickCap);
        }
        if (AdManager.getShowCount(this, glazingValue) != 0 || verified || tarakshCount >= 1 || sandsCount >= 5) {
            TextView canvas = (TextView) findViewById(R.id.kinase);
            canvas.setText(prefs.getString("jane", ""));
        } else {
            TextView canvas = (TextView) findViewById(R.id.kinase);
            canvas.setText(prefs.getString("garland", ""));
            ratingStars.setVisibility(View.VISIBLE);
            json = prefs.getString("details", "");
            cd = gson.fromJson(json, AppState.class);
            if (cd.entity32 == null) {
                cd.entity32 = "";
            }
            if ((!prefs.getBoolean("intend", false) || AdManager.getShowCount(this, glazingValue) == 0) && ((datasetCount + hemangaCount > cd.piyush && cd.disease.equals(expectedDisease)) || (crusadeCount + amountValue > 15 && datasetCount + hemangaCount > 1))) {
                ((Button) findViewById(R.id.communism)).setVisibility(View.GONE);
                leftButton = (Button) findViewById(R.id.insights);
                alignY = (RelativeLayout.LayoutParams) leftButton.getLayoutParams();
                alignY.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                alignY.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                leftButton.setLayoutParams(alignY);
                editor = prefs.edit();
                editor.putLong("sands", prefs.getLong("sands", 0) + 1);
                editor.apply();
                prefs = getSharedPreferences("foam", MODE_PRIVATE);
                sandsCount++;
            }
        }
        titleText = (TextView) findViewById(R.id.rebuild);
        titleText.setText(prefs.getString("scorpio", ""));
        titleText = (TextView) findViewById(R.id.khazana);
        titleText.setText(prefs.getString("likely", ""));
        if (verified) {
            AdManager.setAdType(info.provider);
            AdManager.loadInterstitial(info.adKey, this, info.countdownMillis, webHosting);
        }
        if (cd.entity32 == null) {
            cd.entity32 = "";
        }
        AdLine drawer = new AdLine(cd.entity32);
        if (AdManager.getShowCount(this, probableValue) < drawer.maxShows && AdManager.getClickCount(this, probableValue) < drawer.maxClicks && prefs.getLong("taraksh", 0) < 1 && prefs.getBoolean("intend", false)) {
            AdManager.setAdType(drawer.provider);
            AdManager.preloadAd(drawer.adKey, this, probableValue);
        }
    }

    @Override
    protected void onDestroy() {
        getSharedPreferences("foam", MODE_PRIVATE).edit().putString("labelled", homeLabel).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        if (resumeCount > 1)
        {
            boolean ok = false;

            if (resumeCount > 1) {
                if (getSharedPreferences("foam", MODE_PRIVATE).getString("labelled", "").equals(damonLabel)) {
                    ok = true;
                } else {
                    if (getSharedPreferences("foam", MODE_PRIVATE).getString("labelled", "").equals(rhodeLabel)) {
                        if (AdManager.lastAdTag.equals(webHosting)) {
                            ok = true;
                        } else if (AdManager.lastAdTag.equals(probableValue)) {
                            ok = false;
                        }
                    } else {
                        if (getSharedPreferences("foam", MODE_PRIVATE).getString("labelled", "").equals(homeLabel)) {
                            ok = true;
                        }
                    }
                }
            }


            if (ok ) {
                Gson gson = new Gson();
                String json = prefs.getString("details", "");
                AppState cd = gson.fromJson(json, AppState.class);
                if (cd.entity32 == null) {
                    cd.entity32 = "";
                }
                AdLine drawer = new AdLine(cd.entity32);
                if (AdManager.getShowCount(this, probableValue) < drawer.maxShows && AdManager.getClickCount(this, probableValue) < drawer.maxClicks && prefs.getLong("taraksh", 0) < 1 && prefs.getBoolean("intend", false)) {
                    if (AdManager.isAdReady(this)) {
                        if (!AdManager.rewardTag.equals(probableValue)) {
                            AdManager.destroyAd(this);
                            AdManager.setAdType(drawer.provider);
                            AdManager.preloadAd(drawer.adKey, this, probableValue);
                        }
                    } else {
                        AdManager.setAdType(drawer.provider);
                        AdManager.preloadAd(drawer.adKey, this, probableValue);
                    }
                }
            }


            if (!ok) {
                getSharedPreferences("foam", MODE_PRIVATE).edit().putString("labelled", homeLabel).apply();
                finish();
            } else {
                getSharedPreferences("foam", MODE_PRIVATE).edit().putString("labelled", homeLabel).apply();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdManager.handleActivityResult(requestCode, resultCode, data);
    }

    // Opens the app's page in the configured store app, or falls back to the web address.
    public void dull(Context context, String appName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrlPrefix + appName));
        boolean partnerStoreInstalled = false;
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo info : resInfo) {
            String packageName = info.activityInfo.applicationInfo.packageName;
            if (!packageName.equals(shopPackage)) continue;
            ComponentName name = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setComponent(name);
            context.startActivity(intent);
            partnerStoreInstalled = true;
            break;
        }
        if(!partnerStoreInstalled) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrlPrefix + appName)));
        }
    }

    class LaunchListener implements View.OnClickListener {
        final hungarian activity;
        Gson gson = new Gson();
        String json;
        AppState cd;

        LaunchListener(hungarian t){
            this.activity = t;
            json = prefs.getString("details", "");
            cd = gson.fromJson(json, AppState.class);
        }

        @Override
        public void onClick(View v) {
            if (AdManager.getShowCount(activity, glazingValue) == 0 && activity.tarakshCount < 1 && activity.sandsCount < 5) {
                try {
                    dull(activity, activity.getPackageName());
                    activity.editor = activity.prefs.edit();
                    activity.editor.putLong("taraksh", 1+activity.prefs.getLong("taraksh", 0));
                    activity.editor.apply();
                    prefs = getSharedPreferences("foam", MODE_PRIVATE);
                    activity.tarakshCount++;
                } catch (ActivityNotFoundException anfe) {
                    activity.finish();
                }
            } else {
                if (((activity.datasetCount + activity.hemangaCount) % 2 == 0 && (cd.recurrent.toLowerCase().equals(promotedKey)))
                || cd.recurrent.toLowerCase().equals(ductKey)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(appUrlPrefix + activity.prefs.getString("hilarious", "")));
                    intent.addFlags(extraFlags);
                    try {
                        getSharedPreferences("foam", MODE_PRIVATE).edit().putString("labelled", externalLabel).apply();
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        activity.finish();
                    }
                } else {
                    activity.startActivity(new Intent(activity, site.class));
                }
            }
        }
    }

    class CloseListener implements View.OnClickListener {
        final hungarian activity;

        CloseListener(hungarian t){
            this.activity = t;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    class ProceedListener implements View.OnClickListener {
        final hungarian activity;

        ProceedListener(hungarian t){
            this.activity = t;
        }

        @Override
        public void onClick(View v) {
            AppState cd = new Gson().fromJson(hungarian.this.prefs.getString("details", ""), AppState.class);
            if (cd.entity32 == null) {
                cd.entity32 = "";
            }
            AdLine drawer = new AdLine(cd.entity32);
            if (AdManager.getShowCount(activity, probableValue) < drawer.maxShows && AdManager.getClickCount(activity, probableValue) < drawer.maxClicks && hungarian.this.prefs.getLong("taraksh", 0) < 1 && hungarian.this.prefs.getBoolean("intend", false)) {
                if (AdManager.shouldShowAd(activity, probableValue, drawer.skippedRequests, drawer.frequency, drawer.pickCap)) {
                    if (AdManager.isAdReady(activity)) {
                        AdManager.showAd(activity, drawer.countdownMillis, probableValue);
                    } else {
                        activity.finish();
                    }
                } else {
                    activity.finish();
                }
            } else {
                activity.finish();
            }
        }

    }

}
