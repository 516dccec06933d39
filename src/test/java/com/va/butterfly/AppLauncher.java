/*
 * screens is the back stack, with the shown activity on top. open stops the top activity and
 * pushes a new controller. settle runs after launch and after each tap: it idles the main looper,
 * pops finishing activities and resumes the one below, and opens intents aimed at this app before
 * printing. A tap searches the top screen's views for the text and then climbs to the nearest
 * clickable ancestor.
 */
package com.va.butterfly;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.va.butterfly.WebService.SimpleService;
import com.va.butterfly.custom.Util;
import com.va.butterfly.share.Share;
import com.va.butterfly.stub.WebServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part to start the app under Robolectric, with the web service stand-in from
 * stubs/ running: it opens the manifest's launcher activity, runs the main looper, opens each
 * activity the app asks for and gives the screen back to the one below when an activity finishes.
 * Each time the app settles it prints the screen that shows and its visible texts, toasts, and
 * the intents meant for other apps.
 * -Dtap="More apps,Flower Frames" taps, one after another, the shown views with those texts or
 * descriptions; -Dphotos=DIR puts the files of DIR in the device's storage under Util.framePath.
 * Its name matches none of Surefire's test patterns, so it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each entry has been through setup, so it was created and resumed when it was pushed.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * The last toast already printed, so each toast is printed only once.
     */
    private Toast shownToast;

    @Test
    public void launch() throws Exception {
        // Port 0 lets the system pick a free port; API_URL must point there before the launcher
        // activity makes its first request.
        WebServiceStub stub = new WebServiceStub(new File("stubs/data"), 0);
        SimpleService.API_URL = stub.url();
        if (System.getProperty("photos") != null) {
            new File(Util.framePath).mkdirs();
            for (File photo : new File(System.getProperty("photos")).listFiles())
                Files.copy(photo.toPath(), new File(Util.framePath, photo.getName()).toPath());
        }
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        // With no tap property, split yields one empty string, which the check below skips; spaces
        // around each text are ignored.
        for (String text : System.getProperty("tap", "").split(",")) {
            if (text.trim().isEmpty())
                continue;
            View view = find(screens.peek().get().getWindow().getDecorView(), text.trim());
            if (view == null) {
                System.out.println("> nothing shown reads " + text.trim());
                continue;
            }
            // A label, such as a row's name, is often not clickable itself, so the click goes to
            // the nearest clickable view that contains it.
            while (!view.isClickable())
                view = (View) view.getParent();
            System.out.println("> tap " + text.trim());
            view.performClick();
            settle();
        }
        stub.stop();
    }

    private void open(Intent intent) throws ClassNotFoundException {
        // Pausing and stopping the shown screen gives it the calls it gets when covered, so
        // restart and resume in settle later run its onResume again, which the home screen's
        // refresh check needs.
        if (!screens.isEmpty())
            screens.peek().pause().stop();
        screens.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup());
    }

    /** Runs the app until no dialog shows and nothing has happened for half a second. */
    private void settle() throws Exception {
        // Each pass sleeps 10 ms and then runs the looper's due work, where web answers land; a
        // progress dialog that shows for two seconds keeps the loop going for about two and a
        // half.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 500 && !screens.isEmpty()) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing())
                quietSince = System.currentTimeMillis();
            if (screens.peek().get().isFinishing()) {
                // When the stack empties, the loop condition ends the wait and the app is reported
                // as closed.
                screens.pop().pause().stop().destroy();
                if (!screens.isEmpty())
                    screens.peek().restart().resume();
                quietSince = System.currentTimeMillis();
            }
            // Only one started intent is handled per pass; any others stay queued, and each one
            // restarts the quiet period.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null)
                continue;
            quietSince = System.currentTimeMillis();
            // Intents without a component, such as choosers or market links, are only printed,
            // because no screen of this app can take them.
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName()))
                open(next);
            else
                System.out.println("Started for another app: " + next + " " + next.getExtras());
        }
        if (ShadowToast.getLatestToast() != shownToast) {
            shownToast = ShadowToast.getLatestToast();
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (screens.isEmpty()) {
            System.out.println("The app has closed.");
            return;
        }
        System.out.println("Screen: " + screens.peek().get().getClass().getSimpleName());
        print(screens.peek().get().getWindow().getDecorView());
        System.out.println("Frame list: " + Share.url_list);
    }

    private static void print(View view) {
        // isShown also requires every ancestor to be visible, so returning here skips the whole
        // hidden subtree.
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        else if (view.getContentDescription() != null)
            System.out.println("  [" + view.getContentDescription() + "]");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            print(((ViewGroup) view).getChildAt(i));
    }

    private static View find(View view, String text) {
        // Matches a TextView's exact text or any view's content description; the first match in
        // depth-first order wins.
        if (view.isShown() && (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || text.contentEquals(String.valueOf(view.getContentDescription()))))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }
}
