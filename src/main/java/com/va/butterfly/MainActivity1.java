/*
 * Home screen: onClickMoreApps opens the more-apps list, and onClickMyPhotos copies the saved
 * image files into Share.al_my_photos, which the final screen then pages through. onResume checks
 * Share.isRefresh, which the more-apps list sets, and swaps this screen for the splash.
 */
package com.va.butterfly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.va.butterfly.custom.Util;
import com.va.butterfly.share.Share;

import java.io.File;
import java.util.Arrays;

/**
 * Home screen that the splash opens. It leads to the more-apps list and to the saved photos.
 */
public class MainActivity1 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another app was chosen in the more-apps list: the splash loads its frame list, as it
        // does whenever Share.url_list is empty.
        if (Share.isRefresh) {
            Share.isRefresh = false;
            Share.url_list.clear();
            startActivity(new Intent(this, SplashActivity.class));
            // Finishing keeps this screen from staying under the splash, which starts a new home
            // screen once the frame list is loaded.
            finish();
        }
    }

    public void onClickMoreApps(View v) {
        startActivity(new Intent(this, MoreAppsActivity.class));
    }

    /**
     * Fills Share.al_my_photos with the images saved under Util.framePath and opens the final
     * screen.
     */
    public void onClickMyPhotos(View v) {
        Share.al_my_photos.clear();
        File[] files = new File(Util.framePath).listFiles();
        // listFiles gives null when the folder does not exist yet; the list then stays empty and
        // the final screen still opens.
        if (files != null) {
            // Files sort by path, so photo1.png, photo2.png and photo3.png become pages one, two
            // and three.
            Arrays.sort(files);
            for (File file : files) {
                // Lowercased so that upper-case endings such as .PNG or .JPG also count.
                String name = file.getName().toLowerCase();
                if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))
                    Share.al_my_photos.add(file);
            }
        }
        Intent intent = new Intent(this, FinalScreenActivity.class);
        intent.putExtra("value", "1");
        startActivity(intent);
    }
}
