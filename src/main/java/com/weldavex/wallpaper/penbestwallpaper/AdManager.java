/*
 * Picks AdMob, Facebook or Unity Ads interstitials by comparing the provider given to setAdType
 * with provider names that init reads from shared preferences, then loads, shows and tracks ads
 * through static state. loadInterstitial loads an ad and shows it as soon as it is ready, while
 * preloadAd fills separate preloaded instances that isAdReady checks and showAd later displays.
 * All paths share static fields: the chosen provider, the last host activity, the tags that clicks
 * are credited to, and the autoShow flag that tells showPendingAd which instance to show. Per-day
 * show and click counters and a per-placement request counter live in one preferences file, and
 * init must run before any method that builds a date key. With a nonzero popped value, an
 * indicator activity is started for a result first, and the ad is shown only once
 * handleActivityResult sees RESULT_OK.
 */
package com.weldavex.wallpaper.penbestwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {
    /**
     * Tag of the most recent loadInterstitial or preloadAd call; both overwrite it, and this file
     * only ever writes it.
     */
    public static String lastAdTag;
    /**
     * Provider from setAdType, lower-cased. The load, readiness and show paths compare it with the
     * three stored provider names, and a null value makes them throw into their catch blocks;
     * destroyAd returns early instead.
     */
    private static String adType;
    private static String adMobType;
    private static String unityType;
    private static String facebookType;
    /**
     * Counts load and preload calls so that isAdReady can report false before any load; init sets
     * it to zero on its single run.
     */
    private static int adCount;
    private static Context appContext;
    private static InterstitialAd adMobInterstitial;
    public static InterstitialAd adMobPreloaded;
    public static String adTag, preloadTag;
    private static AdRequest adRequest;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    private static com.facebook.ads.InterstitialAd facebookPreloaded;
    private static Activity hostActivity;
    private static Activity callerActivity;
    /**
     * True after autoShowAd and false after showAd; showPendingAd uses it to choose the instance
     * from loadInterstitial (true) or from preloadAd (false).
     */
    private static boolean autoShow;
    /**
     * Shared preferences handle that nearly every method and callback reassigns; listeners read it
     * when they fire, not when they were created.
     */
    private static SharedPreferences prefs;
    private static String defaultValue;
    private static String emptyString;
    private static String errorSuffix;
    private static String dateSeparator;
    private static Context toastContext;
    /**
     * Request code for starting the indicator activity; handleActivityResult acts only on a result
     * that carries this code.
     */
    private static int adRequestCode;
    /**
     * Ids parsed from the last loadInterstitial key; the Unity ready callback and the auto-show
     * path use them.
     */
    public static String unityGameId = "", unityPlacementId = "";
    /**
     * Ids parsed from the last preloadAd key; isAdReady uses them, and so does showPendingAd when
     * autoShow is false.
     */
    public static String unityPreloadGameId = "", unityPreloadPlacementId = "";
    /**
     * Placement key of the latest showAd or autoShowAd call; this file only writes it.
     */
    public static String currentPlacement;

    public static void setAdType(String provider) {
        // Mixed-case input such as "Unity" is stored as "unity", so it matches only a provider
        // name stored in lower case.
        AdManager.adType = provider.toLowerCase();
    }

    public static void init(Activity activity) {
        // The body runs only while facebookType is null. getString with a non-null default returns
        // non-null, so every call after the first does nothing.
        if (facebookType == null) {
            // All state comes from this one private preferences file, which every other method
            // shares.
            prefs = activity.getSharedPreferences("foam", Context.MODE_PRIVATE);
            adCount = 0;
            emptyString = "";
            errorSuffix=prefs.getString("bolton",emptyString);
            defaultValue=prefs.getString("aspects",emptyString);
            facebookType = prefs.getString("succeeded", emptyString);
            adMobType=prefs.getString("creditors",emptyString);

            unityType=prefs.getString("newly",emptyString);
            // The stored request code must parse as an int; otherwise NumberFormatException
            // propagates out of init, which has no catch.
            adRequestCode = Integer.parseInt(prefs.getString("adaptec",defaultValue));
            // Date keys strip this separator from java.sql.Date.toString(), so a local yyyy-mm-dd
            // date becomes yyyymmdd. A key built before init has run would call replace with null
            // and throw.
            dateSeparator = "-";
        }
    }
    /**
     * Reads today's show counter for a placement, as written by showAd and autoShowAd; a day with
     * no shows returns 0.
     */
    public static long getShowCount(Activity activity, String placement) {
        // The key is a fixed prefix, then the date digits, then the placement, so each day starts
        // a fresh counter.
        String sKey=("siddharth")+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+placement;
        prefs = activity.getSharedPreferences("foam", Context.MODE_PRIVATE);
        return prefs.getLong(sKey,0);
    }
    /**
     * Reads today's click counter for a placement, as written by the ad click callbacks and the
     * Unity finish callbacks; it defaults to 0.
     */
    public static long getClickCount(Activity activity, String placement) {
        String cKey = ("sheet")+new Date(System.currentTimeMillis()).toString().replace(dateSeparator,emptyString)+placement;
        prefs = activity.getSharedPreferences("foam", Context.MODE_PRIVATE);
        return prefs.getLong(cKey,0);
    }
    // Counts a request for the placement and tells whether an ad should be shown for it.
    public static Boolean shouldShowAd(Activity activity, String placement, Long skippedRequests, Long frequency, Long pickCap) {
        Long currentCount;
        // This request counter is kept per placement and is not keyed by date, so it keeps growing
        // across days. It is bumped before the test, so the first call sees 1.
        String sKey=("products")+placement;
        prefs = activity.getSharedPreferences("foam", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        currentCount=prefs.getLong(sKey,0);
        currentCount++;
        editor.putLong(sKey,currentCount);
        editor.apply();

        prefs = activity.getSharedPreferences("foam", Context.MODE_PRIVATE);
        // This file never writes this per-placement key. With nothing stored it reads 0, so
        // pickCap must be at least 1 for the method to return true.
        Long launchPick = prefs.getLong("vaughn"+ placement,0);
        // Worked example with skippedRequests = 2 and frequency = 3: calls 1 and 2 give false,
        // call 3 gives sinceFirst = 0 and true, calls 4 and 5 give false, call 6 gives true, and so
        // on every third call, as long as the cap holds.
        Long sinceFirst=currentCount-skippedRequests-1;
        // The && short-circuits, so a zero frequency throws ArithmeticException only once the
        // count passes skippedRequests. A null Long argument throws on unboxing.
        return currentCount > skippedRequests && sinceFirst%frequency==0 && launchPick < pickCap;
    }
    /**
     * Loads an interstitial for the chosen provider and shows it as soon as it loads, keeping the
     * activity, toast context and adTag for later callbacks. AdMob goes through autoShowAd, which
     * counts the show and handles the optional indicator; Facebook calls show() directly; Unity
     * shows from its ready callback or at once. Any exception thrown during setup is printed and,
     * when the stored flag is set, toasted.
     */
    public static void loadInterstitial(String key, Activity activity,Long popped,String adTag) {
        // Fetched before the try so the catch block can read the flag even if setup fails.
        prefs = activity.getSharedPreferences("foam", Context.MODE_PRIVATE);
        try {
            hostActivity = activity;
            toastContext = activity;
            AdManager.adTag = adTag;
            AdManager.lastAdTag = adTag;
            // Lets isAdReady tell that at least one load has happened.
            adCount++;
            // Providers are checked in the order AdMob, Facebook, Unity; an adType that matches
            // none of them loads nothing on this path.
            if (adType.equals(adMobType)) {
                adMobInterstitial = new InterstitialAd(activity);
                adMobInterstitial.setAdUnitId(key);
                adRequest = new AdRequest.Builder().build();
                adMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Credits the click to two counters for today: the tag held in
                        // AdManager.adTag when the click happens, which a later loadInterstitial
                        // may have changed, and a shared tag read from preferences.
                        SharedPreferences.Editor editor = prefs.edit();
                        // Click counters are keyed by the current date
                        String token = new Date(System.currentTimeMillis()).toString();
                        String cKey = ("sheet")+token.replace(dateSeparator, emptyString) + AdManager.adTag;
                        // Example: a stored 4 becomes 5. If the shared tag equals adTag, both puts
                        // hit one key and both read the old 4, so the result is 5, not 6, because
                        // the editor is applied only at the end.
                        long clickCount = prefs.getLong(cKey, 0) + 1;
                        editor.putLong(cKey, clickCount);
                        String allAdsTag = prefs.getString("glazing", emptyString);
                        cKey = ("sheet")+token.replace(dateSeparator, emptyString) + allAdsTag;
                        clickCount = prefs.getLong(cKey, 0) + 1;
                        editor.putLong(cKey, clickCount);
                        editor.apply();

                        // Refetches the handle from hostActivity, which may be a later activity
                        // than the one this ad was loaded in.
                        prefs = hostActivity.getSharedPreferences("foam", Context.MODE_PRIVATE);

                    }

                    @Override
                    public void onAdFailedToLoad(int errorId) {
                        // The error code is printed with errorSuffix appended; the toast appears
                        // only when the stored flag is true.
                        System.out.println(errorId + errorSuffix);
                        if (prefs.getBoolean("periodic", false)) {
                            Toast.makeText(toastContext, errorId + errorSuffix, Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onAdLoaded() {
                        if (adMobInterstitial != null) {
                            // Passes the captured popped and adTag parameters, not the static
                            // fields, so the show is counted under the tag this ad was loaded
                            // with.
                            autoShowAd(hostActivity, popped, adTag);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                });
                adMobInterstitial.loadAd(adRequest);
            } else if (adType.equals(facebookType)) {
                facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, key);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        String msg = adError.getErrorMessage();
                        System.out.println(msg);
                        if (prefs.getBoolean("periodic", false)) {
                            Toast.makeText(toastContext, msg, Toast.LENGTH_LONG).show();
                        }
                    }


                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Shows right away without going through autoShowAd, so this path bumps no
                        // show counter and ignores popped.
                        if (facebookInterstitial != null) {
                            facebookInterstitial.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Same two-counter click update as the AdMob listener, keyed on the
                        // current adTag and the shared tag.
                        SharedPreferences.Editor editor = prefs.edit();
                        // Click counters are keyed by the current date
                        String token = new Date(System.currentTimeMillis()).toString();
                        String cKey = ("sheet")+token.replace(dateSeparator, emptyString) + AdManager.adTag;
                        long clickCount = prefs.getLong(cKey, 0) + 1;
                        editor.putLong(cKey, clickCount);
                        String allAdsTag = prefs.getString("glazing", emptyString);
                        cKey = ("sheet")+token.replace(dateSeparator, emptyString) + allAdsTag;
                        clickCount = prefs.getLong(cKey, 0) + 1;
                        editor.putLong(cKey, clickCount);
                        editor.apply();
                        prefs = hostActivity.getSharedPreferences("foam", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                });
                facebookInterstitial.loadAd();
             } else if (adType.equals(unityType)) {
                 // Unity key format: "<game id>#<placement id>"
                 String[] ids = key.split("#");
                unityGameId = "";
                unityPlacementId = "";
                // split drops trailing empty strings, so "g#" gives one part and "g#p#x" gives
                // three; both skip Unity and toast the stored message when the flag is set.
                if (ids.length == 2) {
                    unityGameId = ids[0];
                    unityPlacementId = ids[1];
                    // Unity is initialized only when the placement is not ready yet, and the ready
                    // callback then shows it; a placement that is ready already is shown at once.
                    if (!UnityAds.isReady(unityPlacementId))
                        UnityAds.initialize(hostActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // Compares against the static id at callback time, so once a later
                                // load has changed unityPlacementId, readiness of the older
                                // placement no longer triggers a show.
                                if (placementId.equals(unityPlacementId))
                                    UnityAds.show(hostActivity, unityPlacementId);
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // Completed and errored plays both bump today's click counters for
                                // adTag and the shared tag; skipped plays leave them unchanged.
                                if (finishState==UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    // Click counters are keyed by the current date
                                    String token = new Date(System.currentTimeMillis()).toString();
                                    String cKey = ("sheet")+token.replace(dateSeparator, emptyString) + AdManager.adTag;
                                    long clickCount = prefs.getLong(cKey, 0) + 1;
                                    editor.putLong(cKey, clickCount);
                                    String allAdsTag = prefs.getString("glazing", emptyString);
                                    cKey = ("sheet")+token.replace(dateSeparator, emptyString) + allAdsTag;
                                    clickCount = prefs.getLong(cKey, 0) + 1;
                                    editor.putLong(cKey, clickCount);
                                    editor.apply();
                                    prefs = hostActivity.getSharedPreferences("foam", Context.MODE_PRIVATE);

                                }
                                else if (finishState==UnityAds.FinishState.SKIPPED){
                                    // Skipped ads are not counted
                                }
                                else if (finishState==UnityAds.FinishState.ERROR){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String token = new Date(System.currentTimeMillis()).toString();
                                    String cKey = ("sheet")+token.replace(dateSeparator, emptyString) + AdManager.adTag;
                                    long clickCount = prefs.getLong(cKey, 0) + 1;
                                    editor.putLong(cKey, clickCount);
                                    String allAdsTag = prefs.getString("glazing", emptyString);
                                    cKey = ("sheet")+token.replace(dateSeparator, emptyString) + allAdsTag;
                                    clickCount = prefs.getLong(cKey, 0) + 1;
                                    editor.putLong(cKey, clickCount);
                                    editor.apply();
                                    prefs = hostActivity.getSharedPreferences("foam", Context.MODE_PRIVATE);
                                }

                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("periodic", false)) {
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("periodic",false));
                    else
                        UnityAds.show(hostActivity, unityPlacementId);
                }
                else {
                    // Reached only for a Unity key that does not split into exactly two parts.
                    if (prefs.getBoolean("periodic",false)) {
                        Toast.makeText(toastContext, prefs.getString("screwed",emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions caught here include a null adType and a null Unity key; both are printed
            // rather than rethrown.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("periodic", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Loads an ad into the preloaded instances for a later showAd call. Nothing is shown here.
     */
    public static void preloadAd(String key, Activity activity,String adTag) {
        // Works like loadInterstitial but fills adMobPreloaded, facebookPreloaded or the preload
        // Unity ids, and credits clicks to preloadTag, so an auto-shown ad and a preloaded one are
        // tracked under separate tags.
        prefs = activity.getSharedPreferences("foam", Context.MODE_PRIVATE);
        try {
            hostActivity = activity;
            toastContext = activity;
            AdManager.preloadTag = adTag;
            AdManager.lastAdTag = adTag;
            // Counted like a load so that isAdReady can report the preloaded ad.
            adCount++;
            if (adType.equals(adMobType)) {
                // Replaces any earlier preloaded AdMob ad; the old instance is dropped without
                // being shown.
                adMobPreloaded = new InterstitialAd(activity);
                adMobPreloaded.setAdUnitId(key);
                adRequest = new AdRequest.Builder().build();
                adMobPreloaded.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Shown later on request
                    }

                    @Override
                    public void onAdFailedToLoad(int errorId) {
                        // Logs under a fixed tag with errorSuffix, through Log.e rather than
                        // standard output.
                        Log.e("rarely", errorId + errorSuffix);
                        if (prefs.getBoolean("periodic", false)) {
                            Toast.makeText(toastContext, errorId + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Ad click counter
                        SharedPreferences.Editor editor = prefs.edit();
                        String token = new Date(System.currentTimeMillis()).toString();
                        // Preloaded ads credit clicks to preloadTag, which only preloadAd sets.
                        String cKey = ("sheet")+token.replace(dateSeparator, emptyString) + preloadTag;
                        long clickCount = prefs.getLong(cKey, 0) + 1;
                        editor.putLong(cKey, clickCount);
                        String allAdsTag = prefs.getString("glazing", emptyString);
                        cKey = ("sheet")+token.replace(dateSeparator, emptyString) + allAdsTag;
                        clickCount = prefs.getLong(cKey, 0) + 1;
                        editor.putLong(cKey, clickCount);
                        editor.apply();
                        prefs = hostActivity.getSharedPreferences("foam", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
                adMobPreloaded.loadAd(adRequest);
            } else if (adType.equals(facebookType)) {
                facebookPreloaded = new com.facebook.ads.InterstitialAd(activity, key);
                facebookPreloaded.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // The log line carries errorSuffix, but the toast shows only the SDK
                        // message.
                        String msg = adError.getErrorMessage()+errorSuffix;
                        Log.e("rarely", msg);
                        if (prefs.getBoolean("periodic", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad click counter
                        SharedPreferences.Editor editor = prefs.edit();
                        String token = new Date(System.currentTimeMillis()).toString();
                        // Credits Facebook clicks to preloadTag and the shared tag for today.
                        String cKey = ("sheet")+token.replace(dateSeparator, emptyString) + preloadTag;
                        long clickCount = prefs.getLong(cKey, 0) + 1;
                        editor.putLong(cKey, clickCount);
                        String allAdsTag = prefs.getString("glazing", emptyString);
                        cKey = ("sheet")+token.replace(dateSeparator, emptyString) + allAdsTag;
                        clickCount = prefs.getLong(cKey, 0) + 1;
                        editor.putLong(cKey, clickCount);
                        editor.apply();
                        prefs = hostActivity.getSharedPreferences("foam", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                });
                facebookPreloaded.loadAd();
            } else if (adType.equals(unityType)) {
                // Unity key format: "<game id>#<placement id>"
                String[] ids = key.split("#");
                unityPreloadGameId = "";
                unityPreloadPlacementId = "";
                // A malformed key leaves both preload ids empty and, unlike loadInterstitial,
                // shows no toast.
                if (ids.length == 2) {
                    unityPreloadGameId = ids[0];
                    unityPreloadPlacementId = ids[1];
                    // When the placement is ready already, nothing more happens here and the ad
                    // waits for showAd. The listener passed to initialize shows nothing when the
                    // ad becomes ready.
                    if (!UnityAds.isReady(unityPreloadPlacementId))
                        UnityAds.initialize(hostActivity,unityPreloadGameId,new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // Completed and errored plays credit preloadTag and the shared
                                // tag; skipped plays are not counted.
                                if (finishState==UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    // Click counters are keyed by the current date
                                    String token = new Date(System.currentTimeMillis()).toString();
                                    String cKey = ("sheet")+token.replace(dateSeparator, emptyString) + preloadTag;
                                    long clickCount = prefs.getLong(cKey, 0) + 1;
                                    editor.putLong(cKey, clickCount);
                                    String allAdsTag = prefs.getString("glazing", emptyString);
                                    cKey = ("sheet")+token.replace(dateSeparator, emptyString) + allAdsTag;
                                    clickCount = prefs.getLong(cKey, 0) + 1;
                                    editor.putLong(cKey, clickCount);
                                    editor.apply();
                                    prefs = hostActivity.getSharedPreferences("foam", Context.MODE_PRIVATE);

                                }
                                else if (finishState==UnityAds.FinishState.SKIPPED){
                                    // Skipped ads are not counted
                                }
                                else if (finishState==UnityAds.FinishState.ERROR){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String token = new Date(System.currentTimeMillis()).toString();
                                    String cKey = ("sheet")+token.replace(dateSeparator, emptyString) + preloadTag;
                                    long clickCount = prefs.getLong(cKey, 0) + 1;
                                    editor.putLong(cKey, clickCount);
                                    String allAdsTag = prefs.getString("glazing", emptyString);
                                    cKey = ("sheet")+token.replace(dateSeparator, emptyString) + allAdsTag;
                                    clickCount = prefs.getLong(cKey, 0) + 1;
                                    editor.putLong(cKey, clickCount);
                                    editor.apply();
                                    prefs = hostActivity.getSharedPreferences("foam", Context.MODE_PRIVATE);

                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("periodic", false)) {
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        },prefs.getBoolean("periodic",false));

                }
            } else {
                // This else belongs to the provider chain, so it runs for an unknown adType, not
                // for a malformed Unity key.
                if (prefs.getBoolean("periodic",false)) {
                    Toast.makeText(toastContext, prefs.getString("screwed",emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            Log.e("rarely", e.getMessage()+errorSuffix);
            if (prefs.getBoolean("periodic", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Reports whether showAd has a loaded preloaded ad to show. It first requires at least one
     * earlier load and a caller of the same activity class as the last load or preload, compared
     * by getLocalClassName.
     */
    public static boolean isAdReady(Activity activity) {
        if (hostActivity==null)
            return false;
        if (activity==null)
            return false;
        prefs = activity.getSharedPreferences("foam", Context.MODE_PRIVATE);
        // Matching by class name means a new instance of the same activity class counts as the
        // same host.
        if (!hostActivity.getLocalClassName().equals(activity.getLocalClassName())) {
            return false;
        } else {
            try {
                if (adCount == 0) {
                    return false;
                }
                // Only the preloaded instances are checked; an ad loaded by loadInterstitial does
                // not make this true.
                if (adType.equals(adMobType)) {
                    if (adMobPreloaded == null) {
                        return false;
                    } else {
                        return adMobPreloaded.isLoaded();
                    }
                } else if (adType.equals(facebookType)) {
                    if (facebookPreloaded == null) {
                        return false;
                    } else {
                        return facebookPreloaded.isAdLoaded();
                    }
                } else if (adType.equals(unityType)) {
                    // Only the preloaded placement is checked.
                    return UnityAds.isReady(unityPreloadPlacementId);
                } else {
                    if (prefs.getBoolean("periodic",false)) {
                        Toast.makeText(activity, prefs.getString("screwed",emptyString), Toast.LENGTH_LONG).show();
                    }
                    return false;
                }
            } catch (Exception e) {
                Log.e("rarely", e.getMessage()+errorSuffix);
                if (prefs.getBoolean("periodic", false)) {
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        }
    }
    /**
     * Shows the preloaded ad and counts the show for today under key and under the shared tag.
     * Called from a different activity class than the last load or preload, it returns with a
     * toast. With popped nonzero it starts the indicator activity for a result and leaves the
     * showing to handleActivityResult; otherwise it shows at once.
     */
    public static void showAd(Activity activity, long popped,String key) {
        prefs = activity.getSharedPreferences("foam", Context.MODE_PRIVATE);
        // Set first so that showPendingAd, even when reached later through handleActivityResult,
        // picks the preloaded instances.
        AdManager.autoShow = false;
        try {
            callerActivity = activity;
            appContext = callerActivity.getApplicationContext();
            // A null hostActivity, meaning no load or preload has run yet, throws here and is
            // logged in the catch; appContext was set just before, so the toast has a context.
            if (!hostActivity.getLocalClassName().equals(callerActivity.getLocalClassName())) {
                if (prefs.getBoolean("periodic", false)) {
                    Toast.makeText(appContext, prefs.getString("antiques",emptyString), Toast.LENGTH_LONG).show();
                }
                return;
            }
            currentPlacement=key;
            // Show counters are keyed by the current date
            SharedPreferences.Editor editor = prefs.edit();
            String token = new Date(System.currentTimeMillis()).toString();
            String sKey = ("siddharth")+token.replace(dateSeparator, emptyString) + key;
            // Example: if today's counter for key holds 2, it becomes 3. The count is written
            // before the ad is shown, so a show that the indicator result never confirms still
            // counts.
            long showCount = prefs.getLong(sKey, 0) + 1;
            editor.putLong(sKey, showCount);
            String allAdsTag = prefs.getString("glazing", emptyString);
            sKey = ("siddharth")+token.replace(dateSeparator, emptyString) + allAdsTag;
            showCount = prefs.getLong(sKey, 0) + 1;
            editor.putLong(sKey, showCount);
            editor.apply();
            prefs = activity.getSharedPreferences("foam", Context.MODE_PRIVATE);

            // popped is passed on as an extra together with a stored string; the request code from
            // init lets handleActivityResult recognise the reply.
            if (popped != 0) {
                Intent intent = new Intent(appContext, indicator.class);
                intent.putExtra("popped", popped);
                intent.putExtra("dream",prefs.getString("dream",emptyString));
                callerActivity.startActivityForResult(intent, adRequestCode);
            } else {
                showPendingAd();
            }
        } catch (Exception e) {
            Log.e("rarely", e.getMessage()+errorSuffix);
            if (prefs.getBoolean("periodic", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * The AdMob load callback calls this to show the ad it just loaded. Unlike showAd it skips the
     * activity check, and it starts the indicator from hostActivity using toastContext, both set
     * by the load.
     */
    public static void autoShowAd(Activity activity, long popped,String key) {
        prefs = activity.getSharedPreferences("foam", Context.MODE_PRIVATE);
        // Makes showPendingAd pick adMobInterstitial, facebookInterstitial or unityPlacementId.
        AdManager.autoShow = true;
        try {
            currentPlacement=key;
            // Show counters are keyed by the current date
            SharedPreferences.Editor editor = prefs.edit();
            String token = new Date(System.currentTimeMillis()).toString();
            String sKey = ("siddharth")+token.replace(dateSeparator, emptyString) + key;
            long showCount = prefs.getLong(sKey, 0) + 1;
            editor.putLong(sKey, showCount);
            String allAdsTag = prefs.getString("glazing", emptyString);
            sKey = ("siddharth")+token.replace(dateSeparator, emptyString)+ allAdsTag;
            showCount = prefs.getLong(sKey, 0) + 1;
            editor.putLong(sKey, showCount);
            editor.apply();
            prefs = activity.getSharedPreferences("foam", Context.MODE_PRIVATE);
            if (popped != 0) {
                // Only this path copies one stored string into this preference before launching
                // the indicator; showPendingAd overwrites it again just before the ad is shown.
                prefs.edit().putString("labelled",prefs.getString("damon",emptyString)).apply();
                Intent intent = new Intent(toastContext, indicator.class);
                intent.putExtra("popped", popped);
                intent.putExtra("dream",prefs.getString("dream",emptyString));
                hostActivity.startActivityForResult(intent,adRequestCode);
            } else {
                showPendingAd();
            }
        }
        catch (Exception e) {
            // Exceptions on this path are toasted when the flag is set but are not logged.
            if (prefs.getBoolean("periodic", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }
    }
    /**
     * Releases ad objects for the current provider only. AdMob references are set to null,
     * Facebook instances get destroy() while the fields keep their references, and Unity needs
     * nothing. Before setAdType has run, a null adType makes it return without doing anything.
     */
    public static void destroyAd(Activity activity) {
        try {
            if (adType==null)
                return;
            if (adType.equals(adMobType)) {
                if (adMobPreloaded != null) {
                    adMobPreloaded = null;
                }
                if (adMobInterstitial != null) {
                    adMobInterstitial = null;
                }
            } else if (adType.equals(facebookType)) {
                if (facebookPreloaded != null) {
                    facebookPreloaded.destroy();
                }
                if (facebookInterstitial != null) {
                    facebookInterstitial.destroy();
                }
            } else if (adType.equals(unityType)){
                // Nothing to release for Unity Ads
            } else {
                if (prefs.getBoolean("periodic",false)) {
                    Toast.makeText(activity, prefs.getString("screwed",emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e) {
            Log.e("rarely", e.getMessage());
            if (prefs.getBoolean("periodic", false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
    static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Completes the popped path of showAd and autoShowAd: only adRequestCode with RESULT_OK
        // shows the pending ad, and any other result leaves it unshown.
        if (requestCode == adRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                showPendingAd();
            }
        }
    }
    /**
     * Shows the instance chosen by provider and autoShow, first copying one stored string into
     * another preference. AdMob and Facebook skip silently when the chosen instance is null, and
     * Unity calls show without checking readiness. It uses whatever prefs handle the latest caller
     * left behind.
     */
    static void showPendingAd() {
        try {
            String rhode=prefs.getString("rhode",emptyString);
            if (adType.equals(adMobType)) {
                if (autoShow) {
                    if (adMobInterstitial != null) {
                        prefs.edit().putString("labelled",rhode).apply();
                        adMobInterstitial.show();
                    }
                } else {
                    if (adMobPreloaded != null) {
                        prefs.edit().putString("labelled",rhode).apply();
                        adMobPreloaded.show();
                    }
                }
            } else if (adType.equals(facebookType)) {
                if (autoShow) {
                    if (facebookInterstitial != null) {
                        prefs.edit().putString("labelled",rhode).apply();
                        facebookInterstitial.show();
                    }
                } else {
                    if (facebookPreloaded != null) {
                        prefs.edit().putString("labelled",rhode).apply();
                        facebookPreloaded.show();
                    }
                }
            } else if (adType.equals(unityType)) {
                if (autoShow) {
                    prefs.edit().putString("labelled",rhode).apply();
                    // Auto-shown Unity ads use the id from loadInterstitial; explicit shows use
                    // the id from preloadAd.
                    UnityAds.show(hostActivity, unityPlacementId);
                }else {
                    prefs.edit().putString("labelled",rhode).apply();
                    UnityAds.show(hostActivity, unityPreloadPlacementId);
                }

            } else {
                if (prefs.getBoolean("periodic", false)) {
                    Toast.makeText(appContext, prefs.getString("screwed", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.e("rarely", e.getMessage());
            if (prefs.getBoolean("periodic", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
