/*
 * Shows a list of other apps fetched from a web service, or a no-network panel when the device is
 * offline or the request fails. onCreate looks up the views, then initViewAction checks
 * connectivity and starts moreAppDataRequest. That request's success callback hands the response
 * to Setdata, which replaces the static menuList, drops the entry whose id matches
 * Share.checked_id, and only then builds the layout manager and adapter. onClickRetry reruns the
 * same check, and the share button sends a fixed plain-text store link through a chooser.
 */
package com.va.butterfly;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.va.butterfly.WebService.SimpleService;
import com.va.butterfly.custom.MoreApp;
import com.va.butterfly.custom.MoreAppsAdapter;
import com.va.butterfly.custom.MoreAppsResponse;
import com.va.butterfly.share.NetworkManager;
import com.va.butterfly.share.Share;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MoreAppsActivity extends Activity {

    private static final String TAG = MoreAppsActivity.class.getSimpleName();
    private RecyclerView recyclerViewMain;
    private RecyclerView.LayoutManager mLayoutManager;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static, so it outlives this activity. Setdata first clears whatever list it holds and then
     * points it at the latest response's list, while the adapter keeps whichever reference it was
     * given when built.
     */
    public static List<MoreApp> menuList = new ArrayList<>();
    private MoreAppsAdapter adapter;
    private ImageView iv_share;
    private LinearLayout toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        // A failure here is swallowed and leaves the field null; the screen still loads.
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(MoreAppsActivity.this);
        }catch (Exception e){

        }
        // Must run before initViewAction, which uses recyclerViewMain and iv_share.
        initView();
        initViewAction();

    }

    private void initView() {
        recyclerViewMain = (RecyclerView) findViewById(R.id.recyclerViewMain);
        toolbar = (LinearLayout) findViewById(R.id.lay_top_bar);
        iv_share=(ImageView)findViewById(R.id.iv_more_share);
    }

    private void initViewAction() {
        // Shared preferences are stored in the static Share holder, where other screens read them.
        Share.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            // Online, the panel is hidden and the request is made. Offline, the panel is shown and
            // no request is made. Any exception from the check is only logged.
            if (NetworkManager.isInternetConnected(MoreAppsActivity.this)) {
                (findViewById(R.id.lay_nonet)).setVisibility(View.GONE);
                recyclerViewMain.setVisibility(View.VISIBLE);
                moreAppDataRequest();
            } else {
                (findViewById(R.id.lay_nonet)).setVisibility(View.VISIBLE);
                recyclerViewMain.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each call replaces the previous listener, so a retry does not stack handlers.
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent send = new Intent(Intent.ACTION_SEND);
                send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_title));
                send.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=com.va.butterfly");
                send.setType("text/plain");
                startActivity(Intent.createChooser(send, "Share Image"));
            }
        });


    }

    /**
     * Reruns the connectivity check and request and re-attaches the share listener.
     */
    public void onClickRetry(View v) {
        initViewAction();

    }

    private void getLayoutManagerRequest() {
        // The layout manager and adapter must exist before setAdapter attaches the adapter.
        setGridLayoutManager();
        setAdapter();
    }

    private void setGridLayoutManager() {
        recyclerViewMain.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerViewMain.setLayoutManager(mLayoutManager);
        // The adapter wraps menuList as it stands now, so it must be built after Setdata has
        // reassigned the list.
        adapter = new MoreAppsAdapter(MoreAppsActivity.this, menuList);
    }

    private void setAdapter() {
        recyclerViewMain.setAdapter(adapter);
    }

    public void onClickCloseMoreapp(View view) {
        finish();
    }

    /**
     * Any exception while building the request is swallowed with no change to the screen.
     */
    private void moreAppDataRequest() {
        try {
            final ProgressDialog pd = Share.createProgressDialog(MoreAppsActivity.this);
            pd.show();
            // The dialog is cancelable, and both callbacks cancel it whether or not the user
            // already did.
            pd.setCancelable(true);
            pd.setIndeterminate(true);
            SimpleService.get().getMoreApps(new Callback<MoreAppsResponse>() {
                @Override
                public void success(MoreAppsResponse moreAppsResponse, Response response) {
                    // The data is applied before the dialog is removed.
                    Setdata(moreAppsResponse);
                    pd.cancel();
                }

                @Override
                public void failure(RetrofitError error) {
                    (findViewById(R.id.lay_nonet)).setVisibility(View.VISIBLE);
                    recyclerViewMain.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Something went to wrong..", Toast.LENGTH_LONG).show();
                    pd.cancel();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * The list is made visible before the flag is checked. If success is anything but exactly
     * "true", the list stays visible but no adapter is rebuilt. A null flag or null data throws,
     * and the catch only logs it; null data leaves menuList null.
     */
    private void Setdata(MoreAppsResponse moreAppsResponse) {
        try {
            (findViewById(R.id.lay_nonet)).setVisibility(View.GONE);
            recyclerViewMain.setVisibility(View.VISIBLE);
            if (moreAppsResponse.getSuccess().equals("true")){
            menuList.clear();
            menuList = moreAppsResponse.getData();
                // The removal runs only when there are at least two entries, so a single entry is
                // kept even if it is this app. The loop keeps the last matching index and removes
                // just that one. Example: ids "5","12","5" with checked_id 5 give selectionPos 2,
                // and only index 2 is removed.
                if (menuList.size() > 1) {
                    // drop this app itself from the list, if it is listed
                    int selectionPos = -1;
                    for (int i = 0; i < menuList.size(); i++) {
                        MoreApp moreApp = menuList.get(i);
                        if (moreApp != null) {
                            if (String.valueOf(Share.checked_id).equalsIgnoreCase(moreApp.getApp_id()))
                                selectionPos = i;
                        }
                    }
                    if (selectionPos >= 0) {
                        menuList.remove(selectionPos);
                    }
                }
                getLayoutManagerRequest();
        }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
