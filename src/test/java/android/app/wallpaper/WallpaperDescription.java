// Test host only: Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which the
// SDK 35 that the tests run on lacks; this empty stand-in lets that shadow load.
package android.app.wallpaper;

public final class WallpaperDescription {
}
