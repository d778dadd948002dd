/*
 * Shows a full-screen, title-less screen with short policy text taken from the intent's "bundle"
 * extra: a bold black title at 1.25 size above an HTML body. Inside the body, the text equal to
 * key_link is made tappable and opens GDPRContentActivity with the policy url, type and the agree
 * and back labels. The OK button publishes policy_accepted with the policy type, and the screen
 * closes only when it hears policy_accepted on the bus, so the same event from another screen also
 * closes it. Start and destroy publish policy_shown and policy_closed, and back presses are
 * ignored.
 */
package com.ad.gdpr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ad.wrapper.Rx;
import com.mirorix.utils.Strings;

import rx.Subscription;

public class ShortGDPRContentActivity extends Activity {
    private static final String TAG = "GDPRContentActivity";
    /**
     * Overwritten in onCreate by the bundle's "type", which may be null if that key is absent.
     */
    private String typePolicy = "";
    String disAgreeButtonText;
    String okButtonText;
    String backButtonText;
    String agreeButtonText;
    /**
     * Kept so onDestroy can drop the bus listener that finishes this activity.
     */
    private Subscription policyAccepted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_gdpr);
        // Together with the empty onBackPressed, this leaves a button as the only way out of the
        // screen.
        setFinishOnTouchOutside(false);

        // The bundle, start_text and key_link must be present: a null in any of them throws when
        // replace or length is called below.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        final String startString = bundle.getString("start_text");
        final String privacyUrl = bundle.getString("privacy_url");
        final String keyLink = bundle.getString("key_link");
        final String titleText = bundle.getString("title");
        typePolicy = bundle.getString("type");

        // A null or empty label falls back to the English default; for example, a missing
        // "ok_button" gives "OK".
        disAgreeButtonText = Strings.isStringEmptyOrNull(bundle.getString("disagree_button"))
                ? "Cancel":
                bundle.getString("disagree_button");
        okButtonText = Strings.isStringEmptyOrNull(bundle.getString("ok_button"))
                ? "OK":
                bundle.getString("ok_button");
        backButtonText = Strings.isStringEmptyOrNull(bundle.getString("back_button"))
                ? "Back":
                bundle.getString("back_button");
        agreeButtonText = Strings.isStringEmptyOrNull(bundle.getString("agree_button"))
                ? "AGREE":
                bundle.getString("agree_button");
        // HTML rendering treats newlines as spaces, so they become <br> to keep the line breaks.
        String text = startString.replace("\n", "<br>");


        final TextView gdprActivityText = findViewById(R.id.gdpr_activity_text);
        gdprActivityText.setClickable(true);

        Spannable title = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(titleText
                + "<br><br>"));
        title.setSpan(new ForegroundColorSpan(Color.BLACK), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setSpan(new RelativeSizeSpan(1.25f), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Spannable span = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(text));
        // The search runs on the rendered plain text, so key_link must match the text after the
        // tags are gone; for "Read our Privacy Policy" and "Privacy Policy" this gives start 9 and
        // end 23.
        int startIndex = span.toString().indexOf(keyLink);
        // If key_link is not found, start is -1 and end is meaningless; the check below then skips
        // the spans.
        int endIndex = startIndex + keyLink.length();

        // Opens the full policy screen when the key link is tapped
        final ClickableSpan clickableText = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.d("main", "link clicked");

                Bundle b = new Bundle();
                b.putString("privacy_url", privacyUrl);
                b.putString("type", typePolicy);
                b.putString("agree_button", agreeButtonText);
                b.putString("back_button", backButtonText);

                Intent intent = new Intent(ShortGDPRContentActivity.this, GDPRContentActivity.class);
                intent.putExtra("bundle", b);
                startActivity(intent);

            }

            @Override
            public void updateDrawState(TextPaint ds) {

                ds.setColor(Color.parseColor("#4184f3"));
                ds.setUnderlineText(true);

            }
        };

        gdprActivityText.setGravity(Gravity.LEFT);
        if (startIndex >= 0) {
            span.setSpan(new ForegroundColorSpan(Color.BLACK), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(clickableText, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without this movement method, the clickable span would not receive taps.
        gdprActivityText.setMovementMethod(LinkMovementMethod.getInstance());
        gdprActivityText.setText(TextUtils.concat(title, span));

        Button btnAccept = findViewById(R.id.accept_policy_button);
        btnAccept.setText(okButtonText);

        // The button does not close the screen itself; the listener set up below does that when
        // the event arrives.
        btnAccept.setOnClickListener(v -> {
            Rx.publish("policy_accepted", TAG, "value", typePolicy);
        });

        // The event's value is not checked, so any policy_accepted event closes this screen.
        policyAccepted = Rx.subscribe("policy_accepted")
                .subscribe( s -> {
                    ShortGDPRContentActivity.this.finish();
                });
    }

    @Override
    public void onStart() {

        super.onStart();
        // onStart runs each time the screen becomes visible again, so one instance can publish
        // policy_shown more than once.
        Rx.publish("policy_shown", TAG);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Stops the bus from calling finish on a destroyed activity and from holding on to it
        // through the lambda.
        policyAccepted.unsubscribe();
        Rx.publish("policy_closed", TAG);
    }

    /**
     * Left empty so the back key cannot dismiss the policy.
     */
    @Override
    public void onBackPressed() {
    }
}
