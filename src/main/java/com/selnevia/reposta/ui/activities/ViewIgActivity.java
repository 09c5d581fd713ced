/*
 * Plays one saved video file full screen and shows cached post details over it. onCreate binds the
 * views, reads the MetaDataExternal extra and starts the VideoView, then wires the listeners.
 * onResume restarts playback at savedPosition and starts a polling runnable that keeps the seek
 * bar and time text in step until onPause or completion removes it. Taps on the side areas toggle
 * the overlay, or seek five seconds when doubled, and the center area toggles the overlay and
 * system bars. Buttons share, repost, open, delete or refresh the post; refresh crawls the post
 * link, caches the result in Hawk and re-renders the details through bindPostInfo.
 */
package com.selnevia.reposta.ui.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.florent37.viewanimator.ViewAnimator;
import com.selnevia.reposta.R;
import com.selnevia.reposta.entities.Account;
import com.selnevia.reposta.entities.MetaDataExternal;
import com.selnevia.reposta.entities.MetaDataUrl;
import com.selnevia.reposta.ui.dialogs.AccountDialog;
import com.selnevia.reposta.ui.dialogs.DeleteDialog;
import com.selnevia.reposta.ui.dialogs.PrivateDialog;
import com.selnevia.reposta.ui.frags.DownloadFrag;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.Date;

import unnamed.AccountStore;
import unnamed.AnalyticsLogger;
import unnamed.FileUtils;
import unnamed.LinkCrawler;
import unnamed.ShortcodeUtils;
import unnamed.StorageConstants;

public class ViewIgActivity extends AppCompatActivity
{
    private View decorView;
    private MetaDataExternal metaData;
    /**
     * Parsed from the metadata's duration string; it stays 0 when the extra is missing, and
     * updateProgress checks for that before dividing.
     */
    private int durationMs;
    /**
     * Maximum seek bar value, read from an integer resource; positions are scaled between
     * milliseconds and this range in both directions.
     */
    private int progressScale;
    private boolean paused = false;
    /**
     * Last position sampled by updateProgress; resumePlayback seeks back to it, so returning to
     * the screen continues where polling last saw the video.
     */
    private int savedPosition = 0;
    private Handler progressHandler;
    private Runnable progressRunnable;
    /**
     * Set when the video ends, so the next play tap restarts both the video and the polling
     * runnable that onVideoCompletion removed.
     */
    private boolean completed = false;
    /**
     * Tap counters whose parity separates a pending single-tap action (odd) from a double-tap seek
     * (even).
     */
    private int nextTapCount = 0;
    private int prevTapCount = 0;
    /**
     * Each one holds only the pending single-tap timeout for its side, so clearing it never
     * cancels the icon-fade posts, which go through fresh Handlers.
     */
    private Handler nextHandler = new Handler();
    private Handler prevHandler = new Handler();
    private final long animDurationMs = 500;
    private final long shortDelayMs = 100;
    private final int seekStepMs = 5000;
    private final long longDelayMs = 200;
    /**
     * True while the user drags the seek bar, so polling stops overwriting the thumb position.
     */
    private boolean seeking = false;
    /**
     * Read by onBackPressed, which runs the analytics calls only when this is true; the video
     * error path clears it before leaving.
     */
    private boolean finishOnBack = true;
    /**
     * Set just before the overlay changes the system UI flags itself, so the next visibility
     * callback is consumed without touching the bottom margin.
     */
    private boolean ignoreUiVisibility = false;
    /**
     * Remembers which bottom margin the last visibility callback chose, so showSystemUi can
     * re-apply the same one.
     */
    private boolean barsVisibleMargin = true;
    private final int marginSmall = 12;
    private final int marginLarge = 60;
    private AccountDialog accountDialog;
    private PrivateDialog privateDialog;
    /**
     * True between onStop and the next onResume; late crawl callbacks check it and skip UI work.
     */
    private boolean stopped = false;

    private View.OnTouchListener nextTapListener = this::onNextTouch;
    private View.OnTouchListener prevTapListener = this::onPrevTouch;
    private View.OnTouchListener centerTapListener = this::onCenterTouch;

    @BindView(R.id.ap) ImageView btnBack;
    @BindView(R.id.bh) LinearLayout btnRepost;
    @BindView(R.id.bj) LinearLayout btnShare;
    @BindView(R.id.b8) LinearLayout btnOpenInsta;
    @BindView(R.id.ax) LinearLayout btnDelete;
    @BindView(R.id.hl) RelativeLayout rlContainer;
    @BindView(R.id.kz) TextView txtNumberLike;
    @BindView(R.id.kq) TextView txtDescription;
    @BindView(R.id.l4) TextView txtTimePost;
    @BindView(R.id.lk) VideoView videoContainer;
    @BindView(R.id.l6) TextView txtUserName;
    @BindView(R.id.ba) ImageView btnPlay;
    @BindView(R.id.i3) SeekBar sbVideo;
    @BindView(R.id.ks) TextView txtDuration;
    @BindView(R.id.f4) ImageView imvPre1;
    @BindView(R.id.f5) ImageView imvPre2;
    @BindView(R.id.f6) ImageView imvPre3;
    @BindView(R.id.bp) RelativeLayout btnTapPrev;
    @BindView(R.id.ez) ImageView imvNext1;
    @BindView(R.id.f0) ImageView imvNext2;
    @BindView(R.id.f1) ImageView imvNext3;
    @BindView(R.id.bo) RelativeLayout btnTapNext;
    @BindView(R.id.bn) RelativeLayout btnTapCenter;
    @BindView(R.id.hj) RelativeLayout rlBottom;
    @BindView(R.id.bg) ImageView btnRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call stays ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        decorView = getWindow().getDecorView();
        setContentView(R.layout.a_);
        // Fills the @BindView fields; every later step reads them, so this must follow
        // setContentView directly.
        ButterKnife.bind(this);

        // The overlay starts fully shown; toggleControls later fades from whatever alpha it has at
        // that moment.
        rlContainer.setAlpha(1.0f);
        rlContainer.setVisibility(View.VISIBLE);

        // Bars are shown and the first bottom margin is set before the visibility listener exists,
        // and loadMetaData starts playback before setupListeners attaches the completion listener.
        showSystemUi();
        registerUiVisibilityListener();
        loadMetaData();
        setupListeners();
        logScreenView();
    }

    private void logScreenView()
    {
        AnalyticsLogger.logScreen(this, "it_detail");
    }

    private void registerUiVisibilityListener()
    {
        decorView.setOnSystemUiVisibilityChangeListener(this::onSystemUiVisibilityChanged);
    }

    /**
     * The bottom bar margin follows the navigation bar: 60 dp while the HIDE_NAVIGATION bit is
     * clear and 12 dp while it is set. The first callback after toggleControls is swallowed once.
     */
    private void onSystemUiVisibilityChanged(int visibility)
    {
        if(ignoreUiVisibility)
        {
            ignoreUiVisibility = false;
            return;
        }
        if((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0)
        {
            barsVisibleMargin = true;
            applyBottomMargin(marginLarge);
        }
        else
        {
            barsVisibleMargin = false;
            applyBottomMargin(marginSmall);
        }
    }

    private void hideSystemUi()
    {
        // IMMERSIVE with HIDE_NAVIGATION and FULLSCREEN hides both bars, while the LAYOUT flags
        // keep content laid out as if the bars were gone, so the video does not resize when they
        // come back.
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(flags);
    }

    private void showSystemUi()
    {
        // Keeps the layout flags but drops the hide flags, so bars reappear over the content
        // without a relayout. The margin is restored from barsVisibleMargin rather than from a
        // callback, because toggleControls suppresses the next one.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(flags);
        if(barsVisibleMargin)
        {
            applyBottomMargin(marginLarge);
        }
        else
        {
            applyBottomMargin(marginSmall);
        }
    }

    /**
     * Replaces rlBottom's layout params wholesale with match-parent width, wrap-content height and
     * only a bottom margin, converted from dp by FileUtils.dpToPx.
     */
    private void applyBottomMargin(int marginDp)
    {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, FileUtils.dpToPx(marginDp));
        rlBottom.setLayoutParams(lp);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // This also runs on the first resume right after onCreate, so progressHandler exists
        // before onPause, togglePlayback or onVideoCompletion use it.
        resumePlayback();
        stopped = false;
    }

    @Override
    public void onPause()
    {
        // Pauses and stops polling; savedPosition keeps the last sampled position for the next
        // resume.
        videoContainer.pause();
        btnPlay.setImageResource(R.drawable.et);
        progressHandler.removeCallbacks(progressRunnable);
        super.onPause();
    }

    @Override
    public void onStop()
    {
        stopped = true;
        super.onStop();
    }

    private void loadMetaData()
    {
        // Read before the null check, so progressScale is set even when the extra is missing.
        progressScale = getResources().getInteger(R.integer.l);
        metaData = getIntent().getParcelableExtra("metadata_external");
        // Without metadata nothing is bound, no video starts and durationMs stays 0.
        if(metaData == null)
        {
            return;
        }
        // Integer.parseInt throws NumberFormatException if the duration string is not a plain
        // integer.
        durationMs = Integer.parseInt(metaData.getDuration());
        String fileName = metaData.getFileName();
        txtUserName.setText(FileUtils.getPrefixBeforeAt(fileName));
        bindPostInfo(fileName);

        // The video path is dirPath joined with fileName; repost, share and delete repeat the same
        // join.
        String filePath = metaData.getDirPath() + File.separator + metaData.getFileName();
        videoContainer.setVideoPath(filePath);
        videoContainer.start();
    }

    /**
     * Fills the like count, caption and post time from the MetaDataUrl cached in Hawk under
     * FileUtils.extractTypeAndId(fileName). After onStop it does nothing at all.
     */
    private void bindPostInfo(String fileName)
    {
        if(stopped)
        {
            return;
        }
        MetaDataUrl metaDataUrl = Hawk.get(FileUtils.extractTypeAndId(fileName));
        if(metaDataUrl != null)
        {
            String numberLike = FileUtils.formatQuantity(metaDataUrl.getNumberLike(), getResources().getString(R.string.fx), false);
            txtNumberLike.setText(numberLike);
            // A non-empty description wins and an empty one falls back to the title. A null
            // description leaves the caption unchanged.
            if(metaDataUrl.getDescription() != null)
            {
                if(!metaDataUrl.getDescription().equals(""))
                {
                    txtDescription.setText(metaDataUrl.getDescription());
                }
                else if(metaDataUrl.getTitle() != null)
                {
                    txtDescription.setText(metaDataUrl.getTitle());
                }
            }
            // timePost holds seconds, so it is multiplied by 1000 to get the milliseconds Date
            // expects.
            Date dateTimePost = new Date(metaDataUrl.getTimePost() * 1000L);
            Date dateTimeNow = new Date(System.currentTimeMillis());
            String datePost = FileUtils.dateFormat.format(dateTimePost);
            String dateNow = FileUtils.dateFormat.format(dateTimeNow);
            // When the formatted post date differs from today's, the date is shown. On the same
            // formatted day the elapsed time is shown: 9,300,000 ms gives hours 2 and minutes
            // (9,300,000 % 3,600,000) / 60,000 = 35, joined with the unit strings and a suffix.
            if(!datePost.equals(dateNow))
            {
                txtTimePost.setText(datePost);
            }
            else
            {
                long distance = dateTimeNow.getTime() - dateTimePost.getTime();
                long hours = distance / 3600000L;
                String strHours = FileUtils.formatQuantity(hours, getResources().getString(R.string.fw), false);
                long minutes = (distance % 3600000L) / 60000L;
                String strMinutes = FileUtils.formatQuantity(minutes, getResources().getString(R.string.fy), false);
                String timePost = strHours + strMinutes + getResources().getString(R.string.fv);
                txtTimePost.setText(timePost);
            }
        }
        else
        {
            // With no cached post data, only the metadata's own date is shown; the like count and
            // caption keep their layout values.
            String datePost = FileUtils.dateFormat.format(metaData.getDate());
            txtTimePost.setText(datePost);
        }
    }

    private void resumePlayback()
    {
        // Playback starts here no matter what state the play button was in before the pause.
        videoContainer.start();
        btnPlay.setImageResource(R.drawable.es);
        // Seeking after start resumes at savedPosition, which is 0 on the first launch.
        videoContainer.seekTo(savedPosition);

        videoContainer.setOnErrorListener(this::onVideoError);

        // The handler is created once and reused, but the runnable is replaced on each resume, so
        // onPause removes the one posted here.
        if(progressHandler == null)
        {
            progressHandler = new Handler();
        }
        progressRunnable = this::updateProgress;
        progressHandler.post(progressRunnable);
    }

    /**
     * Shows an error toast and leaves the screen with finishOnBack false, so onBackPressed skips
     * the analytics calls. Returns false to the VideoView.
     */
    private boolean onVideoError(MediaPlayer mediaPlayer, int what, int extra)
    {
        Toast.makeText(this, getResources().getString(R.string.cn), Toast.LENGTH_LONG).show();
        finishOnBack = false;
        onBackPressed();
        return false;
    }

    /**
     * Runs about every millisecond. It samples the position into savedPosition and maps it to the
     * seek bar scale: with a scale of 1000, position 30,000 of 60,000 ms gives 500. The time text
     * shows whole seconds. The loop lasts until onPause or onVideoCompletion removes the callback.
     */
    private void updateProgress()
    {
        savedPosition = videoContainer.getCurrentPosition();
        int progress = 0;
        if(durationMs > 0)
        {
            progress = savedPosition * progressScale / durationMs;
        }
        if(!seeking)
        {
            sbVideo.setProgress(progress);
        }
        int seconds = savedPosition / 1000;
        txtDuration.setText(FileUtils.formatDuration(seconds));
        progressHandler.postDelayed(progressRunnable, 1);
    }

    private void setupListeners()
    {
        btnBack.setOnClickListener(this::onBackClick);
        btnPlay.setOnClickListener(this::onPlayClick);
        btnRepost.setOnClickListener(this::onRepostClick);
        btnShare.setOnClickListener(this::onShareClick);
        btnOpenInsta.setOnClickListener(this::onOpenInstaClick);
        btnDelete.setOnClickListener(this::onDeleteClick);

        sbVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            // Last value reported by the bar; it is read only when the drag ends.
            int progress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser)
            {
                progress = progressValue;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                // Maps the bar value back to milliseconds: with a scale of 1000 and a 60,000 ms
                // duration, progress 250 gives 15,000. The video seeks once on release, not on
                // every move.
                seeking = false;
                int pos = progress * durationMs / progressScale;
                videoContainer.seekTo(pos);
            }
        });

        videoContainer.setOnCompletionListener(this::onVideoCompletion);
        btnTapPrev.setOnTouchListener(prevTapListener);
        btnTapNext.setOnTouchListener(nextTapListener);
        btnTapCenter.setOnTouchListener(centerTapListener);
        txtUserName.setOnClickListener(this::onUserNameClick);
        btnRefresh.setOnClickListener(this::onRefreshClick);
    }

    /**
     * Each button action below runs 150 ms after the click, posted to a new main-thread Handler.
     */
    private void onBackClick(View view)
    {
        new Handler().postDelayed(this::goBack, 150);
    }

    /**
     * Setting finishOnBack first lets the analytics calls in onBackPressed run.
     */
    private void goBack()
    {
        finishOnBack = true;
        onBackPressed();
    }

    private void onPlayClick(View view)
    {
        new Handler().postDelayed(this::togglePlayback, 150);
    }

    /**
     * After completion, playback restarts and the polling that onVideoCompletion removed is posted
     * again. Otherwise the video pauses if it is playing and starts if not; pausing sets the same
     * icon that onPause uses.
     */
    private void togglePlayback()
    {
        paused = !paused;
        btnPlay.setImageResource(R.drawable.es);
        if(completed)
        {
            completed = false;
            videoContainer.start();
            progressHandler.postDelayed(progressRunnable, 1);
        }
        else
        {
            if(!videoContainer.isPlaying())
            {
                videoContainer.start();
                btnPlay.setImageResource(R.drawable.es);
            }
            else
            {
                videoContainer.pause();
                btnPlay.setImageResource(R.drawable.et);
            }
        }
    }

    private void onRepostClick(View view)
    {
        new Handler().postDelayed(this::repostWithCaption, 150);
    }

    /**
     * Passes the caption text shown at this moment, which may come from refreshed data, along with
     * the file to FileUtils.copyAndShare.
     */
    private void repostWithCaption()
    {
        String filePath = metaData.getDirPath() + File.separator + metaData.getFileName();
        FileUtils.copyAndShare(this, filePath, txtDescription.getText().toString(), true);
    }

    private void onShareClick(View view)
    {
        new Handler().postDelayed(this::shareFile, 150);
    }

    private void shareFile()
    {
        String filePath = metaData.getDirPath() + File.separator + metaData.getFileName();
        FileUtils.shareFile(this, filePath, true);
    }

    private void onOpenInstaClick(View view)
    {
        new Handler().postDelayed(this::openInInstagram, 150);
    }

    /**
     * Private-named files map through FileUtils.getIdFromKey and ShortcodeUtils.getOriginalName
     * into a /tv/<code>/ link. Other files append toUrlPath(fileName) to the site root.
     * File.separator is '/' on Android, so it serves as the URL separator.
     */
    private void openInInstagram()
    {
        String link;
        String fileName = metaData.getFileName();
        if(FileUtils.isPrivateName(fileName))
        {
            String shortCode = FileUtils.getIdFromKey(fileName);
            String shortCodeId = ShortcodeUtils.getOriginalName(shortCode);
            link = "https://www.instagram.com" + File.separator + "tv" + File.separator + shortCodeId + File.separator;
        }
        else
        {
            link = "https://www.instagram.com" + toUrlPath(metaData.getFileName());
        }
        FileUtils.openUrl(this, link);
    }

    private void onDeleteClick(View view)
    {
        new Handler().postDelayed(this::showDeleteDialog, 150);
    }

    /**
     * Confirmation dialog; deletePost runs only through its listener.
     */
    private void showDeleteDialog()
    {
        DeleteDialog deleteDialog = new DeleteDialog(this, R.style.ix);
        deleteDialog.setItemName("video");
        deleteDialog.setListener(this::deletePost);
        deleteDialog.show();
    }

    /**
     * Removes the video file, the .thumbuser/<user>.jpg thumbnail under the Hawk-stored external
     * parent (default StorageConstants.appDirectory) and the file's stored preference. It then
     * leaves the screen with analytics enabled.
     */
    private void deletePost()
    {
        String fileName = metaData.getFileName();
        FileUtils.deleteFile(metaData.getDirPath() + File.separator + fileName);
        String pathExternalParent = Hawk.get("path_external_parent", StorageConstants.appDirectory);
        FileUtils.deleteFile(pathExternalParent + File.separator + ".thumbuser" + File.separator + FileUtils.getPrefixBeforeAt(fileName) + ".jpg");
        FileUtils.deletePreference(fileName);
        Toast.makeText(this, getResources().getString(R.string.cm), Toast.LENGTH_SHORT).show();
        finishOnBack = true;
        onBackPressed();
    }

    /**
     * Stops polling, so the seek bar stays at the last sampled value. The completed flag makes the
     * next play tap restart polling.
     */
    private void onVideoCompletion(MediaPlayer mediaPlayer)
    {
        progressHandler.removeCallbacks(progressRunnable);
        btnPlay.setImageResource(R.drawable.et);
        completed = true;
    }

    private void onUserNameClick(View view)
    {
        openProfile();
    }

    /**
     * getPostPath returns null when no metadata was loaded, and TextUtils.isEmpty catches that
     * before refreshPost dereferences metaData.
     */
    private void onRefreshClick(View view)
    {
        String path = getPostPath();
        if(TextUtils.isEmpty(path))
        {
            Toast.makeText(this, R.string.el, Toast.LENGTH_SHORT).show();
            return;
        }
        refreshPost();
    }

    /**
     * When AccountStore says a login is needed, a reused PrivateDialog offers LoginActivity with
     * request code 3. Otherwise the post URL is built, as in openInInstagram for private names or
     * from getPostPath wrapped by FileUtils.wrapSlashes, and crawled with the current account.
     */
    private void refreshPost()
    {
        String fileName = metaData.getFileName();
        if(AccountStore.isLoginRequired())
        {
            if(privateDialog == null)
            {
                privateDialog = new PrivateDialog(this);
            }
            privateDialog
                    .setLinkType(DownloadFrag.LinkType.POST_LINK)
                    .setListener(this::openLogin)
                    .show();
        }
        else
        {
            String linkUrl;
            if(FileUtils.isPrivateName(fileName))
            {
                String shortCode = FileUtils.getIdFromKey(fileName);
                String shortCodeId = ShortcodeUtils.getOriginalName(shortCode);
                linkUrl = "https://www.instagram.com" + File.separator + "tv" + File.separator + shortCodeId + File.separator;
            }
            else
            {
                linkUrl = "https://www.instagram.com" + FileUtils.wrapSlashes(getPostPath());
            }
            downloadPost(AccountStore.getAccount(), linkUrl);
        }
    }

    private void openLogin()
    {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 3);
    }

    /**
     * Crawls urlLink with the given account. Success caches the result and re-renders the details.
     * Failure offers an account dialog whose selection calls downloadPost again with the chosen
     * account and the same URL, so retries chain through callbacks.
     */
    private void downloadPost(final Account account, final String urlLink)
    {
        LinkCrawler linkCrawler = new LinkCrawler(account, urlLink, DownloadFrag.LinkType.POST_LINK, new LinkCrawler.CrawlListener()
        {
            @Override
            public void onCrawled(MetaDataUrl metaDataUrl)
            {
                // bindPostInfo reads by extractTypeAndId(fileName). The refreshed data only appears if
                // this URL-based key is the same.
                String key = FileUtils.buildStorageKey(metaDataUrl.getUrlPost());
                Hawk.put(key, metaDataUrl);
                // bindPostInfo itself returns early if the activity has been stopped meanwhile.
                bindPostInfo(metaData.getFileName());
                Toast.makeText(ViewIgActivity.this, R.string.em, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCrawlFailed(DownloadFrag.LinkType linkType)
            {
                // No dialog is shown after onStop.
                if(stopped)
                {
                    return;
                }
                // The dialog is created once and reused, and setCallbacks replaces its listener on
                // each failure.
                if(accountDialog == null)
                {
                    accountDialog = new AccountDialog(ViewIgActivity.this);
                }
                accountDialog.setCallbacks(linkType, new AccountDialog.AccountActionListener()
                {
                    @Override
                    public void onAddAccount()
                    {
                        Intent intent = new Intent(ViewIgActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 3);
                    }

                    @Override
                    public void onAccountSelected(Account account, DownloadFrag.LinkType linkType)
                    {
                        downloadPost(account, urlLink);
                    }
                })
                        .show();
            }

            // The start and login-required callbacks do nothing on this screen.
            @Override
            public void onCrawlStart(String url, String cookie)
            {
            }

            @Override
            public void onLoginRequired(Account account, DownloadFrag.LinkType linkType)
            {
            }
        });
        linkCrawler.start();
    }

    /**
     * Joins the second and third '@'-separated parts of the file name: "name@p@abc" gives "p/abc".
     * A name with fewer than two '@' throws ArrayIndexOutOfBoundsException.
     */
    private String getPostPath()
    {
        if(metaData == null)
        {
            return null;
        }
        String[] parts = metaData.getFileName().split("@");
        return parts[1] + "/" + parts[2];
    }

    /**
     * The touch listeners always return true. Consuming ACTION_DOWN is what makes the layout
     * deliver the later ACTION_UP that the side handlers wait for.
     */
    private boolean onCenterTouch(View view, MotionEvent motionEvent)
    {
        handleCenterTap(motionEvent);
        return true;
    }

    private boolean onPrevTouch(View view, MotionEvent motionEvent)
    {
        handlePrevTap(motionEvent);
        return true;
    }

    private boolean onNextTouch(View view, MotionEvent motionEvent)
    {
        handleNextTap(motionEvent);
        return true;
    }

    /**
     * The center reacts to ACTION_DOWN only, so each press toggles once.
     */
    private void handleCenterTap(MotionEvent motionEvent)
    {
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
            toggleControls();
        }
    }

    /**
     * ignoreUiVisibility is set first because show/hideSystemUi trigger a visibility callback that
     * would otherwise reset the margin. Fades start from the current alpha, so an interrupted fade
     * continues from where it stopped. Hiding sets GONE only after the 500 ms fade ends.
     */
    private void toggleControls()
    {
        ignoreUiVisibility = true;
        if(rlContainer.getVisibility() != View.VISIBLE)
        {
            showSystemUi();
            rlContainer.setVisibility(View.VISIBLE);
            ViewAnimator.animate(rlContainer).alpha(rlContainer.getAlpha(), 1.0f).duration(animDurationMs).start();
        }
        else
        {
            hideSystemUi();
            ViewAnimator.animate(rlContainer).alpha(rlContainer.getAlpha(), 0.0f).duration(animDurationMs).onStop(this::hideControls).start();
        }
    }

    /**
     * Guards against rlContainer having been nulled, as ViewIgActivity_ViewBinding.unbind does,
     * before the fade ends.
     */
    private void hideControls()
    {
        if(rlContainer != null)
        {
            rlContainer.setVisibility(View.GONE);
        }
    }

    private void openProfile()
    {
        String userName = FileUtils.getPrefixBeforeAt(metaData.getFileName());
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("user_name", userName);
        startActivity(intent);
    }

    /**
     * Double taps are detected by parity. Tap 1 makes the count odd and schedules onPrevTapTimeout
     * after 200 ms. Tap 2 within that window makes it even, cancels the timeout and seeks back
     * 5,000 ms, with three icon fades staggered at 0, 100 and 200 ms. If no second tap comes, the
     * timeout bumps the count to even and toggles the overlay, so the next tap starts a fresh
     * pair.
     */
    private void handlePrevTap(MotionEvent motionEvent)
    {
        if(motionEvent.getAction() != MotionEvent.ACTION_UP)
        {
            return;
        }
        prevTapCount++;
        if(prevHandler != null)
        {
            prevHandler.removeCallbacksAndMessages(null);
        }

        boolean backward = (prevTapCount % 2) == 0;
        if(backward)
        {
            ViewAnimator.animate(imvPre1).alpha(0.0f, 1.0f, 0.0f).duration(animDurationMs).start();
            new Handler().postDelayed(this::fadeOutPrevIcon2, shortDelayMs);
            new Handler().postDelayed(this::fadeOutPrevIcon3, longDelayMs);
            // Subtracts seekStepMs from the current position and passes the result to seekTo as
            // is.
            videoContainer.seekTo(videoContainer.getCurrentPosition() - seekStepMs);
        }
        else if(prevHandler != null)
        {
            prevHandler.postDelayed(this::onPrevTapTimeout, longDelayMs);
        }
    }

    private void fadeOutPrevIcon2()
    {
        ViewAnimator.animate(imvPre2).alpha(0.0f, 1.0f, 0.0f).duration(animDurationMs).start();
    }

    private void fadeOutPrevIcon3()
    {
        ViewAnimator.animate(imvPre3).alpha(0.0f, 1.0f, 0.0f).duration(animDurationMs).start();
    }

    /**
     * Makes the count even again, so the next tap counts as a first tap.
     */
    private void onPrevTapTimeout()
    {
        prevTapCount++;
        toggleControls();
    }

    /**
     * Mirror of handlePrevTap on the other side: two taps within 200 ms seek forward 5,000 ms, and
     * a lone tap toggles the overlay after the delay.
     */
    private void handleNextTap(MotionEvent motionEvent)
    {
        if(motionEvent.getAction() != MotionEvent.ACTION_UP)
        {
            return;
        }
        nextTapCount++;
        if(nextHandler != null)
        {
            nextHandler.removeCallbacksAndMessages(null);
        }

        boolean forward = (nextTapCount % 2) == 0;
        if(forward)
        {
            ViewAnimator.animate(imvNext1).alpha(0.0f, 1.0f, 0.0f).duration(animDurationMs).start();
            new Handler().postDelayed(this::fadeOutNextIcon2, shortDelayMs);
            new Handler().postDelayed(this::fadeOutNextIcon3, longDelayMs);
            videoContainer.seekTo(videoContainer.getCurrentPosition() + seekStepMs);
        }
        else if(nextHandler != null)
        {
            nextHandler.postDelayed(this::onNextTapTimeout, longDelayMs);
        }
    }

    private void fadeOutNextIcon2()
    {
        ViewAnimator.animate(imvNext2).alpha(0.0f, 1.0f, 0.0f).duration(animDurationMs).start();
    }

    private void fadeOutNextIcon3()
    {
        ViewAnimator.animate(imvNext3).alpha(0.0f, 1.0f, 0.0f).duration(animDurationMs).start();
    }

    /**
     * Restores even parity, as onPrevTapTimeout does for the other side.
     */
    private void onNextTapTimeout()
    {
        nextTapCount++;
        toggleControls();
    }

    /**
     * Turns the type-and-id key into a URL path by replacing every '@' with '/'; the key's exact
     * shape comes from FileUtils.extractTypeAndId.
     */
    private String toUrlPath(String fileName)
    {
        return FileUtils.extractTypeAndId(fileName).replaceAll("@", "/");
    }

    /**
     * Ends and re-logs the screen in analytics only when finishOnBack is true, then lets default
     * back handling finish the activity.
     */
    @Override
    public void onBackPressed()
    {
        if(finishOnBack)
        {
            AnalyticsLogger.endScreen(this, "it_detail");
            AnalyticsLogger.logScreen(this, "it_detail");
        }
        super.onBackPressed();
    }
}
