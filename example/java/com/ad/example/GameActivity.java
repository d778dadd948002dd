/*
 * Hosts the game as an Android Activity. On creation it starts the wrapper SDK from the keys JSON
 * carried in the launching Intent, passing the list of classes it should load. It then hands each
 * lifecycle callback, the back press, configuration changes and activity results on to
 * ActivityLifecycle.
 */
package com.ad.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ad.dummywrapper.DummyWrapper;
import com.ad.flurry.Flurry;
import com.ad.gdpr.GDPRHandler;
import com.ad.internet.InternetChecking;
import com.ad.stubnetwork.StandInNetwork;
import com.ad.weltelio_adapter.WeltelioAdapter;
import com.ad.wrapper.ActivityLifecycle;
import com.ad.wrapper.Wrapper;

/* The main Activity of a game: starts the SDK with every adapter and forwards its lifecycle */
public class GameActivity extends Activity {
    /**
     * Intent extra key under which the keys JSON travels as a string; LocalServers.intent fills
     * it.
     */
    public static final String KEYS_JSON = "keys_json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra gives null when the extra is absent. Wrapper.create is called before
        // ActivityLifecycle.onCreate, so the listed classes are handed over before the first
        // lifecycle call reaches the SDK.
        Wrapper.create(this, getIntent().getStringExtra(KEYS_JSON), GDPRHandler.class,
                InternetChecking.class, Flurry.class, WeltelioAdapter.class, DummyWrapper.class,
                StandInNetwork.class);
        ActivityLifecycle.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityLifecycle.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ActivityLifecycle.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityLifecycle.onResume(this);
    }

    @Override
    protected void onPause() {
        // From onPause on, ActivityLifecycle hears of each callback before super runs. This is the
        // reverse of onCreate through onResume, where super runs first.
        ActivityLifecycle.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        ActivityLifecycle.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ActivityLifecycle.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        ActivityLifecycle.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ActivityLifecycle.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityLifecycle.onActivityResult(this, requestCode, resultCode, data);
    }
}
