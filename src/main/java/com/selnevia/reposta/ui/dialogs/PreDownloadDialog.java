/*
 * Previews a post before download: a pager over its media items, the author's avatar and names, a
 * like count, a description and a post time. Callers chain configure, optionally showProgress, and
 * then bindMetaData when data arrives, which reports onDownloadRequested or onUnavailable.
 * Download waits 150 ms, saves the post URL to recents, opens DownloadingDialog and closes this
 * dialog. Cancel and back both close the dialog and report onDownloadComplete, and cancel also
 * removes the post from recents. The dialog is not cancelable and consumes every key.
 */
package com.selnevia.reposta.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.github.florent37.viewanimator.ViewAnimator;
import com.selnevia.reposta.R;
import com.selnevia.reposta.entities.MetaDataUrl;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Date;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import unnamed.AnalyticsLogger;
import unnamed.BaseDialog;
import unnamed.FileUtils;
import unnamed.DownloadPagerAdapter;
import unnamed.PostUtils;

public class PreDownloadDialog extends BaseDialog {

    @BindView(R.id.fd)
    RoundedImageView imvThumbUser;
    @BindView(R.id.kw)
    TextView txtNameUser;
    @BindView(R.id.kt)
    TextView txtFullName;
    @BindView(R.id.er)
    ImageView imvCircleUser;
    @BindView(R.id.lz)
    ViewPager vpgPreDownload;
    @BindView(R.id.ff)
    ScrollingPagerIndicator indicator;
    @BindView(R.id.ay)
    TextView btnDownload;
    @BindView(R.id.aq)
    TextView btnCancel;
    @BindView(R.id.kz)
    TextView txtNumberLike;
    @BindView(R.id.kq)
    TextView txtDescription;
    @BindView(R.id.l4)
    TextView txtTimePost;
    @BindView(R.id.hu)
    RelativeLayout rlProgress;
    @BindView(R.id.hl)
    RelativeLayout rlContainer;

    /**
     * Set by configure. bindMetaData, dismissDialog(true) and the download-finished callback all
     * call it without a null check, so configure must come first.
     */
    private PreDownloadListener listener;
    /**
     * Stays null until bindMetaData gets non-null data. startDownload and cancelDownload branch on
     * it.
     */
    private MetaDataUrl metaData;
    /**
     * Only handed back to the listener through onUnavailable.
     */
    private String url;
    private String cookie;
    /**
     * Passed unchanged to onDownloadRequested. This class does not act on it.
     */
    private boolean autoDownload = false;

    public PreDownloadDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.az;
    }

    @Override
    public void setupDialog() {
        // Outside touches and default back handling do nothing, so back reaches only the key
        // listener set next.
        setCancelable(false);
        bindKeyListener();
    }

    private void onDownloadClick(View view) {
        new Handler().postDelayed(this::startDownload, 150);
    }

    @Override
    public void bindListeners() {
        btnDownload.setOnClickListener(this::onDownloadClick);
        btnCancel.setOnClickListener(this::onCancelClick);
    }

    /**
     * With null metaData nothing is saved or downloaded, and the dialog still closes without
     * notifying the listener. Runs once: a second quick tap finds the dialog already closed.
     */
    private void startDownload() {
        if (!isShowing()) {
            return;
        }

        if (metaData != null) {
            PostUtils.saveRecent(getContext(), metaData.getUrlPost());

            // this::onDownloadFinished keeps this dialog referenced, so its listener still gets
            // onDownloadComplete whenever DownloadingDialog invokes it, even after this dialog is
            // dismissed.
            DownloadingDialog downloadingDialog = new DownloadingDialog(
                    getContext(),
                    metaData,
                    this::onDownloadFinished
            );
            downloadingDialog.show();

            AnalyticsLogger.logEvent(getContext(), "it_download");
            AnalyticsLogger.logEventAll(getContext(), "it_download");
        }

        // false keeps dismissDialog from reporting onDownloadComplete here. That report comes from
        // the DownloadingDialog callback instead.
        dismissDialog(false);
    }

    private void onDownloadFinished() {
        listener.onDownloadComplete();
    }

    private void onCancelClick(View view) {
        new Handler().postDelayed(this::cancelDownload, 150);
    }

    private void cancelDownload() {
        // Dismisses and reports first, then removes the recent entry and logs. There is no
        // isShowing check, so each tap runs the whole step.
        dismissDialog(true);
        String normalLink = "??";
        // Without metaData, the literal string assigned above goes to removeRecent.
        if (metaData != null) {
            normalLink = metaData.getUrlPost();
        }
        PostUtils.removeRecent(getContext(), normalLink);

        AnalyticsLogger.logEvent(getContext(), "it_cancel");
        AnalyticsLogger.logEventAll(getContext(), "it_cancel");
    }

    private void bindKeyListener() {
        // Every key is consumed; back additionally closes the dialog and notifies the listener
        setOnKeyListener((DialogInterface dialogInterface, int keycode, KeyEvent event) -> {

            if (keycode == KeyEvent.KEYCODE_BACK) {
                dismissDialog(true);
            }
            return true;
        });
    }

    /**
     * With a 1 ms duration the switch is nearly instant: the progress layer scales and fades in
     * from 0 to 1 while the content fades out. bindMetaData reverses this over 200 ms.
     */
    public PreDownloadDialog showProgress() {
        ViewAnimator.animate(rlProgress)
                .scale(0f, 1f)
                .alpha(0f, 1f)
                .duration(1)
                .start();
        ViewAnimator.animate(rlContainer)
                .alpha(1f, 0f)
                .duration(1)
                .start();
        return this;
    }

    public PreDownloadDialog bindMetaData(MetaDataUrl metaData) {
        // Clearing first keeps text from earlier data off screen. txtFullName, the avatar and the
        // pager are not cleared here.
        clearTexts();
        // null: the listener gets onUnavailable with url, then onDownloadComplete via
        // dismissDialog(true), and the dialog closes.
        if (metaData == null) {
            // url is the value given to configure. The null path then reports onDownloadComplete
            // through dismissDialog(true) as well.
            listener.onUnavailable(url);
            dismissDialog(true);
            return this;
        }

        // Called before metaData is stored or any view is filled.
        listener.onDownloadRequested(autoDownload);
        this.metaData = metaData;

        ViewAnimator.animate(rlProgress)
                .alpha(1f, 0f)
                .duration(200)
                .start();
        // The content fades in while scaling from 90% to full size, in step with the progress
        // fade-out.
        ViewAnimator.animate(rlContainer)
                .scale(0.9f, 1f)
                .alpha(0f, 1f)
                .duration(200)
                .start();

        // getMetaItemUrls must be non-null, since the adapter receives it directly and size() is
        // called on it next.
        DownloadPagerAdapter adapter = new DownloadPagerAdapter(this.metaData.getMetaItemUrls());
        vpgPreDownload.setAdapter(adapter);
        indicator.attachToPager(vpgPreDownload);

        // Exactly one item hides the dots with alpha 0 while they keep their layout space. Zero or
        // several items show them.
        if (this.metaData.getMetaItemUrls().size() == 1) {
            indicator.setAlpha(0f);
        } else {
            indicator.setAlpha(1f);
        }

        // The try covers only exceptions thrown while starting the request, such as Glide.with
        // rejecting a destroyed Activity. Load failures arrive later and are not caught here.
        try {
            Glide.with(getContext())
                    .load(this.metaData.getUrlAvatar())
                    .into(imvThumbUser);
        } catch (Exception e) {
            e.printStackTrace();
        }

        txtFullName.setText(metaData.getFullName());
        txtNameUser.setText(this.metaData.getUserName());
        String like = FileUtils.formatQuantity(
                this.metaData.getNumberLike(),
                getContext().getResources().getString(R.string.fx),
                false
        );
        txtNumberLike.setText(like);
        // A non-empty description is shown. An empty one falls back to the title if it is
        // non-null. A null description leaves the field empty, as clearTexts set it, even when a
        // title exists.
        if (this.metaData.getDescription() != null) {
            if (!this.metaData.getDescription().equals("")) {
                txtDescription.setText(this.metaData.getDescription());
            } else if (this.metaData.getTitle() != null) {
                txtDescription.setText(this.metaData.getTitle());
            }
        }

        // time
        Date dateOfPost = new Date(this.metaData.getTimePost() * 1000L);
        Date current = new Date(System.currentTimeMillis());
        // dateOfPost treats getTimePost as seconds and multiplies by 1000L, so the product is
        // computed as a long. Both dates go through the shared FileUtils.dateFormat and are
        // compared as strings.
        String formatPost = FileUtils.dateFormat.format(dateOfPost);
        String formatCurr = FileUtils.dateFormat.format(current);
        // Different strings show the formatted post date. Equal strings show the hours and minutes
        // elapsed instead.
        if (!formatPost.equals(formatCurr)) {
            txtTimePost.setText(formatPost);
        } else {
            long timeDf = current.getTime() - dateOfPost.getTime();
            // Example: 3 h 25 min 40 s elapsed is 12,340,000 ms. 12,340,000 / 3,600,000 gives 3
            // hours, and the remaining 1,540,000 / 60,000 gives 25 minutes, with the seconds
            // dropped. A post time ahead of the clock makes timeDf negative, and truncating
            // division then gives zero or negative counts.
            long hours = timeDf / (1000 * 60 * 60);

            timeDf = (timeDf % (1000 * 60 * 60));
            long mins = timeDf / (1000 * 60);
            // Concatenates the hours with string fw, the minutes with string fy, and then appends
            // string fv.
            String stringTime = FileUtils.formatQuantity(hours,
                    getContext().getResources().getString(R.string.fw), false)
                    + FileUtils.formatQuantity(mins,
                    getContext().getResources().getString(R.string.fy), false)
                    + getContext().getResources().getString(R.string.fv);
            txtTimePost.setText(stringTime);
        }

        return this;
    }

    private void clearTexts() {
        txtDescription.setText("");
        txtNameUser.setText("");
        txtNumberLike.setText("");
        txtTimePost.setText("");
    }

    /**
     * Must run before bindMetaData and before any button tap, since those paths call the listener.
     * It returns this for chaining.
     */
    public PreDownloadDialog configure(
            PreDownloadListener listener,
            String url,
            String cookie,
            boolean autoDownload
    ) {
        this.listener = listener;
        this.url = url;
        this.cookie = cookie;
        this.autoDownload = autoDownload;

        return this;
    }

    /**
     * With cancel true, onDownloadComplete is reported before dismissing. With false the dialog is
     * only dismissed.
     */
    public void dismissDialog(boolean cancel) {
        if (cancel) {
            listener.onDownloadComplete();
        }
        dismiss();
    }

    public interface PreDownloadListener {

        void onDownloadComplete();

        void onUnavailable(String url);

        void onDownloadRequested(boolean autoDownload);
    }
}
