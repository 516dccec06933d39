/*
 * Tests the final screen as the home screen's My photos button opens it. The @Before method saves
 * three small PNGs, taps that button to get the started intent, and builds the screen from that
 * intent. Each test then clicks the screen's buttons and checks the intents, toasts, wallpaper and
 * log lines that Robolectric records in place of other apps.
 */
package com.va.butterfly;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.va.butterfly.custom.Util;
import com.va.butterfly.share.Share;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FinalScreenActivityTest extends WebServiceTestBase {

    private FinalScreenActivity screen;

    /** Saves three photos and opens them from the home screen. */
    @Before
    public void openMyPhotos() throws IOException {
        new File(Util.framePath).mkdirs();
        for (int i = 1; i <= 3; i++) {
            // Ten-by-ten RGB images are enough for BitmapFactory to decode, so each page gets a
            // drawable.
            ImageIO.write(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB), "png", new File(Util.framePath, "photo" + i + ".png"));
        }
        // Index 0 is My photos; the returned intent carries the extra the final screen is started
        // with.
        Intent intent = tapHomeButton(Robolectric.buildActivity(MainActivity1.class).setup(), 0);
        screen = Robolectric.buildActivity(FinalScreenActivity.class, intent).setup().get();
        // Runs posted work, such as the pager's first layout, before any test reads the screen.
        shadowOf(getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesThroughThePhotosAfterTheAd() {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
        // Page numbers have two digits: three photos read 03, and the first page reads 01.
        assertEquals("03", text(R.id.tv_total_page));
        assertEquals("01", text(R.id.tv_current_page));
        pager.setCurrentItem(2, false);
        assertEquals("03", text(R.id.tv_current_page));
        // Share.Show_AD logs under the tag Share, so an entry there shows the ad call was made.
        assertFalse(ShadowLog.getLogsForTag("Share").isEmpty());
    }

    @Test
    public void sharesTheShownPhoto() {
        Uri shown = Uri.fromFile(Share.al_my_photos.get(0));
        screen.findViewById(R.id.iv_share).performClick();
        // The share buttons start a chooser; the intent the screen built is the chooser's
        // EXTRA_INTENT.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The type is image/jpeg even though the saved photos are PNGs.
        assertEquals("image/jpeg", send.getType());
        assertEquals(shown, send.getParcelableExtra(Intent.EXTRA_STREAM));

        screen.findViewById(R.id.iv_mail).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(shown, mail.getParcelableExtra(Intent.EXTRA_STREAM));

        screen.findViewById(R.id.iv_instagram).performClick();
        assertEquals("market://details?id=com.instagram.android", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void sharingToAMissingAppToastsAndOffersTheStore() {
        String facebookPage = "http://play.google.com/store/apps/details?id=com.facebook.katana";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        // Only the Facebook web page resolves, to a made-up browser; with checkActivities on,
        // starting an intent that nothing resolves throws, as on a device.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookPage)), browser);
        shadowOf(app).checkActivities(true);

        screen.findViewById(R.id.iv_whatsapp).performClick();
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.iv_facebook).performClick();
        assertEquals("Facebook have not been installed.", ShadowToast.getTextOfLatestToast());
        assertEquals(facebookPage, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void setsTheShownPhotoAsWallpaper() throws Exception {
        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        // The shown page, index 1, is photo2.png, because the files were sorted by name.
        screen.findViewById(R.id.iv_set_wallpaper).performClick();
        // The photo is set off the UI thread, so the dialog shows until it is done.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Runs the looper until the background work's result dismisses the dialog.
        runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The shadow bitmap's description names the file the bitmap was decoded from.
        assertTrue(shadowOf(wallpaper).getDescription().endsWith("/photo2.png"));
        assertEquals("Successfully set your wallpaper", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookTapWithoutPhotosStartsNothing() {
        Share.al_my_photos.clear();
        // Started without the home screen's intent and with no photos, so the Facebook button has
        // nothing to share.
        screen = Robolectric.buildActivity(FinalScreenActivity.class).setup().get();
        screen.findViewById(R.id.iv_facebook).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void closeFinishes() {
        screen.findViewById(R.id.iv_save).performClick();
        assertTrue(screen.isFinishing());
    }
}
