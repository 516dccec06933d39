/*
 * Tests how the splash loads the frame list for Share.checked_id. It asks the stub server, keeps
 * the URLs for Share.type's density bucket in url_list, caches the answer in preferences under
 * FrameData plus the id, and starts the home screen. On failure or offline, it falls back to that
 * cache.
 */
package com.va.butterfly;

import android.preference.PreferenceManager;

import com.va.butterfly.share.Share;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends WebServiceTestBase {

    @Test
    public void loadsThisAppsFramesCachesThemAndOpensTheHomeScreen() throws Exception {
        final ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        runUntil(() -> splash.get().isFinishing());

        // App 1 has two frames, and Robolectric's default mdpi screen picks the mdpi URLs.
        assertEquals(Arrays.asList(stub.url() + "/img/mdpi/rose.png", stub.url() + "/img/mdpi/leaf.png"), Share.url_list);
        assertEquals(Share.url_list.get(0), Share.desktop_url);
        // The cache holds the whole answer with every bucket, so xxhdpi URLs are in it too.
        assertTrue(Share.preferences.getString("FrameData1", "").contains("/img/xxhdpi/leaf.png"));
        assertEquals(MainActivity1.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "xxxhdpi")
    public void picksTheLargestBucketForTheDensitiesAboveIt() throws Exception {
        final ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        runUntil(() -> splash.get().isFinishing());
        // The stub's buckets end at xxhdpi, so an xxxhdpi screen uses that largest one.
        assertEquals("xxhdpi", Share.type);
        assertEquals(stub.url() + "/img/xxhdpi/rose.png", Share.url_list.get(0));
    }

    @Test
    public void usesTheCacheWhenTheRequestFailsOrOfflineAndWaitsWithoutOne() throws Exception {
        // The stand-in answers an id it does not know with an error status.
        Share.checked_id = 99;
        // A cached answer in the same shape as the web service's, holding only the mdpi entry,
        // which is the bucket used here.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("FrameData99", "{\"data\":[{\"mdpi_image\":\"cached.png\"}]}").commit();
        final ActivityController<SplashActivity> failed = Robolectric.buildActivity(SplashActivity.class).setup();
        runUntil(() -> failed.get().isFinishing());
        assertEquals(Collections.singletonList("cached.png"), Share.url_list);
        assertEquals(MainActivity1.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        setOnline(false);
        Share.url_list.clear();
        // Offline, the cache is read without a request, so the list is set as soon as setup
        // returns, without running the looper.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(Collections.singletonList("cached.png"), Share.url_list);
        assertEquals(MainActivity1.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Id 98 has no cache, so offline the splash only toasts and stays open.
        Share.checked_id = 98;
        Share.url_list.clear();
        ActivityController<SplashActivity> uncached = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("Please check your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertFalse(uncached.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
