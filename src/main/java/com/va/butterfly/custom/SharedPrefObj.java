/*
 * The frame image list with one URL field per density bucket; SplashActivity also caches it as
 * JSON in preferences.
 */
package com.va.butterfly.custom;

import java.util.ArrayList;

public class SharedPrefObj {
    public ArrayList<DataObj> data = new ArrayList<>();

    public class DataObj {
        public String mdpi_image;
        public String hdpi_image;
        public String xhdpi_image;
        public String xxhdpi_image;
    }
}
