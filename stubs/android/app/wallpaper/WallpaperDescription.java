/*
 * Stand-in for Android 16's WallpaperDescription (stubs/, see README), which the SDK 35 classes do
 * not hold. Robolectric's WallpaperManager shadow names it in methods of later SDKs, and cannot load
 * without it, so no wallpaper could be set in the host. On a device the system's class is used.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
