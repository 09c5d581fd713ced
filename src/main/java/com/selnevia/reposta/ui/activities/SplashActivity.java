/*
 * Shows the launch screen and decides whether to go straight to MainActivity or to offer the
 * tutorial first. onCreate binds views, tints the status bar, loads the background and logo with
 * Glide, wires the two buttons, then hands navigateIfStarted to AnalyticsLogger.runOnce under the
 * "it_start" key. When the Hawk flag "is_started" is unset, the start button and privacy row are
 * shown. The start button opens TipActivity for a result, and a RESULT_OK coming back closes this
 * screen. When the flag is set, MainActivity is opened at most once and this screen finishes.
 */
package com.selnevia.reposta.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selnevia.reposta.R;
import com.orhanobut.hawk.Hawk;

import unnamed.ContextWrapperHelper;
import unnamed.AnalyticsLogger;
import unnamed.SupportHelper;
import unnamed.StatusBarUtils;

public class SplashActivity extends Activity  {
    @BindView(R.id.eo)
    ImageView imvBg;
    @BindView(R.id.bl)
    TextView btnStart;
    @BindView(R.id.g4)
    LinearLayout llPrivacy;
    @BindView(R.id.bd)
    TextView btnPrivacy;
    @BindView(R.id.ey)
    ImageView imvLogo;

    private int tapCount = 0;
    /**
     * Guards navigateIfStarted so MainActivity is started and the "it_start" events logged only
     * once, even if the callback runs again.
     */
    private boolean launched = false;
    private long startTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a8);
        ButterKnife.bind(this);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.cd), 0);
        loadImages();
        setClickListeners();
        observeStart();
    }

    private void observeStart() {
        AnalyticsLogger.runOnce(this, "it_start", this::navigateIfStarted);
    }

    private void navigateIfStarted() {
        // Hawk returns the default false when the key was never stored, so a first launch shows
        // the start controls instead of navigating.
        if (!Hawk.get("is_started", false)) {
            btnStart.setVisibility(View.VISIBLE);
            llPrivacy.setVisibility(View.VISIBLE);
        } else {
            if (launched) {
                return;
            }
            launched = true;
            startActivity(new Intent(this, MainActivity.class));
            AnalyticsLogger.logStart(this, "it_start");
            AnalyticsLogger.logEvent(this, "it_start");
            finish();
        }
    }

    private void loadImages() {
        Glide.with(this).load(R.drawable.be).into(imvBg);
        Glide.with(this).load(R.drawable.cl).into(imvLogo);
    }

    private void setClickListeners() {
        btnStart.setOnClickListener(this::openTips);
        btnPrivacy.setOnClickListener(this::openPrivacyPolicy);
    }

    private void openTips(View v) {
        Intent intent = new Intent(this, TipActivity.class);
        // This extra makes TipActivity log the "it_start" events when it finishes, because that
        // path skips the logging done below.
        intent.putExtra("splash_to_tip", true);
        // Request code 2 is the one onActivityResult checks.
        startActivityForResult(intent, 2);
    }

    private void openPrivacyPolicy(View v) {
        // Failures here, such as no app able to open the policy URL, are only printed; the splash
        // screen stays as it is.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(SupportHelper.getPolicyUrl(this)));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2:
                // TipActivity returns RESULT_OK only when it has opened MainActivity itself, so
                // the splash closes behind it; any other result leaves the splash showing.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapperHelper.wrap(newBase));
    }
}
