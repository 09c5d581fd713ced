/*
 * Hosts the app's two-page main screen (download and history) and gates it behind the storage
 * write permission. onCreate binds views, shows either the content container or the permission
 * panel, builds the pager, wires the clicks, then runs startup prompts and an automatic
 * subscription offer. onResume re-checks the permission and the pro buttons. Back presses go
 * through the pager, a one-time rating flow backed by the Hawk key "is_rate", and a two-second
 * double-press exit. Tab state lives in three places (the ViewPager, the indicator line and the
 * two tab labels), and selectTab keeps them in step.
 */
package com.selnevia.reposta.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.selnevia.reposta.R;
import com.selnevia.reposta.ui.dialogs.FeedbackDialog;
import com.selnevia.reposta.ui.dialogs.RateDialog;
import com.selnevia.reposta.ui.frags.DownloadFrag;
import com.selnevia.reposta.ui.frags.HistoryFrag;
import com.selnevia.reposta.view.layout.TabLayoutLine;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsLogger;
import unnamed.ContextWrapperHelper;
import unnamed.BillingUtils;
import unnamed.SupportHelper;
import unnamed.FileUtils;
import unnamed.FragmentListPagerAdapter;
import unnamed.SubscriptionOffer;
import unnamed.PremiumChangedEvent;
import unnamed.StatusBarUtils;
import unnamed.StorageConstants;
import org.greenrobot.eventbus.EventBus;

public class MainActivity extends AppCompatActivity {
    /**
     * Set by the first back press on page 0 and cleared 2000 ms later; a second press while it is
     * true exits.
     */
    private boolean exitPending = false;
    @BindView(R.id.btnOpenInstagram)
    ImageView btnOpenInsta;
    @BindView(R.id.btnDownload)
    RelativeLayout btnDownload;
    @BindView(R.id.btnHistory)
    RelativeLayout btnHistory;
    @BindView(R.id.viewLineToolbar)
    TabLayoutLine viewLineToolbar;
    @BindView(R.id.vpgMain)
    ViewPager vpgMain;
    @BindView(R.id.llPermission)
    LinearLayout llPermission;
    @BindView(R.id.rlContainer)
    RelativeLayout rlContainer;
    @BindView(R.id.btnAllowPermission)
    TextView btnAllowPermission;
    @BindView(R.id.btnSettings)
    ImageView btnSettings;
    @BindView(R.id.btnParent)
    RelativeLayout btnParent;
    @BindView(R.id.txtDownload)
    TextView txtDownload;
    @BindView(R.id.txtHistory)
    TextView txtHistory;
    @BindView(R.id.btnGetPro)
    LottieAnimationView btnGetPro;
    @BindView(R.id.ivProLabel)
    ImageView ivProLabel;

    /**
     * The only permission checked and requested; the same array is passed to every check and
     * request in this class.
     */
    private static final String[] permissionsRequired = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * True once a denial came back with no rationale to show, which switches the permission button
     * from asking again to opening the app's system settings.
     */
    private boolean permanentlyDenied;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must run before any bound view is touched, since the steps below read the @BindView
        // fields.
        ButterKnife.bind(this);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.status_bar_color), 0);
        Hawk.put("is_started", true);
        // Passing true asks for the permission right away on first launch if it is missing.
        updatePermissionState(true);
        setupViewPager();
        bindClickListeners();

        // Does nothing without the permission.
        createNoMediaFolder();
        showStartupPrompts();
        showOffer("offer_from_auto_show");
    }

    private void createNoMediaFolder() {
        if (!hasStoragePermissions(permissionsRequired)) {
            return;
        }
        // Example: with a parent folder "/x", this builds "/x/.thumbuser" and a file
        // "/x/.thumbuser/<prefix>.nomedia", where the prefix comes from the string resource.
        String folderUser = Hawk.get("path_external_parent", StorageConstants.appDirectory);
        String noMediaName = getResources().getString(R.string.nomedia_file_prefix);
        String thumbnailFolderPath = folderUser + File.separator + ".thumbuser";
        String noMediaPath = thumbnailFolderPath + File.separator + noMediaName + ".nomedia";


        File f = new File(thumbnailFolderPath);
        if (!f.exists()) {
            // The boolean from mkdirs is not checked; if the folder could not be made,
            // createNewFile below throws and only a stack trace is printed.
            f.mkdirs();
        }

        File noMediaFile = new File(noMediaPath);
        if (!noMediaFile.exists()) {
            try {
                noMediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes false so that resuming after the system permission dialog or the settings page
        // only refreshes the panels and does not ask again.
        updatePermissionState(false);
        updateProButtons();
    }

    private void updatePermissionState(boolean requestPermission) {
        if (hasStoragePermissions(permissionsRequired)) {
            rlContainer.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps both views' layout space, so switching between them
            // does not reflow the screen.
            llPermission.setVisibility(View.INVISIBLE);
        } else {
            rlContainer.setVisibility(View.INVISIBLE);
            llPermission.setVisibility(View.VISIBLE);
            if (requestPermission) {
                requestStoragePermissions(permissionsRequired);
            }
        }
    }

    private void requestStoragePermissions(String... permissions) {
        // Request code 1 must match the case handled in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(MainActivity.this, permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {
                for (int i = 0; i < permissions.length; i++) {
                    // Calling with true here only switches the panels, because the permission now
                    // passes the check and the request branch is skipped.
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        updatePermissionState(true);
                    }

                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // After a denial marked "don't ask again", the system reports no
                            // rationale, which is how this branch tells the two kinds of denial
                            // apart.
                            if (shouldShowRequestPermissionRationale(permissions[i])) {
                                //denied
                                permanentlyDenied = false;
                                btnAllowPermission.setText(R.string.allow_permission);
                            } else {
                                //permanently denied
                                permanentlyDenied = true;
                                btnAllowPermission.setText(R.string.open_settings);
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    private boolean hasStoragePermissions(String... permissions) {
        // When FileUtils.isAboveMarshmallow() is false this reports granted without checking; an
        // empty argument list also returns true.
        if (!FileUtils.isAboveMarshmallow()) return true;
        for (String permission : permissions) {
            if (!FileUtils.hasPermission(this, permission)) {
                return false;
            }
        }
        return true;
    }

    private void setupViewPager() {
        // Two pages across the full screen width; this count must match the fragments added below.
        viewLineToolbar.setPageMetrics(2, getScreenWidth());

        DownloadFrag downloadFrag = new DownloadFrag();
        HistoryFrag historyFrag = new HistoryFrag();

        List<Fragment> frags = new ArrayList<>();
        // List order fixes the page indexes: 0 is downloads and 1 is history, as used by selectTab
        // and onBackPressed.
        frags.add(downloadFrag);
        frags.add(historyFrag);

        FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), frags);
        vpgMain.setAdapter(pagerAdapter);
    }

    private void updateProButtons() {
        // The buy button and the pro label are driven by separate checks, so both can be visible
        // at the same time.
        btnGetPro.setVisibility(AnalyticsLogger.shouldShowProButton(this) ? View.VISIBLE : View.GONE);
        ivProLabel.setVisibility(BillingUtils.isSubscribed(this) ? View.VISIBLE : View.GONE);
    }

    private void showStartupPrompts() {
        SupportHelper.showStartupPrompts(this);
    }

    private void showOffer(final String type) {
        // The callback refreshes this screen's pro buttons and posts PremiumChangedEvent on the
        // default EventBus, so other subscribers can react to a change in subscription state.
        new SubscriptionOffer(this, new Runnable() {
            @Override
            public void run() {
                updateProButtons();
                EventBus.getDefault().post(new PremiumChangedEvent());
            }
        }).show2(type);
    }

    private void bindClickListeners() {
        btnParent.setOnClickListener(this::onParentClick);
        btnDownload.setOnClickListener(this::onDownloadClick);
        btnHistory.setOnClickListener(this::onHistoryClick);
        btnOpenInsta.setOnClickListener(this::onOpenInstaClick);
        btnSettings.setOnClickListener(this::onSettingsClick);
        btnGetPro.setOnClickListener(this::onGetProClick);
        btnAllowPermission.setOnClickListener(this::onAllowPermissionClick);

        vpgMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                FileUtils.hideKeyboard(vpgMain);
                // Keeps the indicator and labels in step when the user swipes; selectTab sets the
                // same current item again, and ViewPager does not report a page it is already on,
                // so this does not loop.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onParentClick(View view) {
        FileUtils.hideKeyboard(btnParent);
    }

    private void onDownloadClick(View view) {
        selectTab(0);
    }

    private void onHistoryClick(View view) {
        selectTab(1);
    }

    private void onOpenInstaClick(View view) {
        // The action runs 150 ms after the tap through a Handler on the current (main) thread's
        // looper; the settings and offer buttons below use the same delay.
        new Handler().postDelayed(() -> {
            openInstagram();
        }, 150);
    }

    private void openInstagram() {
        FileUtils.openInApp(this, "com.instagram.android", "https://www.instagram.com", "");
    }

    private void onSettingsClick(View view) {
        new Handler().postDelayed(() -> {
            openSettings();
        }, 150);
    }

    private void openSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    private void onGetProClick(View view) {
        new Handler().postDelayed(() -> {
            showToolbarOffer();
        }, 150);
    }

    private void showToolbarOffer() {
        showOffer("offer_from_toolbar_icon");
    }

    private void onAllowPermissionClick(View view) {
        if (permanentlyDenied) {
            //user denied flagging NEVER ASK AGAIN
            Intent i = new Intent();
            // Opens this app's own details page in system settings, the only place a permanently
            // denied permission can be granted; onResume refreshes the panels on return.
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(i);

        } else {
            //first or second denial but no flag
            requestStoragePermissions(permissionsRequired);
        }
    }

    private void selectTab(int tabIndex) {
        viewLineToolbar.moveToPage(tabIndex);
        vpgMain.setCurrentItem(tabIndex);

        int tabSelectedColor = getResources().getColor(R.color.tab_selected);
        int tabUnselectedColor = getResources().getColor(R.color.tab_unselected);

        // Only index 0 counts as downloads; any other index colors the history label as selected.
        if (tabIndex == 0) {
            //click download
            txtDownload.setTextColor(tabSelectedColor);
            txtHistory.setTextColor(tabUnselectedColor);
        } else {
            //click history
            txtDownload.setTextColor(tabUnselectedColor);
            txtHistory.setTextColor(tabSelectedColor);
        }
    }

    private int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        return screenWidth;
    }

    @Override
    public void onBackPressed() {
        // Back first returns to the downloads page from any other page and consumes the press.
        if (vpgMain.getCurrentItem() != 0) {
            vpgMain.setCurrentItem(0);
            return;
        }

        if (shouldShowRate()) {
            final RateDialog rateDialog = new RateDialog(this, R.style.DialogTheme);
            // Starts the dialog at zero, so the rating read later comes only from the user's
            // input.
            rateDialog.setRating(0);
            rateDialog.setListener(new RateDialog.RateListener() {
                @Override
                public void onSubmit() {
                    rateDialog.dismiss();
                    handleRateResult(rateDialog);
                }

                @Override
                public void onLater() {
                    // Closing with "later" does not store "is_rate", so the dialog appears again
                    // on the next exit from page 0.
                    finish();
                }
            });
            rateDialog.show();

        } else if (exitPending) {
            super.onBackPressed();

        } else {
            exitPending = true;
            Toast toast = Toast.makeText(this, getResources().getString(R.string.press_back_again_to_exit), Toast.LENGTH_SHORT);
            toast.show();
            // Example: back at 0 s shows the toast, back at 1.5 s exits, and back at 2.5 s after
            // the reset shows the toast again.
            new Handler().postDelayed(() -> {
                resetExitPending();
            }, 2000);
        }
    }

    private void resetExitPending() {
        exitPending = false;
    }

    private void handleRateResult(final RateDialog dialog) {
        // Stored before either branch, so the rating dialog is never offered again once a rating
        // has been submitted.
        Hawk.put("is_rate", true);
        final int rating = dialog.getRating();
        // A rating of 3 or less, such as 3, opens the feedback dialog; 4 or 5 sends the rating
        // with empty feedback and opens the store page for this package id. Both branches finish
        // the activity.
        if (rating <= 3) {
            //rate xấu thì hiện feedback
            dialog.dismiss();
            FeedbackDialog feedbackDialog = new FeedbackDialog(this, R.style.DialogTheme);
            feedbackDialog.setListener(new FeedbackDialog.FeedbackListener() {
                @Override
                public void onFeedbackSubmit() {
                    submitRating(rating, feedbackDialog.getFeedback());
                    finish();
                }

                @Override
                public void onFeedbackLater() {
                    submitRating(rating, "");
                    finish();
                }
            });
            feedbackDialog.show();

        } else {
            submitRating(rating, "");
            //rate tốt thì mở trang rate
            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            startActivity(intent);
            finish();
        }
    }

    private void submitRating(int rating, String feedback) {
        SupportHelper.sendFeedback(this, rating, feedback);
    }

    private boolean shouldShowRate() {
        // Only the presence of the key matters, not the value stored under it.
        return Hawk.get("is_rate") == null;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before the activity uses it, so resources read later come
        // from the wrapped context.
        super.attachBaseContext(ContextWrapperHelper.wrap(newBase));
    }
}
