/*
 * Drives the launcher activity through Robolectric to check when ad lines in the state lead to a
 * shown ad, and how shows are counted. Most tests launch once so that a local state exists. They
 * then publish a copy with chosen lines at the next level, which the following launch stores and
 * applies. Counts are read with AdManager.getShowCount under tags taken from the settings
 * preferences.
 */
package com.weldavex.wallpaper.penbestwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Gallery;

import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

public class AdsTest extends AppCase {
    /** Starts again with a remote state at a new level that carries the two gallery lines. */
    private static churches launchWith(String entity21, String entity22) {
        // Copies the stored "details" state, which a first launch writes, so callers launch once
        // before this.
        AppState state = localState();
        state.entity21 = entity21;
        state.entity22 = entity22;
        // One above the stored "strong" level, so the next launch treats the node as newer, stores
        // it and applies its lines; with "strong" at 4 the node is published at 5.
        publish(state, prefs().getLong("strong", 0) + 1);
        return launch();
    }

    private static long shows(Activity activity, String tagKey) {
        return AdManager.getShowCount(activity, pref(tagKey));
    }

    private static void viewGallery(churches activity, long views) {
        Gallery gallery = activity.findViewById(R.id.levin);
        for (int i = 0; i < views; i++) {
            // Each getView call is one item view for the gallery ad's counting, so no scrolling is
            // needed.
            gallery.getAdapter().getView(0, null, gallery);
        }
    }

    @Test
    public void launchInterstitialIsShownAndCounted() {
        launch();
        // Countdown 0 puts the launch ad up at once; the gallery line stays empty.
        churches activity = launchWith(line(pref("creditors"), "unit", 0), "");
        assertEquals(1, shows(activity, "harry"));
        assertEquals(1, shows(activity, "glazing"));
        assertEquals(pref("rhode"), pref("labelled"));
    }

    @Test
    public void withACountdownTheIndicatorScreenComesFirstAndItsResultShowsTheAd() {
        launch();
        // A 3000 ms countdown first starts the indicator screen for a result, with the "throne"
        // text as its extra and "damon" as the marker meanwhile.
        churches activity = launchWith(line(pref("creditors"), "unit", 3000), "");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(indicator.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(pref("throne"), started.intent.getStringExtra("dream"));
        assertEquals(pref("damon"), pref("labelled"));

        indicator screen = Robolectric.buildActivity(indicator.class, started.intent).setup().get();
        // Advancing the main looper by the full countdown lets the indicator finish with
        // RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Handing that result back to the launcher is what shows the ad and moves the marker to
        // "rhode".
        shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(pref("rhode"), pref("labelled"));
    }

    @Test
    public void galleryShowsThePreloadedAdOncePastItsViewsThroughTheNamedProvider() {
        launch();
        churches activity = launchWith("", line(pref("creditors"), "unit", 0));
        activity.scrollCount = 0;
        // The ad is held through "tuhin" plus 5 views and shown on the next one; with "tuhin" at
        // 10, views 1 to 15 show nothing and view 16 shows it.
        viewGallery(activity, number("tuhin") + 5);
        assertEquals(0, shows(activity, "increasing"));
        viewGallery(activity, 1);
        assertEquals(1, shows(activity, "increasing"));
        assertEquals(pref("rhode"), pref("labelled"));

        // Each row gives a provider, an ad key and the shows expected; the "newly" provider takes
        // a "game#placement" key, and an unknown provider shows nothing and does not set the
        // marker to "rhode".
        String[][] providers = {{pref("succeeded"), "unit", "1"}, {pref("newly"), "game#placement", "1"}, {"nosuchnetwork", "unit", "0"}};
        for (String[] provider : providers) {
            activity = launchWith("", line(provider[0], provider[1], 0));
            long before = shows(activity, "increasing");
            prefs().edit().putString("labelled", "").apply();
            activity.scrollCount = 0;
            viewGallery(activity, number("tuhin") + 6);
            assertEquals(provider[0], Long.parseLong(provider[2]), shows(activity, "increasing") - before);
            assertEquals(provider[0], provider[2].equals("1"), pref("labelled").equals(pref("rhode")));
        }
    }

    @Test
    public void aUnityLaunchAdWhosePlacementIsReadyIsShownAndKeepsItsPlacement() {
        churches first = launch();
        AdManager.setAdType(pref("newly"));
        // Preloading with key "game#launch" makes the Unity placement "launch" ready before the
        // relaunch.
        AdManager.preloadAd("game#launch", first, pref("increasing"));
        assertTrue(UnityAds.isReady("launch"));
        churches activity = launchWith(line(pref("newly"), "game#launch", 0), "");
        assertFalse(UnityAds.isReady("launch"));
        AdManager.isAdReady(activity);
        assertEquals("launch", AdManager.unityPlacementId);
    }

    @Test
    public void dailyShowAndClickCapsHoldTheLaunchAdBack() {
        launch();
        // One show a day, no countdown, five clicks, frequency 1 and a high pick cap.
        String oncePerDay = "1, 0, 5, 0, 1, 1000, " + pref("creditors") + ", unit";
        launchWith(oncePerDay, "");
        churches activity = launchWith(oncePerDay, "");
        assertEquals(1, shows(activity, "harry"));
        // Five shows allowed but zero clicks still blocks a second show.
        launchWith("5, 0, 0, 0, 1, 1000, " + pref("creditors") + ", unit", "");
        assertEquals(1, shows(activity, "harry"));
    }

    @Test
    public void adLineParsesAFullLineAndFallsBackOnAMalformedOne() {
        AdLine full = new AdLine("5, 42, 10, 3, 0, 2, Nature, web");
        assertEquals(5, full.maxShows);
        assertEquals(42, full.countdownMillis);
        assertEquals(10, full.maxClicks);
        assertEquals(3, full.skippedRequests);
        assertEquals(1, full.frequency);
        assertEquals(2, full.pickCap);
        assertEquals("nature", full.provider);
        assertEquals("web", full.adKey);
        // A trailing empty field, which split drops, and a non-number in field 0, 3, 4 or 5 each
        // take the fallback.
        for (String malformed : new String[] {"1,2,3,4,5,6,a,", "x, 42, 10, 3, 7, 2, Nature, web", "5, 42, 10, x, 7, 2, Nature, web", "5, 42, 10, 3, x, 2, Nature, web", "5, 42, 10, 3, 7, x, Nature, web"}) {
            AdLine fallback = new AdLine(malformed);
            assertEquals(0, fallback.maxShows + fallback.countdownMillis + fallback.maxClicks + fallback.frequency + fallback.pickCap);
            assertEquals("", fallback.provider + fallback.adKey);
        }
    }

    @Test
    public void shouldShowAdCountsEveryCallAndKeepsTheCap() {
        churches activity = launch();
        prefs().edit().putLong("vaughnrule", 4).apply();
        // Expected results for six calls with 2, 3 and 5 after presetting 4: only the third and
        // sixth return true.
        boolean[] workedExample = {false, false, true, false, false, true};
        for (boolean expected : workedExample) {
            assertEquals(expected, AdManager.shouldShowAd(activity, "rule", 2L, 3L, 5L));
        }
        // Once the stored value is 5, equal to the last argument, calls seven to nine all return
        // false.
        prefs().edit().putLong("vaughnrule", 5).apply();
        for (int call = 7; call <= 9; call++) {
            assertFalse(AdManager.shouldShowAd(activity, "rule", 2L, 3L, 5L));
        }
    }

    @Test
    public void showAdCountsTheDayForTheTagAndTheBucketOnlyFromTheLoadingScreen() {
        churches activity = launch();
        AdManager.setAdType(pref("creditors"));
        AdManager.preloadAd("unit", activity, pref("probable"));
        AdManager.showAd(activity, 0, pref("probable"));
        assertEquals(1, shows(activity, "probable"));
        assertEquals(1, shows(activity, "glazing"));

        // A show from the indicator screen leaves the "probable" count at 1.
        AdManager.showAd(Robolectric.buildActivity(indicator.class).setup().get(), 0, pref("probable"));
        assertEquals(1, shows(activity, "probable"));
    }
}
