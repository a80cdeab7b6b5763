/*
 * Checks how a launch picks between the local state and the one under the database node, by level.
 * Each test launches once to create both, changes one, launches again, and then looks at
 * "periodic", "strong" and the stored state.
 */
package com.weldavex.wallpaper.penbestwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

/** A state whose tag is "medford" turns on "periodic" when it is applied, which shows which one was. */
public class RemoteStateTest extends AppCase {
    private static AppState taggedDebug(AppState state) {
        state.equals = pref("medford");
        return state;
    }

    @Test
    public void withNoNodeTheDefaultsAreUploadedAtTheBaseLevel() {
        // With no node, the first launch uploads the defaults at the "drunken" level and stores
        // the same JSON locally.
        launch();
        StateNode uploaded = remote();
        assertEquals(number("drunken"), uploaded.hooks);
        assertEquals(number("raise"), uploaded.shardul.fired);
        assertEquals(pref("quickbooks"), uploaded.shardul.equals);
        assertEquals(number("drunken"), prefs().getLong("strong", 0));
        assertEquals(new Gson().toJson(uploaded.shardul), pref("details"));
    }

    @Test
    public void atTheSameLevelTheLocalStateIsApplied() {
        launch();
        // Only the local copy is tagged; at the same level the local one is applied and the node
        // keeps "quickbooks".
        storeLocal(taggedDebug(localState()));
        launch();
        assertTrue(prefs().getBoolean("periodic", false));
        assertEquals(pref("quickbooks"), remote().shardul.equals);
    }

    @Test
    public void atAnotherLevelTheRemoteStateIsStoredAndApplied() {
        launch();
        publish(taggedDebug(localState()), number("drunken") + 1);
        launch();
        assertEquals(number("drunken") + 1, prefs().getLong("strong", 0));
        assertEquals(pref("medford"), localState().equals);
        assertTrue(prefs().getBoolean("periodic", false));
    }

    @Test
    public void level999OrAFailedReadKeepsTheLocalStateOnceAtTheBaseLevel() {
        launch();
        AppState remote = localState();
        storeLocal(taggedDebug(localState()));
        // Level 999 keeps the tagged local state and resets "strong" to the base level.
        publish(remote, 999);
        launch();
        assertTrue(prefs().getBoolean("periodic", false));
        assertEquals(number("drunken"), prefs().getLong("strong", 0));

        // A string where the level number belongs makes the read fail, which also keeps the local
        // state.
        node().child("hooks").setValue("unreadable");
        launch();
        assertTrue(prefs().getBoolean("periodic", false));
        assertEquals(pref("medford"), localState().equals);
    }
}
