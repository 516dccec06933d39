/*
 * Tests the more-apps list against the stub server's two apps. openList opens the list as the home
 * screen's More apps button would, then waits for RecyclerView rows, since the list arrives
 * through an asynchronous web call. The tests cover the rows and closing, the offline and failure
 * views with retry, switching to another app through the home screen and splash, and the share
 * button.
 */
package com.va.butterfly;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.va.butterfly.WebService.SimpleService;
import com.va.butterfly.share.Share;
import com.va.butterfly.stub.WebServiceStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoreAppsActivityTest extends WebServiceTestBase {

    /** Opens the list from the home screen and waits for its rows. */
    private ActivityController<MoreAppsActivity> openList(ActivityController<MainActivity1> home) throws Exception {
        // Index 1 is the More apps button, whose intent starts the list.
        ActivityController<MoreAppsActivity> more = Robolectric.buildActivity(MoreAppsActivity.class, tapHomeButton(home, 1)).setup();
        final RecyclerView list = more.get().findViewById(R.id.recyclerViewMain);
        runUntil(() -> list.getChildCount() > 0);
        return more;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheOtherAppsAndCloses() throws Exception {
        MoreAppsActivity more = openList(Robolectric.buildActivity(MainActivity1.class).setup()).get();
        RecyclerView list = more.findViewById(R.id.recyclerViewMain);

        // Rows follow the order of the stub server's app list.
        assertEquals(2, list.getChildCount());
        assertEquals("Flower Frames", text(list.getChildAt(0), R.id.tv_more_apps_name));
        assertEquals("Flowers around your photos", text(list.getChildAt(0), R.id.tv_more_apps_sd));
        assertEquals("Nature Frames", text(list.getChildAt(1), R.id.tv_more_apps_name));
        final View spinner = list.getChildAt(0).findViewById(R.id.view_progress_more);
        // Each row's spinner hides once its icon request is done.
        runUntil(() -> spinner.getVisibility() == View.GONE);

        ((ViewGroup) more.findViewById(R.id.lay_top_bar)).getChildAt(0).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void showsNoNetworkOfflineOrOnFailureAndRetries() throws Exception {
        setOnline(false);
        MoreAppsActivity offline = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        ViewGroup noNetwork = offline.findViewById(R.id.lay_nonet);
        final RecyclerView list = offline.findViewById(R.id.recyclerViewMain);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        setOnline(true);
        // Child 1 of the no-network view acts as retry: once online, it loads both rows and hides
        // that view.
        noNetwork.getChildAt(1).performClick();
        runUntil(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, noNetwork.getVisibility());

        // A server stopped right away leaves a URL where nothing listens, so the request fails and
        // the failure toast and no-network view show.
        WebServiceStub down = new WebServiceStub(new File("stubs/data"), 0);
        SimpleService.API_URL = down.url();
        down.stop();
        MoreAppsActivity failed = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Something went to wrong..", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.lay_nonet).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.recyclerViewMain).getVisibility());
    }

    @Test
    public void rowTapSwitchesToThatAppAndHomeLoadsItsFrames() throws Exception {
        ActivityController<MainActivity1> home = Robolectric.buildActivity(MainActivity1.class).setup();
        MoreAppsActivity more = openList(home).get();
        // Pausing and stopping home first, as when the list covers it, lets the later restart and
        // resume run its onResume.
        home.pause().stop();
        ((RecyclerView) more.findViewById(R.id.recyclerViewMain)).getChildAt(0).performClick();
        // The first row's app has id 2, so checked_id switches from 1 to 2.
        assertEquals(2, Share.checked_id);
        assertTrue(Share.isRefresh);
        assertTrue(more.isFinishing());
        assertFalse(ShadowLog.getLogsForTag("Share").isEmpty());

        // Back on home, onResume sees isRefresh, clears it, finishes and starts the splash; that
        // splash then loads app 2's frames, one frame in the mdpi bucket.
        home.restart().resume();
        assertFalse(Share.isRefresh);
        assertTrue(home.get().isFinishing());
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        runUntil(() -> splash.isFinishing());
        assertEquals(Collections.singletonList(stub.url() + "/img/mdpi/star.png"), Share.url_list);
    }

    @Test
    public void shareOffersTheStoreLink() throws Exception {
        MoreAppsActivity more = openList(Robolectric.buildActivity(MainActivity1.class).setup()).get();
        more.findViewById(R.id.iv_more_share).performClick();
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the store page for this app's own package.
        assertEquals("http://play.google.com/store/apps/details?id=com.va.butterfly", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(more.getString(R.string.share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
