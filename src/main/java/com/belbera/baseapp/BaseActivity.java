/*
 * Builds, in onCreate, a Retrofit client on the server_url string resource with Gson conversion,
 * and an AdManager bound to the activity, and leaves both in protected fields for subclasses. Both
 * fields are null until super.onCreate has run, so subclasses must call it first.
 */
package com.belbera.baseapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.hotfortune.tojong.R;

import ads.core.manager.AdManager;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Parent of every screen: gives each one the app server's Retrofit client and the ad manager.
 */
public class BaseActivity extends AppCompatActivity {
    protected Retrofit retrofit;
    protected AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callbacks run on the main thread, since they touch views and start activities.
        retrofit = new Retrofit.Builder()
                .baseUrl(getResources().getString(R.string.server_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        adManager = new AdManager(this);
    }
}
