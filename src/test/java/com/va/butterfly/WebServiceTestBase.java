/*
 * One stub server runs for each test class, and before each test the endpoint and Share's list, id
 * and refresh flag are set back. Subclasses wait for asynchronous answers with runUntil, switch
 * the network with setOnline, and reach screens through tapHomeButton.
 */
package com.va.butterfly;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

import com.va.butterfly.WebService.SimpleService;
import com.va.butterfly.share.Share;
import com.va.butterfly.stub.WebServiceStub;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a test class against the web service stand-in from stubs/ and gives each test the shared
 * state the app starts with.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WebServiceTestBase {

    /**
     * Static because JUnit's class-level hooks are static; port 0 gives the server a free port.
     */
    protected static WebServiceStub stub;
    protected final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startStub() throws IOException {
        stub = new WebServiceStub(new File("stubs/data"), 0);
    }

    @AfterClass
    public static void stopStub() {
        stub.stop();
    }

    @Before
    public void resetShare() {
        // A test may point API_URL elsewhere, as the failure test does with a stopped server, so
        // it is set back each time.
        SimpleService.API_URL = stub.url();
        Share.url_list.clear();
        Share.checked_id = 1;
        Share.isRefresh = false;
    }

    /** Runs the main looper, where the web service's answers arrive, until done holds. */
    protected static void runUntil(Callable<Boolean> done) throws Exception {
        // Polls every 10 ms for at most 10 s; the condition is checked before the first idle, so
        // one that already holds returns at once.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    protected void setOnline(boolean online) {
        // A null active network makes NetworkManager report offline, and the connected Wi-Fi info
        // makes it report online.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    /** Taps the home screen's button at index (0 My photos, 1 More apps); returns what it starts. */
    protected Intent tapHomeButton(ActivityController<MainActivity1> home, int index) {
        // The content view's first child is the layout root, and its children are the buttons;
        // getNextStartedActivity removes the intent it returns and gives null when nothing was
        // started.
        ViewGroup content = home.get().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(index).performClick();
        return shadowOf(app).getNextStartedActivity();
    }
}
