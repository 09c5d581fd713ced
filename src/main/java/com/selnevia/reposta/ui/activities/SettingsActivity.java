/*
 * Settings screen that reads and writes a few Hawk preferences and opens related screens and
 * dialogs. Layout, view setup and listener setup are supplied through the BaseActivity overrides.
 * A red badge stays until the account entry is opened once, and auto_download flips with a
 * matching switch drawable. A rating of three or less leads to a feedback dialog, while higher
 * ratings are recorded before the store page opens. Ad and upgrade visibility are recomputed on
 * each resume and whenever the subscription offer calls back.
 */
package com.selnevia.reposta.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.selnevia.reposta.R;
import com.selnevia.reposta.ui.dialogs.AboutDialog;
import com.selnevia.reposta.ui.dialogs.FeedbackDialog;
import com.selnevia.reposta.ui.dialogs.RateDialog;
import com.orhanobut.hawk.Hawk;

import unnamed.AdCallback;
import unnamed.AnalyticsLogger;
import unnamed.BaseActivity;
import unnamed.FileUtils;
import unnamed.SubscriptionOffer;
import unnamed.BillingUtils;
import unnamed.SupportHelper;

public class SettingsActivity extends BaseActivity {

    /**
     * Visible while new_func_account is still true, which is its default before the account screen
     * is first opened.
     */
    @BindView(R.id.ln)
    View viewRed;

    @BindView(R.id.am)
    RelativeLayout btnAccount;

    @BindView(R.id.ap)
    ImageView btnBack;

    @BindView(R.id.ao)
    RelativeLayout btnAutoDownload;

    @BindView(R.id.jg)
    ImageView switchAutoDownload;

    @BindView(R.id.al)
    RelativeLayout btnAbout;

    @BindView(R.id.b0)
    RelativeLayout btnGetPro;

    @BindView(R.id.b2)
    RelativeLayout btnHowToUse;

    @BindView(R.id.as)
    RelativeLayout btnChooseFolder;

    @BindView(R.id.az)
    RelativeLayout btnFeedback;

    @BindView(R.id.bb)
    RelativeLayout btnPolicy;

    @BindView(R.id.be)
    RelativeLayout btnRate;

    @BindView(R.id.hi)
    RelativeLayout rlAdContainer;

    @Override
    public int getLayoutId() {return R.layout.a7;}

    @Override
    public void initViews() {
        refreshAutoDownloadSwitch();
        loadAd();
        updateAccountBadge();
    }

    private void updateAccountBadge() {
        // The default true shows the badge on a fresh install until onAccountClicked stores false.
        boolean isFirst = Hawk.get("new_func_account", true);
        if (isFirst == true) {
            viewRed.setVisibility(View.VISIBLE);
        } else {
            viewRed.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initListeners() {
        btnAccount.setOnClickListener(this::onAccountClicked);
        btnBack.setOnClickListener(this::onSettingsBackClicked);
        btnAutoDownload.setOnClickListener(this::onAutoDownloadClicked);
        btnChooseFolder.setOnClickListener(SettingsActivity::onChooseFolderClicked);
        btnGetPro.setOnClickListener(this::onGetProClicked);
        btnHowToUse.setOnClickListener(this::onHowToUseClicked);
        btnPolicy.setOnClickListener(this::onPolicyClicked);
        btnFeedback.setOnClickListener(SettingsActivity::onFeedbackClicked);
        btnRate.setOnClickListener(this::onRateClicked);
        btnAbout.setOnClickListener(this::onAboutClicked);
    }

    private void onAccountClicked(View view) {
        // The flag is cleared before leaving, so the badge is already hidden when the user
        // returns.
        Hawk.put("new_func_account", false);
        updateAccountBadge();
        startActivity(new Intent(this, AccountActivity.class));
    }

    private void onSettingsBackClicked(View view) {
        new Handler().postDelayed(this::finish, 150);
    }

    private void onAutoDownloadClicked(View view) {
        // Toggles with a default of false, so the first click stores true. The drawable is then
        // refreshed to match.
        Hawk.put("auto_download", !Hawk.get("auto_download", false));
        refreshAutoDownloadSwitch();
    }

    private static void onChooseFolderClicked(View view) {
        new Handler().postDelayed(SettingsActivity::doNothingAfterFolder, 150);
    }

    private void onGetProClicked(View view) {
        new Handler().postDelayed(this::showProOffer, 150);
    }

    private void showProOffer() {
        // updateAdVisibility is passed as the callback, so the ad and pro-button checks rerun
        // whenever the offer invokes it.
        new SubscriptionOffer(this, this::updateAdVisibility).show2("offer_from_setting");
    }

    private void onHowToUseClicked(View view) {
        new Handler().postDelayed(this::openTipActivity, 150);
    }

    private void openTipActivity() {
        Intent intent = new Intent(this, TipActivity.class);
        // Opened with how_to_use set to true.
        intent.putExtra("how_to_use", true);
        startActivity(intent);
    }

    private void onPolicyClicked(View view) {
        new Handler().postDelayed(this::openPolicyPage, 150);
    }

    private void openPolicyPage() {
        // Any failure to build or launch the view intent, such as no app handling the URL, is
        // printed and ignored.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(SupportHelper.getPolicyUrl(this)));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onFeedbackClicked(View view) {
        new Handler().postDelayed(SettingsActivity::doNothingAfterFeedback, 150);
    }

    private void onRateClicked(View view) {
        new Handler().postDelayed(this::showRateDialog, 150);
    }

    private void showRateDialog() {
        RateDialog dialog = new RateDialog(this, R.style.ix);
        // The later option is hidden, so onLater is never reached through that button.
        dialog.setLaterVisibility(View.GONE);
        dialog.setListener(new RateDialog.RateListener() {
            @Override
            public void onSubmit() {
                // The rating dialog is dismissed before the result is handled, so a follow-up
                // feedback dialog appears on its own.
                dialog.dismiss();
                handleRateResult(dialog);
            }

            @Override
            public void onLater() {

            }
        });
        dialog.show();
    }

    private void onAboutClicked(View view) {
        new Handler().postDelayed(this::showAboutDialog, 150);
    }

    private void showAboutDialog() {
        AboutDialog dialog = new AboutDialog(this, R.style.ix);
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the ad container and pro button follow the current values of
        // shouldShowAd and isSubscribed.
        updateAdVisibility();
    }

    private void loadAd() {
        AnalyticsLogger.loadAd(this, "9_ad_setting", new AdCallback() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Guards against the container being null when the load callback runs. This path
                // shows the container without checking shouldShowAd.
                if (rlAdContainer != null) {
                    rlAdContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void updateAdVisibility() {
        boolean showAd = AnalyticsLogger.shouldShowAd(this);
        rlAdContainer.setVisibility(showAd ? View.VISIBLE : View.GONE);
        boolean isSubscribed = BillingUtils.isSubscribed(this);
        btnGetPro.setVisibility(isSubscribed ? View.GONE : View.VISIBLE);
    }

    private void handleRateResult(RateDialog rateDialog) {
        // is_rate is stored before branching, so every submitted rating sets it.
        Hawk.put("is_rate", true);
        int rating = rateDialog.getRating();
        // A rating of 3 opens the feedback dialog; a rating of 4 saves with empty feedback and
        // opens the store.
        if (rating <= 3) {
            rateDialog.dismiss();
            FeedbackDialog feedbackDialog = new FeedbackDialog(this, R.style.ix);
            feedbackDialog.setListener(new FeedbackDialog.FeedbackListener() {
                @Override
                public void onFeedbackSubmit() {
                    String feedback = feedbackDialog.getFeedback();
                    saveFeedback(rating, feedback);
                }

                @Override
                public void onFeedbackLater() {
                    // Choosing later still sends the rating, with an empty feedback string.
                    saveFeedback(rating, "");
                }
            });
            feedbackDialog.show();
        } else {
            saveFeedback(rating, "");
            openStorePage();
        }
    }

    private void openStorePage() {
        // The store URL is built from this app's own package name.
        FileUtils.openUrl(this, "https://play.google.com/store/apps/details?id=" + getPackageName());
    }

    private void saveFeedback(int rating, String feedback) {
        SupportHelper.sendFeedback(this, rating, feedback);
    }

    private void refreshAutoDownloadSwitch() {
        // Drawable c0 shows the stored true state and bz shows false, with false the default when
        // nothing is stored.
        if (Hawk.get("auto_download", false)) {
            Glide.with(this).load(R.drawable.c0).into(switchAutoDownload);
        } else {
            Glide.with(this).load(R.drawable.bz).into(switchAutoDownload);
        }
    }

    private static void doNothingAfterFeedback() {}

    private static void doNothingAfterFolder() {}
}
