/*
 * Shows a screen of eight app entries whose captions and link suffixes come from the private
 * "foam" preferences, and may load an interstitial ad under limits read from the same store.
 * onCreate copies stored strings into fields, wires each image to openStorePage, then parses the
 * "details" JSON into AppState and builds an AdLine from its entity41 before asking AdManager
 * whether to load. The share menu and openStorePage read webUrlPrefix, storeUrlPrefix,
 * storePackage and mimeType, which are set only in onCreate, so they depend on onCreate having
 * run. AdManager.init runs before any count is read or any ad is loaded.
 */
package com.weldavex.wallpaper.penbestwallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

public class site extends Activity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every activity result is passed on to AdManager.handleActivityResult unchanged.
        AdManager.handleActivityResult(requestCode, resultCode, intent);
    }
    /**
     * Closes this screen, the same way the toner button's listener does.
     */
    public void exits(View v)
    {
        finish();
    }
    /**
     * These fields are filled once in onCreate and not reread, so a later change to the store does
     * not reach the share menu or openStorePage. Each click's link key, by contrast, is read again
     * when the click happens.
     */
    String webUrlPrefix;
    String storeUrlPrefix;
    String storePackage;
    String mimeType;
    String moreAppsAdTag;
    String editionValue;
    String moreAppsLabel;
    String fileNamePrefix;
    String appUrlPrefix;
    String emptyDefault;
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.symbian);
        ((Button) findViewById(R.id.toner)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View p1) {
                site.this.finish();
            }
        });
        // A key missing from "foam" yields emptyDefault, so its caption shows blank text and its
        // link is only a prefix or only a suffix.
        preferences = getSharedPreferences("foam", MODE_PRIVATE);
        emptyDefault = "";
        moreAppsLabel = preferences.getString("crafted", emptyDefault);
        moreAppsAdTag = preferences.getString("spider", emptyDefault);
        storeUrlPrefix = preferences.getString("damien", emptyDefault);
        webUrlPrefix = preferences.getString("fertilizer", emptyDefault);
        appUrlPrefix = preferences.getString("krishnamurari", emptyDefault);
        editionValue = preferences.getString("edi", emptyDefault);
        storePackage = preferences.getString("temples", emptyDefault);
        mimeType = preferences.getString("assemble", emptyDefault);
        fileNamePrefix = preferences.getString("avatars", emptyDefault);
        // Copies the "crafted" value to "labelled" with a fresh editor and apply, so the write
        // finishes in the background; the editor field is not used here.
        getSharedPreferences("foam", MODE_PRIVATE).edit().putString("labelled", moreAppsLabel).apply();
        ((TextView) site.this.findViewById(R.id.campers)).setText(preferences.getString("naples", emptyDefault));
        ((TextView) site.this.findViewById(R.id.collected)).setText(preferences.getString("saipraasad", emptyDefault));
        ImageView appImage1 = (ImageView) findViewById(R.id.zikomo);
        ((TextView) site.this.findViewById(R.id.grin)).setText(preferences.getString("infections", emptyDefault));
        // Each of the eight images opens its own stored link key through openStorePage. Their
        // caption views all read "infections".
        appImage1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The link key is read when the click happens, so a value stored after onCreate is
                // still used. For example, if "romans" holds X, the in-app link is storeUrlPrefix
                // followed by X.
                site.this.openStorePage(site.this, preferences.getString("romans", emptyDefault));
            }
        });
        ((TextView) site.this.findViewById(R.id.timed)).setText(preferences.getString("nishesh", emptyDefault));
        ImageView appImage2 = (ImageView) findViewById(R.id.engineers);
        ((TextView) site.this.findViewById(R.id.dennis)).setText(preferences.getString("infections", emptyDefault));
        appImage2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                site.this.openStorePage(site.this, preferences.getString("feof", emptyDefault));
            }
        });
        ((TextView) site.this.findViewById(R.id.server)).setText(preferences.getString("jingle", emptyDefault));
        ImageView appImage3 = (ImageView) findViewById(R.id.cozy);
        ((TextView) site.this.findViewById(R.id.repetitive)).setText(preferences.getString("infections", emptyDefault));
        appImage3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                site.this.openStorePage(site.this, preferences.getString("bins", emptyDefault));
            }
        });
        ((TextView) site.this.findViewById(R.id.tatya)).setText(preferences.getString("docbook", emptyDefault));
        ImageView appImage4 = (ImageView) findViewById(R.id.ferrari);
        ((TextView) site.this.findViewById(R.id.cited)).setText(preferences.getString("infections", emptyDefault));
        appImage4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                site.this.openStorePage(site.this, preferences.getString("prasad", emptyDefault));
            }
        });
        ((TextView) site.this.findViewById(R.id.satyasheel)).setText(preferences.getString("bubble", emptyDefault));
        ImageView appImage5 = (ImageView) findViewById(R.id.derivative);
        ((TextView) site.this.findViewById(R.id.cage)).setText(preferences.getString("infections", emptyDefault));
        appImage5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                site.this.openStorePage(site.this, preferences.getString("logging", emptyDefault));
            }
        });
        ((TextView) site.this.findViewById(R.id.pockets)).setText(preferences.getString("wrapped", emptyDefault));
        ImageView appImage6 = (ImageView) findViewById(R.id.identities);
        ((TextView) site.this.findViewById(R.id.panda)).setText(preferences.getString("infections", emptyDefault));
        appImage6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                site.this.openStorePage(site.this, preferences.getString("bartlett", emptyDefault));
            }
        });
        ((TextView) site.this.findViewById(R.id.mermaid)).setText(preferences.getString("neel", emptyDefault));
        ImageView appImage7 = (ImageView) findViewById(R.id.flap);
        ((TextView) site.this.findViewById(R.id.suhail)).setText(preferences.getString("infections", emptyDefault));
        appImage7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                site.this.openStorePage(site.this, preferences.getString("reserves", emptyDefault));
            }
        });
        ((TextView) site.this.findViewById(R.id.diners)).setText(preferences.getString("donated", emptyDefault));
        ImageView appImage8 = (ImageView) findViewById(R.id.ancient);
        ((TextView) site.this.findViewById(R.id.expand)).setText(preferences.getString("infections", emptyDefault));
        appImage8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                site.this.openStorePage(site.this, preferences.getString("pager", emptyDefault));
            }
        });
        ((RelativeLayout) findViewById(R.id.mainLL)).setBackgroundColor(Color.BLACK);
        // fromJson fills only the fields present in the "details" JSON. entity41 is set to "" so
        // that AdLine gets a string to split.
        AppState config = new Gson().fromJson(preferences.getString("details", emptyDefault), AppState.class);
        // A JSON object without entity41 leaves the field null; the check replaces only null, so a
        // value that is present, even an empty one, is kept.
        if (config.entity41 == null) {
            config.entity41 = "";
        }
        // Called before the count and ad calls below, which rely on AdManager having this context.
        AdManager.init(this);
        // maxShows, maxClicks, skippedRequests, frequency, pickCap, provider, adKey and
        // countdownMillis used below all come from this one AdLine, so entity41 alone sets every
        // ad limit and target.
        AdLine adLine = new AdLine(config.entity41);
        // All five checks must pass. They short-circuit, so shouldShowAd runs only when the earlier
        // four hold. "intend" defaults to false, so nothing happens until it is stored as true.
        // "taraksh" must stay below 1. With malformed config, maxShows and maxClicks are 0, so the
        // first two checks pass only if getShowCount or getClickCount return a negative value.
        if (AdManager.getShowCount(this, moreAppsAdTag) < adLine.maxShows && AdManager.getClickCount(this, moreAppsAdTag) < adLine.maxClicks && preferences.getLong("taraksh", 0) < 1L && preferences.getBoolean("intend", false) && AdManager.shouldShowAd(this, moreAppsAdTag, adLine.skippedRequests, adLine.frequency, adLine.pickCap)) {
            // setAdType gets the provider before loadInterstitial is called.
            AdManager.setAdType(adLine.provider);
            // The same moreAppsAdTag is passed here as to the count checks above, so shows and
            // clicks from this load are kept under the tag that the limits were checked against.
            AdManager.loadInterstitial(adLine.adKey, this, adLine.countdownMillis, moreAppsAdTag);
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The menu is inflated before super runs, and its result is returned, so the menu is shown
        // whenever the superclass allows it.
        getMenuInflater().inflate(R.menu.england, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        int itemId = menuItem.getItemId();
        // Only the share item is handled here. It sends webUrlPrefix followed by this app's
        // package name as plain text, so with prefix P the shared text is P plus the package name.
        if (itemId == R.id.action_share)
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, webUrlPrefix+getPackageName());
            // The type comes from the "assemble" key, read once in onCreate.
            intent.setType(mimeType);

            // Started with no chooser wrapper, so the system picks or asks among the apps that
            // accept this type.
            startActivity(intent);
            return true;
        }
        // Every other item is left to the superclass.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause()
    {
        // Nothing of this screen's own is paused or saved, so fields and listeners stay as
        // onCreate left them.
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        // Nothing is reloaded on resume; captions and prefixes keep the values read in onCreate.
        super.onResume();
    }

    // Opens the link in the target package's app when it can handle it, otherwise via the fallback URL prefix.
    public void openStorePage(Context ctx, String appId) {
        // The same suffix is used for both links. storeUrlPrefix builds the in-app link, and
        // webUrlPrefix builds the fallback link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrlPrefix + appId));
        // Set only when the targeted launch inside the loop happens, and it decides whether the
        // fallback link runs.
        boolean found = false;
        PackageManager packageManager = ctx.getPackageManager();
        // Only the first activity that belongs to storePackage is used. If storePackage is
        // empty, no package name matches.
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0)) {
            if (resolveInfo.activityInfo.applicationInfo.packageName.equals(storePackage)) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                // NEW_TASK lets the launch work even when ctx is not an Activity, since this
                // public method takes any Context; the other two flags bring back or clear an
                // existing task of that app instead of stacking a copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Pinning the component sends the link straight to storePackage's activity, so no
                // chooser appears even if other apps could handle it.
                intent.setComponent(componentName);
                ctx.startActivity(intent);
                found = true;
                // Stops after the first matching activity, so one click launches at most one
                // targeted activity.
                break;
            }
        }
        // If storePackage cannot handle the link, the fallback intent is left to the system's
        // normal resolution.
        if (!found) {
            // The fallback intent gets no flags and no component, so when ctx is this activity it
            // opens in the current task.
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrlPrefix + appId)));
        }
    }
}
