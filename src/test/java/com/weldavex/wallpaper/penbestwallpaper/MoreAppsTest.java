/*
 * Checks the more-apps page, reached from the result screen's left button after a gallery ad was
 * shown today. It covers the tile texts taken from the settings and the tile clicks, which open a
 * store link or else fall back to a web link. It also covers the share menu item and the page's
 * own ad and close button.
 */
package com.weldavex.wallpaper.penbestwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

public class MoreAppsTest extends AppCase {
    /**
     * TILES and IDS pair by index: each tile opens the app whose id is stored under the key at the
     * same position.
     */
    private static final int[] TILES = {R.id.zikomo, R.id.engineers, R.id.cozy, R.id.ferrari, R.id.derivative, R.id.identities, R.id.flap, R.id.ancient};
    private static final String[] IDS = {"romans", "feof", "bins", "prasad", "logging", "bartlett", "reserves", "pager"};

    /** The page that the result screen's left button opens once an ad was shown today. */
    private static site openMoreApps() {
        showAnAdToday();
        openResult().get().findViewById(R.id.insights).performClick();
        // next asserts that the page was started and brings it up.
        return next(site.class).get();
    }

    private static String text(site page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void tilesCarryTheNamesAndCaptionsOfTheSettings() {
        site page = openMoreApps();
        assertEquals(pref("naples"), text(page, R.id.campers));
        int[] names = {R.id.collected, R.id.timed, R.id.server, R.id.tatya, R.id.satyasheel, R.id.pockets, R.id.mermaid, R.id.diners};
        String[] nameKeys = {"saipraasad", "nishesh", "jingle", "docbook", "bubble", "wrapped", "neel", "donated"};
        int[] captions = {R.id.grin, R.id.dennis, R.id.repetitive, R.id.cited, R.id.cage, R.id.panda, R.id.suhail, R.id.expand};
        for (int i = 0; i < names.length; i++) {
            assertEquals(pref(nameKeys[i]), text(page, names[i]));
            // Every caption shows the same "infections" text.
            assertEquals(pref("infections"), text(page, captions[i]));
        }
    }

    @Test
    public void aTileOpensItsAppInTheStoreAppOrElseOnTheWeb() {
        site page = openMoreApps();
        for (int i = 0; i < TILES.length; i++) {
            page.findViewById(TILES[i]).performClick();
            // With no store app installed, each click opens the web link, "fertilizer" plus the
            // id, with no component set.
            Intent web = shadowOf(app()).getNextStartedActivity();
            assertEquals(link("fertilizer", pref(IDS[i])), web.getData());
            assertNull(web.getComponent());
        }

        // Installs a store app only for tile 3's store link, so that click resolves to the
        // "temples" package with the "damien" link.
        addStoreApp(link("damien", pref(IDS[3])));
        page.findViewById(TILES[3]).performClick();
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(link("damien", pref(IDS[3])), store.getData());
        assertEquals(pref("temples"), store.getComponent().getPackageName());
    }

    @Test
    public void shareMenuItemSendsThisAppsStoreLink() {
        site page = openMoreApps();
        assertTrue(shadowOf(page).clickMenuItem(R.id.action_share));
        Intent send = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the web prefix plus this package name, typed by the "assemble"
        // setting.
        assertEquals(pref("fertilizer") + page.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(pref("assemble"), send.getType());
        assertEquals(shadowOf(page).getOptionsMenu().findItem(R.id.action_share).getTitle(), page.getString(R.string.share));
    }

    @Test
    public void pageShowsItsAdAndTheCloseButtonCloses() {
        launch();
        AppState state = localState();
        // The page's ad line is stored locally before the page opens.
        state.entity41 = line(pref("creditors"), "unit", 0);
        storeLocal(state);
        site page = openMoreApps();
        assertEquals(1, AdManager.getShowCount(page, pref("spider")));
        assertEquals(pref("rhode"), pref("labelled"));

        // The "toner" view closes the page.
        page.findViewById(R.id.toner).performClick();
        assertTrue(page.isFinishing());
    }
}
