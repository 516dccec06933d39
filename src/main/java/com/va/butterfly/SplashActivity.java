/*
 * Works out the screen-density bucket and fills Share.url_list with one frame image URL per item
 * for that bucket, then opens MainActivity1. If url_list already has entries, it goes straight on.
 * Online, it fetches the list for Share.checked_id and caches the response as JSON in preferences
 * under "FrameData" plus the id. On failure, or when offline, it rebuilds the list from that
 * cache. With no cache it shows a toast and stays on the splash screen. Share.height and
 * Share.type are set here for other screens to read.
 */
package com.va.butterfly;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.va.butterfly.WebService.SimpleService;
import com.va.butterfly.custom.SharedPrefObj;
import com.va.butterfly.share.NetworkManager;
import com.va.butterfly.share.Share;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashActivity extends Activity {

    private ArrayList<String> list = new ArrayList<String>();
    /**
     * A field so that both request callbacks can dismiss the dialog.
     */
    private ProgressDialog pd;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(SplashActivity.this);
        }catch (Exception e){

        }
        // Must be set before InitViewAction reads or writes the cached frame data.
        Share.preferences = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
        // A non-empty list means frames were already loaded in this process, so no request is
        // made.
        if (Share.url_list.size() == 0)
            InitViewAction();
        else
            GoToHomePage();

    }

    private void InitViewAction() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The pixel height is read elsewhere; MoreAppsAdapter sizes icons at 20% of it, so 1920 px
        // gives 384 px.
        Share.height = displayMetrics.heightPixels;

        // Low and medium both map to mdpi, and xxxhigh maps to xxhdpi. A density matching no case,
        // such as tvdpi, leaves Share.type as it was.
        switch (displayMetrics.densityDpi) {

            case DisplayMetrics.DENSITY_LOW:
                Log.e("TAG", "DENSITY_LOW");
                Share.type = "mdpi";

                break;

            case DisplayMetrics.DENSITY_MEDIUM:
                Log.e("TAG", "DENSITY_MEDIUM");
                Share.type = "mdpi";
                break;

            case DisplayMetrics.DENSITY_HIGH:
                Log.e("TAG", "DENSITY_HIGH");
                Share.type = "hdpi";
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                Log.e("TAG", "DENSITY_XHIGH");
                Share.type = "xhdpi";
                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                Log.e("TAG", "DENSITY_XXHIGH");
                Share.type = "xxhdpi";
                break;

            case DisplayMetrics.DENSITY_XXXHIGH:
                Log.e("TAG", "DENSITY_XXXHIGH");
                Share.type = "xxhdpi";
                break;

        }
        if (NetworkManager.isInternetConnected(this)) {
            Log.e("refresh", "refresh");

            pd = Share.createProgressDialog(SplashActivity.this);
            // Not cancelable, so the splash waits for one of the callbacks.
            pd.setCancelable(false);
            pd.show();
            SimpleService.get().getImageList(Share.checked_id, new Callback<SharedPrefObj>() {
                @Override
                public void success(SharedPrefObj imageList, Response response) {
                    // The raw response is cached before the list is built, so the failure and
                    // offline paths can rebuild it later; commit writes synchronously.
                    SharedPreferences.Editor prefsEditor = Share.preferences.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(imageList);
                    prefsEditor.putString("FrameData" + Share.checked_id, json);
                    prefsEditor.commit();

                    Share.url_list.clear();
                    String temp;
                    for (int i = 0; i < imageList.data.size(); i++) {
                        // The chain picks the field for the current bucket, and any other type
                        // falls back to mdpi.
                        if (Share.type.equalsIgnoreCase("mdpi"))
                            temp = imageList.data.get(i).mdpi_image;
                        else if (Share.type.equalsIgnoreCase("hdpi"))
                            temp = imageList.data.get(i).hdpi_image;
                        else if (Share.type.equalsIgnoreCase("xhdpi"))
                            temp = imageList.data.get(i).xhdpi_image;
                        else if (Share.type.equalsIgnoreCase("xxhdpi"))
                            temp = imageList.data.get(i).xxhdpi_image;
                        else
                            temp = imageList.data.get(i).mdpi_image;

                        // Only this online path sets desktop_url, to the first item's URL; the
                        // cache paths leave it unchanged.
                        if (i == 0){
                            Share.desktop_url=temp;
                        }
                        Share.url_list.add(temp);

                    }
                    // The dialog is dismissed before navigating, because GoToHomePage finishes
                    // this activity.
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }

                    GoToHomePage();


                }

                @Override
                public void failure(RetrofitError error) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    Gson gson = new Gson();
                    String temp;
                    // Falls back to the cache saved by an earlier success for the same checked_id.
                    String json = Share.preferences.getString("FrameData" + Share.checked_id, "");
                    SharedPrefObj obj = gson.fromJson(json, SharedPrefObj.class);

                    // The list is cleared before the null check, so with no usable cache it ends
                    // up empty.
                    Share.url_list.clear();
                    if (obj != null) {
                        for (int i = 0; i < obj.data.size(); i++) {
                            if (Share.type.equalsIgnoreCase("mdpi"))
                                temp = obj.data.get(i).mdpi_image;
                            else if (Share.type.equalsIgnoreCase("hdpi"))
                                temp = obj.data.get(i).hdpi_image;
                            else if (Share.type.equalsIgnoreCase("xhdpi"))
                                temp = obj.data.get(i).xhdpi_image;
                            else if (Share.type.equalsIgnoreCase("xxhdpi"))
                                temp = obj.data.get(i).xxhdpi_image;
                            else
                                temp = obj.data.get(i).mdpi_image;

                            Share.url_list.add(temp);

                        }
                        GoToHomePage();


                    } else {
                        // No navigation and no retry here; the user stays on the splash screen.
                        Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
                    }

                }
            });


        } else {
            // The offline path repeats the failure fallback without showing a progress dialog.
            Gson gson = new Gson();
            String temp;
            String json = Share.preferences.getString("FrameData" + Share.checked_id, "");
            SharedPrefObj obj = gson.fromJson(json, SharedPrefObj.class);

            Share.url_list.clear();
            if (obj != null) {
                for (int i = 0; i < obj.data.size(); i++) {
                    if (Share.type.equalsIgnoreCase("mdpi"))
                        temp = obj.data.get(i).mdpi_image;
                    else if (Share.type.equalsIgnoreCase("hdpi"))
                        temp = obj.data.get(i).hdpi_image;
                    else if (Share.type.equalsIgnoreCase("xhdpi"))
                        temp = obj.data.get(i).xhdpi_image;
                    else if (Share.type.equalsIgnoreCase("xxhdpi"))
                        temp = obj.data.get(i).xxhdpi_image;
                    else
                        temp = obj.data.get(i).mdpi_image;

                    Share.url_list.add(temp);

                }
                GoToHomePage();


            } else {
                Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void GoToHomePage() {
        Log.e("splash", "splash");
        Intent intent = new Intent(SplashActivity.this, MainActivity1.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack.
        finish();
    }
}
