package com.weldavex.wallpaper.penbestwallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as a phone does and reads what it keeps; values come from the settings file. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity that the manifest names for the launcher. */
    static churches launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return (churches) Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen that the app started last, running. */
    static <T extends Activity> ActivityController<T> next(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The result screen, reached by setting a wallpaper. */
    static ActivityController<hungarian> openResult() {
        launch().findViewById(R.id.kamat).performClick();
        return next(hungarian.class);
    }

    /** Starts the app and shows a preloaded gallery ad, so that one was shown today. */
    static void showAnAdToday() {
        churches gallery = launch();
        AdManager.setAdType(pref("creditors"));
        AdManager.preloadAd("unit", gallery, pref("increasing"));
        AdManager.showAd(gallery, 0, pref("increasing"));
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("foam", 0);
    }

    static String pref(String key) {
        return prefs().getString(key, "");
    }

    static long number(String key) {
        return Long.parseLong(pref(key));
    }

    static Uri link(String prefixKey, String id) {
        return Uri.parse(pref(prefixKey) + id);
    }

    /** An entity line: 5 shows and 5 clicks a day, every call from the first, under a high cap. */
    static String line(String provider, String key, long popped) {
        return "5, " + popped + ", 5, 0, 1, 1000, " + provider + ", " + key;
    }

    static AppState localState() {
        return new Gson().fromJson(pref("details"), AppState.class);
    }

    static void storeLocal(AppState state) {
        prefs().edit().putString("details", new Gson().toJson(state)).apply();
    }

    static DatabaseReference node() {
        return FirebaseDatabase.getInstance().getReference(pref("internship") + pref("feast"));
    }

    static void publish(AppState state, long level) {
        StateNode holder = new StateNode();
        holder.shardul = state;
        holder.hooks = level;
        node().setValue(holder);
    }

    static StateNode remote() {
        StateNode[] read = new StateNode[1];
        node().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(StateNode.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                throw new AssertionError(error.getMessage());
            }
        });
        return read[0];
    }

    /** Installs the store app ("temples") for the link. */
    static void addStoreApp(Uri link) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = "StoreActivity";
        info.activityInfo.packageName = pref("temples");
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pref("temples");
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, link), info);
    }

    /** The database is one tree for the process, so each test leaves it empty. */
    @After
    public void clearRemote() {
        node().setValue(null);
    }
}
