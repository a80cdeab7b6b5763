/*
 * Launches the main activity to check the gallery, setting the wallpaper, saving and sharing, and
 * that the settings file filled the preferences the app reads. Image checks decode the wallpaper
 * resource named by the "grep" array at a position and compare it with Bitmap.sameAs. Paths, names
 * and stored markers are built from preference values, so the tests follow whatever the settings
 * hold.
 */
package com.weldavex.wallpaper.penbestwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class GalleryTest extends AppCase {
    private static Bitmap wallpaper(int position) {
        Resources res = app().getResources();
        // The resource type for getIdentifier comes from the "jour" setting.
        String name = res.getStringArray(R.array.grep)[position];
        return BitmapFactory.decodeResource(res, res.getIdentifier(name, pref("jour"), app().getPackageName()));
    }

    private static String savedName() {
        String name = app().getResources().getStringArray(R.array.grep)[0];
        // Joins setting pieces around the first wallpaper's name; the saved file and its stored
        // "likely" marker both use this name.
        return pref("avec") + pref("avatars") + name + pref("lingesan") + pref("screen");
    }

    /** Starts the app with storage granted and presses the button. */
    private static churches pressWithStorage(int button) {
        // Granted before launch, so the button press goes straight to the work instead of asking.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        churches activity = launch();
        activity.findViewById(button).performClick();
        return activity;
    }

    private static void assertDistinct(String... keys) {
        HashSet<String> values = new HashSet<>();
        for (String key : keys) {
            assertFalse(key, pref(key).isEmpty());
            values.add(pref(key));
        }
        // The set keeps one copy of each value, so its size equals the key count only when all
        // values differ.
        assertEquals(Arrays.toString(keys), keys.length, values.size());
    }

    @Test
    public void settingsFileFillsThePreferences() {
        launch();
        for (String key : new String[] {"aspects", "drunken", "heroes", "judgement", "opaque", "adaptec", "raise", "tuhin", "showdown", "cheating"}) {
            // parseLong throws on a non-number, which fails the test.
            Long.parseLong(pref(key));
        }
        assertTrue(number("drunken") >= 1 && number("drunken") <= 100);
        assertDistinct("creditors", "succeeded", "newly");
        for (String key : new String[] {"creditors", "succeeded", "newly"}) {
            // AdLine lowercases the provider it reads, so these names must be lowercase to match
            // it.
            assertEquals(pref(key).toLowerCase(), pref(key));
        }
        assertDistinct("harry", "increasing", "count", "pledge", "arin", "webhosting", "probable", "spider", "glazing");
        assertDistinct("soluble", "oliver", "crafted", "damon", "rhode", "memphis", "aisle");
        assertNotEquals(pref("quickbooks"), pref("medford"));
        assertTrue(pref("avec").endsWith(pref("telecoms")));
        for (String key : new String[] {"throne", "enzyme", "gather", "scorpio", "indrakanta", "trustee", "jane", "garland", "naples", "infections", "soho", "timeout", "internship", "feast", "damien", "temples", "fertilizer", "krishnamurari", "assemble", "hilarious"}) {
            assertFalse(key, pref(key).isEmpty());
        }
    }

    @Test
    public void galleryShowsTheWallpapersAndDecodesTheSelectedOne() throws InterruptedException {
        churches activity = launch();
        Gallery gallery = activity.findViewById(R.id.levin);
        assertEquals(activity.getResources().getStringArray(R.array.eliminates).length, gallery.getCount());
        assertNotNull(((ImageView) gallery.getSelectedView()).getDrawable());

        gallery.setSelection(2);
        ImageView image = activity.findViewById(R.id.buddy);
        Bitmap expected = wallpaper(2);
        // The selected bitmap is not set at once: the loop runs the main looper and sleeps 10 ms
        // up to 500 times, about 5 seconds, until the image shows the expected bitmap.
        for (int wait = 0; wait < 500 && !(image.getDrawable() instanceof BitmapDrawable && expected.sameAs(((BitmapDrawable) image.getDrawable()).getBitmap())); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(expected.sameAs(((BitmapDrawable) image.getDrawable()).getBitmap()));
    }

    @Test
    public void setMakesTheSelectedImageTheWallpaperAndOpensTheResult() {
        churches activity = launch();
        activity.findViewById(R.id.kamat).performClick();

        // The system wallpaper must be the bitmap at position 0, the selection after launch.
        assertTrue(wallpaper(0).sameAs(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM)));
        // Setting the wallpaper stores the "enzyme" text as "likely" and counts 1 under "dataset"
        // and "crusade".
        assertEquals(pref("enzyme"), pref("likely"));
        assertEquals(1, prefs().getLong("dataset", 0));
        assertEquals(1, prefs().getLong("crusade", 0));
        // next asserts that the result screen was started and brings it up.
        next(hungarian.class);
    }

    @Test
    public void saveCopiesTheImageUnderDownloadsAndIntoTheMediaStore() {
        churches activity = pressWithStorage(R.id.occurring);

        // Expected file: the Downloads directory, then the "telecoms" value, then the saved name.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + pref("telecoms") + savedName());
        assertTrue(wallpaper(0).sameAs(BitmapFactory.decodeFile(saved.getPath())));
        // The first insert into the content resolver is the media store row.
        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // Its path column, named by two settings joined, holds the file's absolute path, and its
        // type column holds a wildcard under the "selvakumaran" value.
        assertEquals(saved.getAbsolutePath(), values.getAsString(pref("avatars") + pref("explain")));
        assertEquals(pref("selvakumaran") + "/*", values.getAsString(pref("learner")));
        assertEquals(pref("gather") + savedName(), pref("likely"));
        assertEquals(1, prefs().getLong("hemanga", 0));
        next(hungarian.class);

        // A second press leaves the file's length unchanged.
        long size = saved.length();
        activity.findViewById(R.id.occurring).performClick();
        assertEquals(size, saved.length());
    }

    @Test
    public void saveAsksForStorageAndResumesOnceGranted() {
        churches activity = launch();
        activity.findViewById(R.id.occurring).performClick();
        // Without the grant, the press only requests storage and inserts nothing.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());

        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Three zero results, zero being PackageManager.PERMISSION_GRANTED, report the request as
        // granted.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions, new int[] {0, 0, 0});
        // The deferred save then runs once.
        assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
        next(hungarian.class);
    }

    @Test
    public void shareHandsThePngOutThroughTheFileProvider() {
        churches activity = pressWithStorage(R.id.intercept);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI whose authority is the package name.
        assertEquals("content", uri.getScheme());
        assertEquals(activity.getPackageName(), uri.getAuthority());
        // The PNG is written into a cache subfolder named by "quietly", and the URI's last segment
        // is that file's name.
        File written = new File(new File(activity.getCacheDir(), pref("quietly")), pref("selvakumaran") + pref("lingesan") + pref("utmost"));
        assertTrue(wallpaper(0).sameAs(BitmapFactory.decodeFile(written.getPath())));
        assertEquals(written.getName(), uri.getLastPathSegment());
        assertEquals("image/png", send.getType());
    }
}
