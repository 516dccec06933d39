/*
 * Builds a new Retrofit client from the current API_URL on every get(), so a value set in between,
 * as the tests do, applies to the next request; both Api calls are asynchronous and hand the
 * parsed JSON to their Callback.
 */
package com.va.butterfly.WebService;

import com.va.butterfly.custom.MoreAppsResponse;
import com.va.butterfly.custom.SharedPrefObj;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * The app's web service: the more-apps list and each app's frame list.
 */
public class SimpleService {

    /** Address of the web service: the stand-in from stubs/ on this machine. */
    public static String API_URL = "http://127.0.0.1:8089";

    public interface Api {
        @GET("/apps")
        void getMoreApps(Callback<MoreAppsResponse> callback);

        @GET("/frames/{id}")
        void getImageList(@Path("id") int id, Callback<SharedPrefObj> callback);
    }

    public static Api get() {
        return new RestAdapter.Builder().setEndpoint(API_URL).build().create(Api.class);
    }
}
