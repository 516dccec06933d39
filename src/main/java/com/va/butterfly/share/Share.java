/*
 * Static fields hold what one screen leaves for the next: the splash fills url_list, type and
 * desktop_url, the more-apps list sets checked_id and isRefresh, and the home screen fills
 * al_my_photos.
 */
package com.va.butterfly.share;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

/**
 * State shared by the screens for the life of the process.
 */
public class Share {
    public static SharedPreferences preferences;
    /** Frame image URLs of the current app, one per item, for the density bucket in type. */
    public static ArrayList<String> url_list = new ArrayList<String>();
    /**
     * Density bucket name; an xxxhdpi screen still gets xxhdpi, the largest bucket the frame lists
     * offer.
     */
    public static String type = "mdpi";
    /** This app's own id in the web service's list; a more-apps row tap switches it. */
    public static int checked_id = 1;
    public static String desktop_url;
    /** Set when another app was chosen, so the home screen loads that app's frame list. */
    public static boolean isRefresh = false;
    /** Screen height in pixels, set by the splash. */
    public static int height;
    public static ArrayList<File> al_my_photos = new ArrayList<File>();

    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        // The dialog comes back unshown, so the caller must call show() and later dismiss()
        // itself.
        dialog.setMessage("Please wait...");
        return dialog;
    }

    /**
     * Stand-in for the ad service, which is not part of this app: it shows nothing and only logs.
     */
    public static void Show_AD() {
        Log.i("Share", "Show_AD: ad stand-in, no ad shown");
    }
}
