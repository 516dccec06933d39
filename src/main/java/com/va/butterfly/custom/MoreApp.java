/*
 * Holds one entry of the more-apps response. It has no setters, and only id, name, icon and short
 * description have getters. Its toString lists every field except app_id, and MoreAppsAdapter logs
 * it for each bound row.
 */
package com.va.butterfly.custom;

public class MoreApp {
    private String app_id;
    private String position;
    private String name;
    private String icon;
    private String link;
    private String short_description;
    private String title;
    private String api;
    private String package_name ;

    /**
     * MoreAppsActivity compares this to Share.checked_id and the adapter parses it with
     * Integer.valueOf, so only decimal integer text works in both places.
     */
    public String getApp_id() {
        return app_id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getShort_description() {
        return short_description;
    }

    @Override
    public String toString() {
        return "MoreApp{" +
                "position='" + position + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", link='" + link + '\'' +
                ", short_description='" + short_description + '\'' +
                ", title='" + title + '\'' +
                ", api='" + api + '\'' +
                ", package_name='" + package_name + '\'' +
                '}';
    }
}
