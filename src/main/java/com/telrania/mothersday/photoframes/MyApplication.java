package com.telrania.mothersday.photoframes;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.parse.Parse;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Starts the Parse and Facebook SDKs and holds the one Retrofit instance the presenters share.
 */
public class MyApplication extends Application {
    /**
     * Null until onCreate has run; every activity starts after that.
     */
    public static Retrofit retrofit;

    /**
     * The presenters pass absolute URLs with @Url, so the base URL only has to be a valid one.
     * Their callbacks touch views, so they run on the main thread (set explicitly: Retrofit picks
     * that only when it detects a Dalvik VM).
     */
    public static Retrofit getRetrofit() {
        return retrofit;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Parse must be initialised here, before any screen uses it.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
        retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.parse_server_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        // The app id comes from the com.facebook.sdk.ApplicationId meta-data of the manifest;
        // ShareApi in FinalActivity needs the SDK initialised.
        FacebookSdk.sdkInitialize(getApplicationContext());
    }
}
