/*
 * Base class with an empty body for each Activity callback, so a subclass overrides only those it
 * needs; arguments match the Activity methods of the same name.
 */
package com.ad.wrapper;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public abstract class ActivityLifecycleListener {
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
