/*
 * Stand-in for Firebase Analytics, which no registry here serves: the app only asks for the
 * instance, and this one records nothing.
 */
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {

    public static FirebaseAnalytics getInstance(Context context) {
        // Returns a new object on every call, unlike Firebase, whose getInstance returns one
        // shared instance.
        return new FirebaseAnalytics();
    }
}
