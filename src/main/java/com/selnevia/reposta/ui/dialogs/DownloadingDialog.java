/*
 * Shows one download's progress and result in a non-cancelable dialog, then offers repost and view
 * actions. After the first layout pass, it records the progress bar width, makes a time-based
 * service id and starts DownloadService with the metadata and that id. Results arrive on the main
 * thread as EventBus events, and each handler drops events carrying a different id. A completed
 * result swaps the progress panel for the downloaded panel and keeps the file paths and video
 * flags for repost and view. dismiss unregisters from EventBus and tells the DismissListener.
 */
package com.selnevia.reposta.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.selnevia.reposta.R;
import com.selnevia.reposta.entities.MetaDataExternal;
import com.selnevia.reposta.entities.MetaDataUrl;
import com.selnevia.reposta.service.DownloadService;
import com.selnevia.reposta.ui.activities.ViewIgActivity;
import com.selnevia.reposta.ui.activities.ViewPostActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import unnamed.AnalyticsLogger;
import unnamed.BaseDialog;
import unnamed.DownloadPagerAdapter;
import unnamed.DownloadResultEvent;
import org.greenrobot.eventbus.EventBus;
import unnamed.FileUtils;
import unnamed.MediaMetadataLoader;
import unnamed.PageEvent;
import unnamed.PositionFlag;
import unnamed.PositionSelection;
import unnamed.ProgressEvent;

public class DownloadingDialog extends BaseDialog {

    @BindView(R.id.lx)
    ViewPager vpgDownloading;
    @BindView(R.id.h4)
    ProgressBar pgbDownloading;
    @BindView(R.id.l2)
    TextView txtPercentDownload;
    @BindView(R.id.hs)
    RelativeLayout rlPercentDownload;

    @BindView(R.id.g0)
    LinearLayout llDownloaded;
    @BindView(R.id.g1)
    LinearLayout llDownloading;
    @BindView(R.id.bf)
    TextView btnRePost;
    @BindView(R.id.bu)
    TextView btnView;
    @BindView(R.id.ff)
    ScrollingPagerIndicator indicator;
    @BindView(R.id.l6)
    TextView txtUserName;
    @BindView(R.id.hi)
    RelativeLayout rlAdContainer;
    @BindView(R.id.l5)
    TextView txtTitle;
    @BindView(R.id.av)
    ImageView btnCloseX;

    private MetaDataUrl metaDataUrl;
    private DismissListener listener;
    /**
     * Matches incoming events to this dialog's download. It stays 0 until the first layout pass
     * assigns it.
     */
    private int serviceId;
    /**
     * The progress bar's width, read once after layout and used to place the percent label.
     */
    private int barWidth;
    /**
     * The progress bar's upper bound, taken from an integer resource; percentages are scaled onto
     * it.
     */
    private int maxProgress;
    /**
     * Null until a completed DownloadResultEvent arrives. It is indexed by pager position, in
     * parallel with videoFlags.
     */
    private ArrayList<String> downloadedPaths;
    private boolean[] videoFlags;

    public DownloadingDialog(Context context, MetaDataUrl data, DismissListener dismissListener) {
        super(context);
        // Registration happens before the service is started, which only happens after layout. The
        // overridden dismiss undoes it.
        EventBus.getDefault().register(this);

        this.metaDataUrl = data;
        this.listener = dismissListener;
        bindMetaData();
        registerLayoutListener();

    }

    @Override
    public void setupDialog() {
        // The dialog is non-cancelable, so it closes through the close button, the back-key
        // handler, an event or a view action. Each of these ends in the overridden dismiss.
        setCancelable(false);
        setKeyListener();
        loadAd();
    }

    private void onCloseClick(View view) {
        new Handler().postDelayed(this::dismiss, 150);
    }

    @Override
    public void bindListeners() {
        btnCloseX.setOnClickListener(this::onCloseClick);
        btnRePost.setOnClickListener(this::onRePostClick);
    }

    private void onRePostClick(View view) {
        new Handler().postDelayed(this::onRepostAction, 150);
    }

    private void onRepostAction() {
        // Without paths, the share step is skipped, but the event is still logged and the ad call
        // still made.
        if (downloadedPaths != null) {
            int position = vpgDownloading.getCurrentItem();
            // The page on screen picks both the file and its video flag, so paths and flags must
            // line up with the pager pages.
            FileUtils.copyAndShare(getContext(), downloadedPaths.get(position), metaDataUrl.getDescription(), videoFlags[position]);
        }
        AnalyticsLogger.logEvent(getContext(), "it_repost");
        AnalyticsLogger.showAd(getContext(), "it_repost");
    }

    private void registerLayoutListener() {
        pgbDownloading.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed at once, so the width is read and the service started
                // only on the first layout.
                pgbDownloading.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The width is 0 before layout, which is why this waits for the global layout
                // callback.
                barWidth = pgbDownloading.getWidth();
                serviceId = generateServiceId();
                // call service
                Intent intent = new Intent(getContext(), DownloadService.class);
                intent.putExtra("data_item", metaDataUrl);
                intent.putExtra("service_id", serviceId);
                getContext().startService(intent);
            }
        });
    }

    private void loadAd() {
        // The native ad is shown only when enabled for this key and the container exists.
        // Preloading runs either way.
        if (AnalyticsLogger.isAdEnabled(getContext(), "9_ad_download")) {
            if (rlAdContainer != null) {
                rlAdContainer.setVisibility(View.VISIBLE);
                AnalyticsLogger.showNativeAd(getContext(), "9_ad_download", rlAdContainer, R.layout.bj);
            }
        }
        AnalyticsLogger.preloadAd(getContext(), "9_ad_download");
    }

    // Id of this download, taken from the time elapsed since a fixed point in time
    private int generateServiceId() {
        long nowMillis = System.currentTimeMillis();
        // The cast keeps only the low 32 bits of the elapsed milliseconds, so the id can be
        // negative and wraps around over time.
        return ((int) (nowMillis - 1528007584000L));
    }

    @Override
    public int getLayoutId() {
        return R.layout.au;
    }

    private void bindMetaData() {
        // Any failure here is caught and printed, which leaves the views partly filled instead of
        // stopping construction.
        try {
            txtUserName.setText(metaDataUrl.getUserName());

            rlPercentDownload.setX(0);
            maxProgress = getContext().getResources().getInteger(R.integer.k);

            DownloadPagerAdapter adapter = new DownloadPagerAdapter(metaDataUrl.getMetaItemUrls());
            vpgDownloading.setAdapter(adapter);
            indicator.attachToPager(vpgDownloading);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setKeyListener() {
        setOnKeyListener((dialogInterface, keyCode, event) -> onBackKey(dialogInterface, keyCode, event));
    }

    /**
     * Consumes every key event; only the back key closes the dialog.
     */
    private boolean onBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return true;
    }

    @Override
    public void dismiss() {
        EventBus.getDefault().unregister(this);
        listener.onDismiss();
        AnalyticsLogger.logEvent(getContext(), "it_close");
        AnalyticsLogger.showAd(getContext(), "it_close");
        super.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiverEventBus(PositionFlag data) {
        if (data.getServiceId() != serviceId) {
            return;
        }

        // A checked flag returns to the downloading panel and hides the page indicator. An
        // unchecked flag changes nothing.
        if (data.isChecked()) {
            llDownloading.setVisibility(View.VISIBLE);
            llDownloaded.setVisibility(View.INVISIBLE);
            indicator.setVisibility(View.INVISIBLE);

        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiverEventBus(ProgressEvent data) {
        if (data.getServiceId() != serviceId) {
            return;
        }
        txtPercentDownload.setText(data.getProgress() + "%");
        // Example with progress 50, barWidth 1000: the bar is set to maxProgress*50/100 with
        // integer division, and the label x is 50*1000/100 - 50/10 + 12 = 500 - 5 + 12 = 507.
        pgbDownloading.setProgress((maxProgress * data.getProgress() / 100));
        // The progress/10 term pulls the label slightly further left as progress grows, up to 10
        // at 100 percent.
        float deltaX = ((float) data.getProgress() * barWidth / 100) - (float) data.getProgress() / 10;
        rlPercentDownload.setX(deltaX + 12);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiverEventBus(PositionSelection data) {
        if (data.getServiceId() != serviceId) {
            return;
        }
        // A selected position closes the dialog through the overridden dismiss. Unselected ones
        // are ignored.
        if (data.isSelected()) {
            dismiss();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiverEventBus(DownloadResultEvent loadedEvent) {
        // Incomplete results are dropped before the id is even checked. A completed one switches
        // to the downloaded panel, stores paths and flags for repost, and resets the pager to its
        // first page.
        if (!loadedEvent.isCompleted()) {
            return;
        }
        if (loadedEvent.getServiceId() != serviceId) {
            return;
        }
        txtTitle.setText(getContext().getResources().getString(R.string.bc));
        downloadedPaths = loadedEvent.getFilePaths();
        videoFlags = loadedEvent.getFlags();
        llDownloading.setVisibility(View.INVISIBLE);
        llDownloaded.setVisibility(View.VISIBLE);
        updateViewButton();
        vpgDownloading.setCurrentItem(0);
        // The indicator stays hidden for a single item; any other count shows it.
        if (metaDataUrl.getMetaItemUrls().size() != 1) {
            indicator.setVisibility(View.VISIBLE);
        }
    }

    private void updateViewButton() {
        // URLs containing the "p" or "stories" segment built by FileUtils.wrapSlashes get the post
        // viewer with metadata for every file. Others get the single viewer with the first file
        // only. Metadata is loaded now, when the result arrives, not on click.
        if (metaDataUrl.getUrlPost().contains(FileUtils.wrapSlashes("p"))
                || metaDataUrl.getUrlPost().contains(FileUtils.wrapSlashes("stories"))) {
            btnView.setText(getContext().getString(R.string.bh));
            ArrayList<MetaDataExternal> dataViewPost = MediaMetadataLoader.loadMetadataList(getContext(), downloadedPaths);
            btnView.setOnClickListener(view -> onViewPostClick(dataViewPost, view));
        } else {
            btnView.setText(getContext().getString(R.string.bd));
            MetaDataExternal dataViewIg = MediaMetadataLoader.loadMetadata(getContext(), downloadedPaths.get(0));
            btnView.setOnClickListener(view -> onViewIgClick(dataViewIg, view));
        }
    }

    private void onViewPostClick(ArrayList<MetaDataExternal> dataViewPost, View view) {
        Intent intent = new Intent(getContext(), ViewPostActivity.class);
        intent.putExtra("metadata_external", dataViewPost);
        getContext().startActivity(intent);
        dismiss();
    }

    private void onViewIgClick(MetaDataExternal dataViewIg, View view) {
        Intent intent = new Intent(getContext(), ViewIgActivity.class);
        intent.putExtra("metadata_external", dataViewIg);
        getContext().startActivity(intent);
        dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiverEventBus(PageEvent pageEvent) {
        if (pageEvent.getServiceId() != serviceId) {
            return;
        }
        // Moves the pager one page past the reported position; for example, position 2 shows page
        // 3.
        vpgDownloading.setCurrentItem(pageEvent.getPosition() + 1);
    }

    public interface DismissListener {
        void onDismiss();
    }
}
