/*
 * Checks the result screen that opens after setting a wallpaper. It covers the screen's texts and
 * rating prompt, and the left button's targets: the rating link, the promoted app or the more-apps
 * page. It also covers the screen's ads, its other buttons, and what resuming does according to
 * the "labelled" marker. Each test reaches the screen through openResult, which starts from a
 * fresh launch.
 */
package com.weldavex.wallpaper.penbestwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class ResultScreenTest extends AppCase {
    private static String text(hungarian screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Intent clickLeft(hungarian screen) {
        screen.findViewById(R.id.insights).performClick();
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void showsTitleMessageAndTheRatingPromptOnAFirstVisit() {
        hungarian screen = openResult().get();
        assertEquals(pref("scorpio"), text(screen, R.id.rebuild));
        assertEquals(pref("enzyme"), text(screen, R.id.khazana));
        assertEquals(pref("garland"), text(screen, R.id.kinase));
        // On a first visit the rating prompt view is visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.biggest).getVisibility());
        assertEquals(pref("indrakanta"), ((Button) screen.findViewById(R.id.insights)).getText().toString());
        assertEquals(pref("trustee"), ((Button) screen.findViewById(R.id.communism)).getText().toString());
    }

    @Test
    public void showsTheThanksOnceAnAdWasShownToday() {
        showAnAdToday();
        hungarian screen = openResult().get();
        assertEquals(pref("jane"), text(screen, R.id.kinase));
        assertEquals(View.GONE, screen.findViewById(R.id.biggest).getVisibility());
    }

    @Test
    public void leftButtonRatesTheAppInTheStoreAppOrElseOnTheWeb() {
        String pkg = app().getPackageName();
        Intent web = clickLeft(openResult().get());
        assertEquals(link("fertilizer", pkg), web.getData());
        assertNull(web.getComponent());
        // The rating click records "taraksh" as 1.
        assertEquals(1, prefs().getLong("taraksh", 0));

        // Reset so that the second click rates again, this time resolving to the installed store
        // app.
        prefs().edit().putLong("taraksh", 0).apply();
        addStoreApp(link("damien", pkg));
        Intent store = clickLeft(openResult().get());
        assertEquals(link("damien", pkg), store.getData());
        assertEquals(pref("temples"), store.getComponent().getPackageName());
    }

    @Test
    public void onceRatedLeftButtonOpensThePromotedAppOrTheMoreAppsPage() {
        launch();
        prefs().edit().putLong("taraksh", 1).apply();
        // With "taraksh" at 1, the left button opens the more-apps page.
        assertEquals(site.class.getName(), clickLeft(openResult().get()).getComponent().getClassName());

        AppState state = localState();
        // Upper-casing the "duct" value still selects the promoted app, so the match does not
        // depend on case.
        state.recurrent = pref("duct").toUpperCase();
        storeLocal(state);
        Intent promoted = clickLeft(openResult().get());
        assertEquals(link("krishnamurari", pref("hilarious")), promoted.getData());
        // Every bit of the "opaque" number is set among the intent flags.
        assertEquals(number("opaque"), promoted.getFlags() & number("opaque"));
        assertEquals(pref("memphis"), pref("labelled"));
    }

    @Test
    public void resultScreenAdsShowAtOpeningAndOnTheRightButton() {
        launch();
        AppState state = localState();
        // entity31 drives the ad at opening and entity32 the one on the right button.
        state.entity31 = line(pref("creditors"), "unit", 0);
        state.entity32 = line(pref("creditors"), "unit", 0);
        storeLocal(state);
        hungarian screen = openResult().get();
        assertEquals(1, AdManager.getShowCount(screen, pref("webhosting")));

        screen.findViewById(R.id.communism).performClick();
        assertEquals(1, AdManager.getShowCount(screen, pref("probable")));
        // With an ad shown, the right button leaves the screen open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void rightButtonWithoutAReadyAdAndTheCloseButtonClose() {
        hungarian screen = openResult().get();
        // Without a ready ad, the right button just closes the screen.
        screen.findViewById(R.id.communism).performClick();
        assertTrue(screen.isFinishing());

        screen = openResult().get();
        screen.findViewById(R.id.amid).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void returningKeepsOrClosesTheScreenByTheLabelledMarker() {
        ActivityController<hungarian> screen = openResult();
        // With "damon" as the marker, resuming keeps the screen and moves the marker to "oliver".
        prefs().edit().putString("labelled", pref("damon")).apply();
        screen.pause().resume();
        assertFalse(screen.get().isFinishing());
        assertEquals(pref("oliver"), pref("labelled"));

        // With "memphis", resuming closes the screen.
        prefs().edit().putString("labelled", pref("memphis")).apply();
        screen.pause().resume();
        assertTrue(screen.get().isFinishing());
    }
}
