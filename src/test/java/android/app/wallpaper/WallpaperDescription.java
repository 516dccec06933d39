/*
 * Empty placeholder for an SDK 36 class. Robolectric 4.18.1's ShadowWallpaperManager names it in a
 * method signature, and android-all 15 lacks it, so without it WallpaperManager cannot load on
 * SDK 35. Nothing calls it there.
 */
package android.app.wallpaper;

/**
 * It has no members, so only the class name has to resolve for the shadow's signatures to load.
 */
public final class WallpaperDescription {
}
