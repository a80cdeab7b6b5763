/*
 * Shows an exit-style screen with two buttons and a close button, whose texts, labels, ad tags and
 * URL prefixes are all read from the "foam" shared preferences. onCreate uses stored counters and
 * the JSON "details" state to decide whether to show a rating prompt (star bar, maybe with the
 * right button hidden) and whether to load an opening interstitial, and it preloads the right
 * button's ad. The "labelled" preference is a shared marker: screens write a label into it before
 * they take over, and onResume compares it with known labels to decide whether to stay, refresh
 * the ad or finish. The three inner listeners read the same preferences and the counters held on
 * the activity.
 */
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
    /**
     * setCount and saveCount are only used as a sum, as are totalSetCount and totalSaveCount; all
     * four are read once in onCreate.
     */
    long setCount;
    long saveCount;
    long totalSetCount;
    long totalSaveCount;
    long launchCount;
    /**
     * Mirrors "taraksh", which LaunchListener increments after opening the store page; once it is
     * 1 or more, every ad gate and the rating prompt are switched off.
     */
    long rateCount;
    SharedPreferences.Editor editor;
    String resultLabel;
    String countdownLabel;
    String adShowingLabel;
    String externalLabel;
    /**
     * Reset in onCreate and incremented by each onResume, so the resume that directly follows
     * creation is skipped and only a return to this screen is checked.
     */
    long resumeCount;
    String errorSuffix;
    String fileExt;
    String rightButtonAdTag;
    String allAdsTag;
    String promotedKey;
    String ductKey;
    String editionName;
    String fileNameBase;
    String resultAdTag;
    String skippedValue;
    String extension;
    String pendingLabel;
    String separator;
    String storeUrlPrefix;
    String webUrlPrefix;
    String appUrlPrefix;
    /**
     * Mirrors "sands", the number of times the right button was hidden for the rating prompt; from
     * 5 on, the prompt is no longer offered.
     */
    long ratingOnlyCount;
    String fileSuffix;
    String defaultFlags;
    int extraFlags;
    String expectedDisease;
    String storePackage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        prefs = getSharedPreferences("foam", MODE_PRIVATE);
        resultLabel = prefs.getString("oliver", "");
        resultAdTag = prefs.getString("webhosting", "");
        rightButtonAdTag = prefs.getString("probable", "");
        countdownLabel = prefs.getString("damon", "");
        adShowingLabel = prefs.getString("rhode", "");
        externalLabel = prefs.getString("memphis", "");
        allAdsTag = prefs.getString("glazing", "");
        promotedKey = prefs.getString("promoted", "");
        ductKey = prefs.getString("duct", "");
        storePackage = prefs.getString("temples", "");
        pendingLabel = "";
        errorSuffix = prefs.getString("bolton", "");
        fileNameBase = prefs.getString("selvakumaran", "");
        fileExt = prefs.getString("lingesan", "");
        skippedValue = prefs.getString("skipped", "");
        separator = prefs.getString("telecoms", "");
        extension = prefs.getString("utmost", "");
        fileSuffix = prefs.getString("screen", "");
        storeUrlPrefix = prefs.getString("damien", "");
        webUrlPrefix = prefs.getString("fertilizer", "");
        appUrlPrefix = prefs.getString("krishnamurari", "");
        editionName = prefs.getString("edi", "");
        defaultFlags = prefs.getString("judgement", "");
        expectedDisease = prefs.getString("ahijit", "");
        // Falls back to the "judgement" text when "opaque" is absent; the chosen text must parse
        // as an int or Integer.parseInt throws NumberFormatException.
        extraFlags = Integer.parseInt(prefs.getString("opaque", defaultFlags));
        // Marks this screen as current so that onResume accepts the marker when nothing else has
        // overwritten it.
        getSharedPreferences("foam", MODE_PRIVATE).edit().putString("labelled", resultLabel).apply();
        Gson gson = new Gson();
        String json = prefs.getString("details", "");
        // Gson returns null for an empty string, so "details" must hold a JSON object for the
        // field reads below to work.
        AppState state = gson.fromJson(json, AppState.class);
        setCount = prefs.getLong("dataset", 0);
        saveCount = prefs.getLong("hemanga", 0);
        totalSetCount = prefs.getLong("crusade", 0);
        totalSaveCount = prefs.getLong("amount", 0);
        launchCount = prefs.getLong("every", 0);
        rateCount = prefs.getLong("taraksh", 0);
        ratingOnlyCount = prefs.getLong("sands", 0);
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
        boolean showOpeningAd = false;
        // A null line is normalised to "" before it is parsed, so AdLine always receives a string.
        if (state.entity31 == null) {
            state.entity31 = "";
        }
        AdManager.init(this);
        AdLine openingAdLine = new AdLine(state.entity31);
        RelativeLayout.LayoutParams leftButtonParams;
        // The opening ad is skipped once its show or click cap for resultAdTag is reached, once
        // the store page has been opened, or while "intend" is false; otherwise shouldShowAd
        // decides from the skip, frequency and pick-cap values.
        if (AdManager.getShowCount(this, resultAdTag) >= openingAdLine.maxShows || AdManager.getClickCount(this, resultAdTag) >= openingAdLine.maxClicks || prefs.getLong("taraksh", 0) >= 1 || !prefs.getBoolean("intend", false)) {
            showOpeningAd = false;
        } else {
            showOpeningAd = AdManager.shouldShowAd(this, resultAdTag, openingAdLine.skippedRequests, openingAdLine.frequency, openingAdLine.pickCap);
        }
        // The rating prompt is offered only when no ad under allAdsTag has been shown, no opening
        // ad is planned, the store page was never opened and the right button was hidden fewer
        // than 5 times.
        if (AdManager.getShowCount(this, allAdsTag) != 0 || showOpeningAd || rateCount >= 1 || ratingOnlyCount >= 5) {
            TextView messageText = (TextView) findViewById(R.id.kinase);
            messageText.setText(prefs.getString("jane", ""));
        } else {
            TextView messageText = (TextView) findViewById(R.id.kinase);
            messageText.setText(prefs.getString("garland", ""));
            ratingStars.setVisibility(View.VISIBLE);
            json = prefs.getString("details", "");
            state = gson.fromJson(json, AppState.class);
            if (state.entity32 == null) {
                state.entity32 = "";
            }
            // Hides the right button when the combined count exceeds state.piyush with a matching
            // disease value, or when lifetime counts are high; for example totals 10 and 6 (16 >
            // 15) with counts 1 and 1 (2 > 1) qualify.
            if ((!prefs.getBoolean("intend", false) || AdManager.getShowCount(this, allAdsTag) == 0) && ((setCount + saveCount > state.piyush && state.disease.equals(expectedDisease)) || (totalSetCount + totalSaveCount > 15 && setCount + saveCount > 1))) {
                ((Button) findViewById(R.id.communism)).setVisibility(View.GONE);
                leftButton = (Button) findViewById(R.id.insights);
                leftButtonParams = (RelativeLayout.LayoutParams) leftButton.getLayoutParams();
                // Passing 0 clears the right-alignment rule, so the left button can be centred in
                // place of the hidden right one.
                leftButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                leftButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                leftButton.setLayoutParams(leftButtonParams);
                editor = prefs.edit();
                // The persisted count and the in-memory copy are both raised, keeping the "< 5"
                // checks here and in LaunchListener in step.
                editor.putLong("sands", prefs.getLong("sands", 0) + 1);
                editor.apply();
                prefs = getSharedPreferences("foam", MODE_PRIVATE);
                ratingOnlyCount++;
            }
        }
        titleText = (TextView) findViewById(R.id.rebuild);
        titleText.setText(prefs.getString("scorpio", ""));
        titleText = (TextView) findViewById(R.id.khazana);
        titleText.setText(prefs.getString("likely", ""));
        // The interstitial is loaded with its countdown and resultAdTag, the tag onResume later
        // checks in AdManager.lastAdTag.
        if (showOpeningAd) {
            AdManager.setAdType(openingAdLine.provider);
            AdManager.loadInterstitial(openingAdLine.adKey, this, openingAdLine.countdownMillis, resultAdTag);
        }
        if (state.entity32 == null) {
            state.entity32 = "";
        }
        AdLine rightButtonAdLine = new AdLine(state.entity32);
        // Uses the same four gates that ProceedListener checks on click, so an ad is preloaded
        // only when the click could show it.
        if (AdManager.getShowCount(this, rightButtonAdTag) < rightButtonAdLine.maxShows && AdManager.getClickCount(this, rightButtonAdTag) < rightButtonAdLine.maxClicks && prefs.getLong("taraksh", 0) < 1 && prefs.getBoolean("intend", false)) {
            AdManager.setAdType(rightButtonAdLine.provider);
            AdManager.preloadAd(rightButtonAdLine.adKey, this, rightButtonAdTag);
        }
    }

    @Override
    protected void onDestroy() {
        // Restores this screen's label so a stale marker is not left behind for the next instance.
        getSharedPreferences("foam", MODE_PRIVATE).edit().putString("labelled", resultLabel).apply();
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
                // countdownLabel holds the "damon" value that the countdown screen writes on
                // start, so coming back from that screen keeps this one open.
                if (getSharedPreferences("foam", MODE_PRIVATE).getString("labelled", "").equals(countdownLabel)) {
                    ok = true;
                } else {
                    // After an ad, the screen stays if the ad was the opening one and finishes if
                    // it was the right button's; any other tag leaves ok false.
                    if (getSharedPreferences("foam", MODE_PRIVATE).getString("labelled", "").equals(adShowingLabel)) {
                        if (AdManager.lastAdTag.equals(resultAdTag)) {
                            ok = true;
                        } else if (AdManager.lastAdTag.equals(rightButtonAdTag)) {
                            ok = false;
                        }
                    } else {
                        // Any label other than the three checked here, such as externalLabel,
                        // leaves ok false and finishes the screen.
                        if (getSharedPreferences("foam", MODE_PRIVATE).getString("labelled", "").equals(resultLabel)) {
                            ok = true;
                        }
                    }
                }
            }


            if (ok ) {
                Gson gson = new Gson();
                String json = prefs.getString("details", "");
                AppState state = gson.fromJson(json, AppState.class);
                if (state.entity32 == null) {
                    state.entity32 = "";
                }
                AdLine rightButtonAdLine = new AdLine(state.entity32);
                if (AdManager.getShowCount(this, rightButtonAdTag) < rightButtonAdLine.maxShows && AdManager.getClickCount(this, rightButtonAdTag) < rightButtonAdLine.maxClicks && prefs.getLong("taraksh", 0) < 1 && prefs.getBoolean("intend", false)) {
                    // A ready ad preloaded under another tag, such as the opening ad, is destroyed
                    // and replaced, so the right button always finds its own ad.
                    if (AdManager.isAdReady(this)) {
                        if (!AdManager.preloadTag.equals(rightButtonAdTag)) {
                            AdManager.destroyAd(this);
                            AdManager.setAdType(rightButtonAdLine.provider);
                            AdManager.preloadAd(rightButtonAdLine.adKey, this, rightButtonAdTag);
                        }
                    } else {
                        AdManager.setAdType(rightButtonAdLine.provider);
                        AdManager.preloadAd(rightButtonAdLine.adKey, this, rightButtonAdTag);
                    }
                }
            }


            // Both branches reset the marker to resultLabel, so the next resume starts from this
            // screen's own label.
            if (!ok) {
                getSharedPreferences("foam", MODE_PRIVATE).edit().putString("labelled", resultLabel).apply();
                finish();
            } else {
                getSharedPreferences("foam", MODE_PRIVATE).edit().putString("labelled", resultLabel).apply();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdManager.handleActivityResult(requestCode, resultCode, data);
    }

    // Opens the app's page in the configured store app, or falls back to the web address.
    public void openStorePage(Context context, String appId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrlPrefix + appId));
        boolean partnerStoreInstalled = false;
        PackageManager pm = context.getPackageManager();
        // Only an activity belonging to storePackage is targeted explicitly; other handlers of the
        // same URL are ignored.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo info : resInfo) {
            String packageName = info.activityInfo.applicationInfo.packageName;
            if (!packageName.equals(storePackage)) continue;
            ComponentName name = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setComponent(name);
            context.startActivity(intent);
            partnerStoreInstalled = true;
            break;
        }
        // When the store package cannot handle the URL, the web address is opened instead; a
        // missing browser makes startActivity throw ActivityNotFoundException, which
        // LaunchListener catches.
        if(!partnerStoreInstalled) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrlPrefix + appId)));
        }
    }

    /**
     * Parses "details" once at construction, so later changes to that preference are not seen by
     * this listener.
     */
    class LaunchListener implements View.OnClickListener {
        final hungarian activity;
        Gson gson = new Gson();
        String json;
        AppState state;

        LaunchListener(hungarian activity){
            this.activity = activity;
            json = prefs.getString("details", "");
            state = gson.fromJson(json, AppState.class);
        }

        @Override
        public void onClick(View v) {
            // Same conditions as the rating prompt in onCreate: while the prompt is offered, the
            // left button opens this app's own store page.
            if (AdManager.getShowCount(activity, allAdsTag) == 0 && activity.rateCount < 1 && activity.ratingOnlyCount < 5) {
                try {
                    openStorePage(activity, activity.getPackageName());
                    activity.editor = activity.prefs.edit();
                    // Raising "taraksh" to 1 or more disables the prompt and both ad paths on
                    // every later check.
                    activity.editor.putLong("taraksh", 1+activity.prefs.getLong("taraksh", 0));
                    activity.editor.apply();
                    prefs = getSharedPreferences("foam", MODE_PRIVATE);
                    activity.rateCount++;
                } catch (ActivityNotFoundException anfe) {
                    activity.finish();
                }
            } else {
                // Opens the external URL when the combined count is even and "recurrent" matches
                // promotedKey (for example 2 + 2 = 4), or always when it matches ductKey;
                // otherwise it starts the site screen.
                if (((activity.setCount + activity.saveCount) % 2 == 0 && (state.recurrent.toLowerCase().equals(promotedKey)))
                || state.recurrent.toLowerCase().equals(ductKey)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(appUrlPrefix + activity.prefs.getString("hilarious", "")));
                    intent.addFlags(extraFlags);
                    try {
                        // The marker is set before leaving, so onResume sees a label it does not
                        // accept and finishes this screen on return.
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

    /**
     * Finishes the screen with no other effect.
     */
    class CloseListener implements View.OnClickListener {
        final hungarian activity;

        CloseListener(hungarian activity){
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    class ProceedListener implements View.OnClickListener {
        final hungarian activity;

        ProceedListener(hungarian activity){
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Re-reads "details" on every click, so the ad caps reflect the state at the time of
            // the click.
            AppState state = new Gson().fromJson(hungarian.this.prefs.getString("details", ""), AppState.class);
            if (state.entity32 == null) {
                state.entity32 = "";
            }
            AdLine rightButtonAdLine = new AdLine(state.entity32);
            // Every path that does not show the right button's ad finishes the screen; after the
            // ad is shown, onResume finishes it when AdManager.lastAdTag is the right button's
            // tag.
            if (AdManager.getShowCount(activity, rightButtonAdTag) < rightButtonAdLine.maxShows && AdManager.getClickCount(activity, rightButtonAdTag) < rightButtonAdLine.maxClicks && hungarian.this.prefs.getLong("taraksh", 0) < 1 && hungarian.this.prefs.getBoolean("intend", false)) {
                if (AdManager.shouldShowAd(activity, rightButtonAdTag, rightButtonAdLine.skippedRequests, rightButtonAdLine.frequency, rightButtonAdLine.pickCap)) {
                    if (AdManager.isAdReady(activity)) {
                        AdManager.showAd(activity, rightButtonAdLine.countdownMillis, rightButtonAdTag);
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
