/*
 * Shows a policy page full screen in a JavaScript-enabled WebView, with agree and back-or-cancel
 * buttons. Its input comes from a "bundle" intent extra that holds privacy_url, type and optional
 * button labels. When type is "base", the second button is a plain back button. For any other type
 * it cancels the policy, publishing "policy_revoked". Agreeing publishes "policy_accepted" with
 * the type. When the type is "register", onStart and onDestroy also publish shown and closed
 * events. Screen orientation comes from the project configuration, with landscape as the fallback.
 */
package com.ad.gdpr;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.ad.wrapper.Rx;
import com.mirorix.ssdconfigsparser.ProjectParser;
import com.mirorix.utils.Logger;
import com.mirorix.utils.Strings;

import java.io.IOException;

import org.json.JSONException;

public class GDPRContentActivity extends Activity {

    private static final String TAG = "GDPRContentActivity";

    private String typePolicy = "";
    String backOrCancelButtonText;
    String agreeButtonText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gdpr_full);

        // The launching intent must carry a "bundle" extra with a non-null "type", because
        // typePolicy.equals is called here and again in onStart and onDestroy.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String privacyUrl = bundle.getString("privacy_url");

        typePolicy = bundle.getString("type");
        // For "base", the label comes from "back_button" and falls back to "Back". For any other
        // type, it comes from "disagree_button" and falls back to "Cancel".
        String keyTextButtin = typePolicy.equals("base") ? "back_button" : "disagree_button";
        String defaultBackOrCancel = typePolicy.equals("base") ? "Back" : "Cancel";
        this.backOrCancelButtonText = !Strings.isStringEmptyOrNull(bundle.getString(keyTextButtin)) ? bundle.getString(keyTextButtin) : defaultBackOrCancel;
        this.agreeButtonText = Strings.isStringEmptyOrNull(bundle.getString("agree_button")) ? "AGREE" : bundle.getString("agree_button");

        // Remote WebView debugging is turned on only on KitKat and above, and only for debuggable
        // builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        WebView webView  = findViewById(R.id.gdpr_webview);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webView.loadUrl(privacyUrl);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        // Landscape stays in force when the configured code matches no case or reading the
        // configuration fails.
        int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        try {
            switch (ProjectParser.getInstance(this).getOrientation()) {
                case "p":
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case "pud":
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case "ll":
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case "lr":
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case "ar":
                    orientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
                    break;
            }
        } catch (IOException | JSONException e) {
            Logger.e(TAG, "Can't get orientation. Use landscape");
        }
        setRequestedOrientation(orientation);

        Button btnAccept = findViewById(R.id.accept_policy_button);
        btnAccept.setText(agreeButtonText);

        // Passes the policy type under "value" so subscribers can tell which policy was accepted,
        // then closes the screen.
        btnAccept.setOnClickListener(view -> {
            Rx.publish("policy_accepted", "GDPRContentActivity", "value", typePolicy);
            finish();
        });

        Button btnBack = findViewById(R.id.back_policy_button);
        btnBack.setText(backOrCancelButtonText);

        btnBack.setOnClickListener(view -> {
            if (typePolicy.equals("base")) {
                // The "base" case goes straight to the Activity's back handling and publishes no
                // event.
                super.onBackPressed();
            } else {
                Rx.publish("policy_revoked", "GDPRContentActivity", "value", typePolicy);
                finish();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, so "policy_shown" can be published
        // more than once, for example after returning from the background.
        if (typePolicy.equals("register")) {
            Rx.publish("policy_shown", "GDPRContentActivity");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (typePolicy.equals("register")) {
            Rx.publish("policy_closed", "GDPRContentActivity");
        }
    }
}
