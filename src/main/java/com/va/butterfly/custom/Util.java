package com.va.butterfly.custom;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

/**
 * Static holders shared across screens: a folder path under external storage, plus slots for
 * bitmaps and a Uri.
 */
public class Util {
    /**
     * Built once when the class loads, from the external storage directory at that moment.
     */
    public static String framePath = Environment.getExternalStorageDirectory() + "/My App";
    public static Bitmap bitmapFrame = null;
    public static Bitmap bitmapPhoto = null;
    public static Bitmap fristPhoto = null;
    public static Bitmap color_bitmap = null;
    public static Uri Uri = null;
}
