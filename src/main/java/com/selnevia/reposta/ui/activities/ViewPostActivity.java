/*
 * Shows the media files of one saved post in a horizontally snapping pager, with a header for the
 * user, likes, caption and post time, and buttons to repost, share, open the post link, delete,
 * refresh or open the profile. The list arrives as a parcelable extra in onCreate; the header
 * always describes the first item, while repost follows the item last settled on by scrolling.
 * Refresh builds a web link from the file name, crawls it with the stored account, saves the
 * result in Hawk and rebinds the header. Login and account choice go through dialogs and a login
 * screen whose result retries the refresh.
 */
package com.selnevia.reposta.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selnevia.reposta.R;
import com.selnevia.reposta.entities.Account;
import com.selnevia.reposta.entities.MetaDataExternal;
import com.selnevia.reposta.entities.MetaDataUrl;
import com.selnevia.reposta.ui.dialogs.AccountDialog;
import com.selnevia.reposta.ui.dialogs.DeleteDialog;
import com.selnevia.reposta.ui.dialogs.PrivateDialog;
import com.selnevia.reposta.ui.frags.DownloadFrag;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orhanobut.hawk.Hawk;

import im.ene.toro.widget.Container;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import unnamed.AccountStore;
import unnamed.AnalyticsLogger;
import unnamed.LinkCrawler;
import unnamed.MediaPagerAdapter;
import unnamed.ShortcodeUtils;
import unnamed.StorageConstants;
import unnamed.FileUtils;
import unnamed.StatusBarUtils;

public class ViewPostActivity extends AppCompatActivity {
    @BindView(R.id.ap)
    ImageView btnBack;
    @BindView(R.id.l7)
    TextView txtUserName1;
    @BindView(R.id.fd)
    RoundedImageView imvThumbUser;
    @BindView(R.id.l8)
    TextView txtUserName2;
    @BindView(R.id.kt)
    TextView txtFullName;
    @BindView(R.id.h_)
    Container rcvContainer;
    @BindView(R.id.ff)
    ScrollingPagerIndicator indicator;
    @BindView(R.id.kz)
    TextView txtNumberLike;
    @BindView(R.id.kq)
    TextView txtDescription;
    @BindView(R.id.l4)
    TextView txtTimePost;
    @BindView(R.id.bh)
    LinearLayout btnRepost;
    @BindView(R.id.bj)
    LinearLayout btnShare;
    @BindView(R.id.b8)
    LinearLayout btnOpenLinkInsta;
    @BindView(R.id.ax)
    LinearLayout btnDelete;
    @BindView(R.id.hx)
    RelativeLayout rlThumbUser;
    @BindView(R.id.bg)
    ImageView btnRefresh;
    @BindView(R.id.br)
    ImageView btnThumbUser;
    @BindView(R.id.b7)
    ImageView btnOpenInsta;

    /**
     * Read once from the intent; every header, link, profile and refresh path uses index 0, and
     * only repost uses currentPosition.
     */
    private ArrayList<MetaDataExternal> postList;
    /**
     * When true, onBackPressed ends and logs the analytics screen before finishing; onResume sets
     * it false to close without those calls.
     */
    private boolean clearOnBack = true;
    /**
     * Updated only when a scroll settles, so it stays 0 until the user pages through the items.
     */
    private int currentPosition = 0;

    private AccountDialog accountDialog;
    private PrivateDialog privateDialog;
    /**
     * Set in onStop and cleared in onResume; bindPostInfo and onCrawlFailed return early while it
     * is true, so a crawl that ends in the background touches no views or dialogs.
     */
    private boolean stopped = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS would lay content under the status bar, so it is removed before
        // the bar gets its own color.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.cd), 0);
        setContentView(R.layout.aa);

        // Binding must come before setupContent and bindClickListeners, which use the injected
        // view fields; they are null until this runs.
        ButterKnife.bind(this);

        setupContent();

        bindClickListeners();

        logScreen();
    }

    private void logScreen() {
        AnalyticsLogger.logScreen(this, "it_detail");
    }

    @Override
    public void onResume() {
        super.onResume();
        // setupContent writes false to this key; when it reads true here, the screen closes with
        // clearOnBack false, so onBackPressed finishes without the analytics calls.
        if ((Boolean) Hawk.get("user_no_item_post")) {
            clearOnBack = false;
            onBackPressed();
        }

        stopped = false;
    }

    @Override
    public void onStop() {
        stopped = true;
        super.onStop();
    }

    private void setupContent() {
        postList = getIntent().getParcelableArrayListExtra("metadata_external");

        // Without the extra there is nothing to show, so the activity finishes before any view is
        // set up.
        if (postList == null) {
            finish();
            return;
        }


        Hawk.put("user_no_item_post", false);
        MediaPagerAdapter adapter = new MediaPagerAdapter(postList);
        rcvContainer.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rcvContainer.setAdapter(adapter);
        indicator.attachToRecyclerView(rcvContainer);

        // For a fling from item 2 of 5, a negative velocityX gives 1, and zero or positive gives
        // 3. From the last item, 4, a forward fling gives 5, which the clamp below cuts back to 4.
        LinearSnapHelper pagerSnapHelper = new LinearSnapHelper() {
            // Snaps at most one item away from the current one
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager lm, int velocityX, int velocityY) {
                View centerView = findSnapView(lm);
                // Returning NO_POSITION lets the RecyclerView handle the fling without snapping
                // when no child is laid out.
                if (centerView == null)
                    return RecyclerView.NO_POSITION;

                int position = lm.getPosition(centerView);
                int targetPosition = -1;
                if (lm.canScrollHorizontally()) {
                    if (velocityX < 0) {
                        targetPosition = position - 1;
                    } else {
                        targetPosition = position + 1;
                    }
                }

                // When both axes can scroll, this vertical result overwrites the horizontal one;
                // the horizontal layout manager set above only reaches the first branch.
                if (lm.canScrollVertically()) {
                    if (velocityY < 0) {
                        targetPosition = position - 1;
                    } else {
                        targetPosition = position + 1;
                    }
                }
                // Clamps to 0..itemCount-1; if neither axis can scroll, the -1 start value becomes
                // 0.
                targetPosition = Math.min(lm.getItemCount() - 1, Math.max(targetPosition, 0));
                return targetPosition;
            }
        };

        pagerSnapHelper.attachToRecyclerView(rcvContainer);

        // Alpha hides the indicator for a single item but keeps its space in the layout.
        if (postList.size() > 1) {
            indicator.setAlpha(1f);
        } else {
            indicator.setAlpha(0f);
        }

        bindPostInfo();
    }

    private void bindPostInfo() {
        // Also reached from onCrawled, which may arrive after the screen has stopped.
        if (stopped) {
            return;
        }

        if (postList.isEmpty()) {
            return;
        }

        String fileName = postList.get(0).getFileName();
        txtUserName1.setText(FileUtils.getPrefixBeforeAt(fileName));
        txtUserName2.setText(FileUtils.getPrefixBeforeAt(fileName));

        String parentPath = Hawk.get("path_external_parent", StorageConstants.appDirectory);

        // The user thumbnail is read from the hidden .thumbuser folder under the storage parent
        // path, named after the user-name part of the first file name; cleanupThumbnail deletes
        // the same path.
        String thumbPath = parentPath + File.separator + ".thumbuser" + File.separator + FileUtils.getPrefixBeforeAt(fileName) + ".jpg";
        Glide.with(getApplicationContext())
                .load(thumbPath)
                .into(imvThumbUser);


        // Null until a crawl has stored metadata under this key, and then only the post date from
        // the file is shown.
        MetaDataUrl metaDataUrl = Hawk.get(FileUtils.extractTypeAndId(fileName));
        if (metaDataUrl != null) {
            txtNumberLike.setText(FileUtils.formatQuantity(metaDataUrl.getNumberLike(), getResources().getString(R.string.fx), false));

            txtFullName.setVisibility(View.VISIBLE);
            txtFullName.setText(metaDataUrl.getFullName());
            // A non-empty description wins; an empty one falls back to the title; a null
            // description leaves the text unchanged. Repost later reads this text as the caption.
            if (metaDataUrl.getDescription() != null) {
                if (!metaDataUrl.getDescription().equals(""))
                    txtDescription.setText(metaDataUrl.getDescription());
                else if (metaDataUrl.getTitle() != null)
                    txtDescription.setText(metaDataUrl.getTitle());
            }

            // The stored time is in seconds; 1000L makes the product long, so the multiplication
            // cannot overflow int arithmetic.
            Date date = new Date(metaDataUrl.getTimePost() * 1000L);
            Date currentDate = new Date(System.currentTimeMillis());
            String dateText = FileUtils.dateFormat.format(date);
            String todayText = FileUtils.dateFormat.format(currentDate);

            // A post whose formatted date differs from now shows that date. Otherwise it shows
            // hours and minutes ago: posted at 09:15 and viewed at 11:40, diff is 8,700,000 ms,
            // giving 2 hours with a 1,500,000 ms remainder, or 25 minutes.
            if (!dateText.equals(todayText)) {
                txtTimePost.setText(dateText);
            } else {
                long diff = currentDate.getTime() - date.getTime();
                long diffHours = diff / (60 * 60 * 1000);
                String textHours = FileUtils.formatQuantity(diffHours, getResources().getString(R.string.fw), false);

                diff = diff % (60 * 60 * 1000);
                long diffMinutes = diff / (60 * 1000);
                String textMinutes = FileUtils.formatQuantity(diffMinutes, getResources().getString(R.string.fy), false);

                // No separator is added between the pieces, so any spacing must come from what
                // formatQuantity returns or from the string resources.
                String textTimeAgo = textHours + textMinutes + getResources().getString(R.string.fv);
                txtTimePost.setText(textTimeAgo);
            }
        } else {
            txtTimePost.setText(FileUtils.dateFormat.format(postList.get(0).getDate()));
        }
    }


    /**
     * Most buttons run their action 150 ms after the click through a Handler on the calling
     * thread's looper; avatar, user name and refresh act at once.
     */
    private void bindClickListeners() {
        btnOpenInsta.setOnClickListener(this::onOpenInstaClick);
        btnBack.setOnClickListener(this::onBackClick);
        btnRepost.setOnClickListener(this::onRepostClick);
        btnShare.setOnClickListener(this::onShareClick);
        btnOpenLinkInsta.setOnClickListener(this::onOpenLinkClick);
        btnDelete.setOnClickListener(this::onDeleteClick);
        rlThumbUser.setOnClickListener(this::onAvatarClick);
        txtUserName2.setOnClickListener(this::onUserNameClick);
        btnRefresh.setOnClickListener(this::onRefreshClick);

        // The scroll listener keeps currentPosition in step with the pager for repost.
        setupScrollListener();
    }

    private void onOpenInstaClick(View view) {
        new Handler().postDelayed(this::openInstagramApp, 150);
    }

    private void openInstagramApp() {
        FileUtils.openInApp(this
                , "com.instagram.android"
                , "https://www.instagram.com"
                , "");
    }

    private void onBackClick(View view) {
        new Handler().postDelayed(this::goBack, 150);
    }

    private void goBack() {
        // Unlike the onResume close, a user back press keeps the analytics calls in onBackPressed.
        clearOnBack = true;
        onBackPressed();
    }

    private void onRepostClick(View view) {
        new Handler().postDelayed(this::shareCurrentPost, 150);
    }

    /**
     * Shares the item on screen, not the first one, together with the caption now in
     * txtDescription.
     */
    private void shareCurrentPost() {
        if (postList.isEmpty()) {
            return;
        }

        String path = postList.get(currentPosition).getDirPath() + File.separator + postList.get(currentPosition).getFileName();
        boolean isVideo = postList.get(currentPosition).getFileType() == MetaDataExternal.FileType.VIDEO;

        FileUtils.copyAndShare(this
                , path
                , txtDescription.getText().toString()
                , isVideo);
    }

    private void onShareClick(View view) {
        new Handler().postDelayed(this::shareMedia, 150);
    }

    private void onOpenLinkClick(View view) {
        new Handler().postDelayed(this::openPostLink, 150);
    }

    /**
     * Stories open the owner's profile, private names open a /p/ link rebuilt from the stored id,
     * and others use the type and id from the file name. File.separator is "/" on Android, so it
     * serves as a URL path separator here.
     */
    private void openPostLink() {
        if (postList.isEmpty()) {
            return;
        }

        MetaDataExternal firstPost = postList.get(0);
        String fileName = firstPost.getFileName();

        String url;
        if (fileName.contains(FileUtils.wrapWith("stories", "@"))) {
            // If it's a story, open the target user profile
            String userName = FileUtils.getPrefixBeforeAt(fileName);
            url = "https://www.instagram.com" + File.separator + userName;
        } else {
            if (FileUtils.isPrivateName(fileName)) {
                url = buildPostLink(fileName, DownloadFrag.LinkType.POST_LINK);
            } else {
                url = buildInstagramUrl(firstPost.getFileName());
            }
        }

        FileUtils.openUrl(this, url);
    }

    private void onDeleteClick(View view) {
        new Handler().postDelayed(this::showDeleteDialog, 150);
    }

    /**
     * A list of more than one item is called "post"; a single item uses its lower-cased type, so
     * VIDEO gives "video", and that name later appears in the toast.
     */
    private void showDeleteDialog() {
        if (postList.isEmpty()) {
            return;
        }

        String itemName;
        DeleteDialog deleteDialog = new DeleteDialog(this, R.style.ix);

        if (postList.size() > 1) {
            itemName = "post";
        } else {
            itemName = postList.get(0).getFileType().toString().toLowerCase();
        }

        deleteDialog.setItemName(itemName);

        deleteDialog.setListener(() -> {
            removeFiles(itemName);
        });

        // Showing a dialog on a finishing activity has no valid window, so it is skipped then.
        if (!this.isFinishing()) {
            deleteDialog.show();
        }
    }

    /**
     * Deletes every file of the post, not just the visible one, then closes the screen with
     * analytics logged.
     */
    private void removeFiles(String itemName) {
        String filePath;

        List<File> fileList = new ArrayList<>();
        List<String> postFileNames = new ArrayList<>();

        for (int i = 0; i < postList.size(); i++) {
            String fileName = postList.get(i).getFileName();
            filePath = postList.get(i).getDirPath() + File.separator + fileName;

            fileList.add(new File(filePath));
            postFileNames.add(fileName);
        }

        FileUtils.deleteFiles(fileList);

        // Runs after deleteFiles because it scans the folder for remaining files of this user; a
        // post file still on disk there would keep the thumbnail alive.
        cleanupThumbnail(postFileNames);

        itemName = FileUtils.capitalize(itemName);
        Toast.makeText(this,
                itemName + " " + getResources().getString(R.string.du),
                Toast.LENGTH_SHORT).show();

        clearOnBack = true;
        this.onBackPressed();
    }

    private void onAvatarClick(View view) {
        openProfile();
    }

    private void onUserNameClick(View view) {
        openProfile();
    }

    private void onRefreshClick(View view) {
        requestDownload();
    }

    /**
     * An empty postList and story files have nothing to refresh.
     */
    private void requestDownload() {
        if (postList.isEmpty()) {
            return;
        }

        String fileName = postList.get(0).getFileName();
        String url;
        // Story files return before any link is built.
        if (FileUtils.isStoriesKey(fileName)) {
            return;
        } else if (FileUtils.isPrivateName(fileName)) {
            url = buildPostLink(fileName, DownloadFrag.LinkType.POST_LINK);
        } else {
            // Non-private names rebuild the link from the "@" fields, so "alice@p@Code@…" gives
            // the path "p/Code", wrapped in slashes by wrapSlashes.
            url = "https://www.instagram.com" + FileUtils.wrapSlashes(extractPostPath());
        }

        startDownloadFlow(url, DownloadFrag.LinkType.POST_LINK);
    }

    /**
     * The PrivateDialog is created once and reused; its listener leads to the login screen, whose
     * OK result reruns requestDownload through onActivityResult.
     */
    private void startDownloadFlow(String url, DownloadFrag.LinkType linkType) {
        if (AccountStore.isLoginRequired()) {
                if (privateDialog == null) {
                    privateDialog = new PrivateDialog(this);
                }

                privateDialog.setLinkType(linkType).setListener(() -> openLogin()).show();
        } else {
                fetchPostInfo(AccountStore.getAccount(), url, linkType);
        }
    }

    private void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Request code 3 is the only code onActivityResult acts on; onAddAccount uses it too.
        startActivityForResult(intent, 3);
    }

    /**
     * All calls here pass POST_LINK, which rebuilds the web shortcode from the id stored in the
     * file name; other link types fall back to buildInstagramUrl.
     */
    private String buildPostLink(String fileName, DownloadFrag.LinkType linkType) {
        if (linkType == DownloadFrag.LinkType.POST_LINK) {
              String webId = ShortcodeUtils.getOriginalName(FileUtils.getIdFromKey(fileName));
            return "https://www.instagram.com"
                    + File.separator + "p"
                    + File.separator + webId + File.separator;
        } else {
            return buildInstagramUrl(fileName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed login does nothing, so the refresh is retried only after a
        // successful result.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 3:
                requestDownload();
                break;
        }
    }

    /**
     * The crawl starts with start() once the listener is set; success stores the metadata and
     * refreshes the header, and failure offers an account dialog that can run this method again
     * with the same url.
     */
    private void fetchPostInfo(Account account, String url, DownloadFrag.LinkType linkType) {
        LinkCrawler linkCrawler = new LinkCrawler(account, url, linkType, new LinkCrawler.CrawlListener() {
            @Override
            public void onCrawlStart(String url, String cookie) {

            }

            @Override
            public void onCrawled(MetaDataUrl metaDataUrl) {
                // The header finds this entry through extractTypeAndId(fileName), so the two keys must
                // match for the refresh to show.
                String storageKey = FileUtils.buildStorageKey(metaDataUrl.getUrlPost());
                Hawk.put(storageKey, metaDataUrl);
                bindPostInfo();

                Toast.makeText(ViewPostActivity.this, R.string.em, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoginRequired(Account account, DownloadFrag.LinkType linkType) {

            }

            @Override
            public void onCrawlFailed(DownloadFrag.LinkType linkType) {
                if (stopped) {
                    return;
                }

                // The dialog is created once per activity, and each failure replaces its callbacks
                // so they capture this call's url.
                if (accountDialog == null) {
                    accountDialog = new AccountDialog(ViewPostActivity.this);
                }

                accountDialog.setCallbacks(linkType, new AccountDialog.AccountActionListener() {
                    @Override
                    public void onAddAccount() {
                        Intent intent = new Intent(ViewPostActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 3);
                    }

                    @Override
                    public void onAccountSelected(Account acc, DownloadFrag.LinkType type) {
                        fetchPostInfo(acc, url, type);
                    }
                }).show();
            }
        });

        linkCrawler.start();
    }

    private void setupScrollListener() {
        rcvContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.getLayoutManager() != null) {
                        // The cast relies on the LinearLayoutManager set in setupContent; with
                        // snapping, the first fully visible item is the page the user landed on.
                        currentPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    }
                }
            }
        });
    }

    /**
     * Shares every item of a multi-item post, unlike repost, which sends only the current item
     * with its caption.
     */
    private void shareMedia() {
        if (postList.isEmpty()) {
            return;
        }

        String path;

        if (postList.size() > 1) {
            List<File> files = new ArrayList<>();
            for (int i = 0; i < postList.size(); i++) {
                path = postList.get(i).getDirPath() + File.separator + postList.get(i).getFileName();
                files.add(new File(path));
            }

            FileUtils.shareMultiple(this, files);
        } else {
            path = postList.get(0).getDirPath() + File.separator + postList.get(0).getFileName();
            // The flag passed to shareFile is true for every type other than IMAGE.
            if (postList.get(0).getFileType() == MetaDataExternal.FileType.IMAGE) {
                FileUtils.shareFile(this, path, false);
            } else {
                FileUtils.shareFile(this, path, true);
            }
        }
    }

    /**
     * Joins the second and third "@"-separated segments of the first item's file name
     * with a slash, e.g. "p/code" or "tv/code".
     */
    private String extractPostPath() {
        if (postList.isEmpty()) {
            return "";
        }

        String fileName = postList.get(0).getFileName();

        // Tach path
        String[] parts = fileName.split("@");

        return parts[1] + "/" + parts[2];
    }

    /**
     * Keeps the user's thumbnail while any remaining post file in the parent folder has that user
     * name as its whole first "@" field; otherwise deletes it. postFileNames is never empty here, because delete is
     * refused for an empty list. listFiles returns null when the folder is missing, and then the
     * thumbnail is deleted.
     */
    private void cleanupThumbnail(List<String> postFileNames) {
        String userName = FileUtils.getPrefixBeforeAt(postFileNames.get(0));
        String parentPath = Hawk.get("path_external_parent", StorageConstants.appDirectory);
        File parentFolder = new File(parentPath);

        // Only names in the post pattern are listed, so story files never keep the thumbnail.
        File[] files = parentFolder.listFiles(ViewPostActivity::matchesPostFileName);
        if (files != null) {
            for (File file : files) {
                // Adding "@" stops a prefix match, so files of "anna" do not keep the thumbnail of
                // "ann".
                if (file.getName().startsWith(userName + "@")) {
                    return;
                }
            }
        }

        FileUtils.deleteFile(Hawk.get("path_external_parent", StorageConstants.appDirectory)
                + File.separator + ".thumbuser" + File.separator + userName + ".jpg");
        FileUtils.deletePreferences(postFileNames);
    }

    private static boolean matchesPostFileName(File dir, String name) {
        return name.matches("([A-Za-z0-9._]+)@(tv|p)@([A-Za-z0-9-_]+)@([0-9]+)@([0-9]+).([A-Za-z0-9]+)");
    }

    /**
     * The profile screen gets the first item's user name as the "user_name" extra.
     */
    private void openProfile() {
        if (postList.isEmpty()) {
            return;
        }

        String userName = FileUtils.getPrefixBeforeAt(postList.get(0).getFileName());

        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("user_name", userName);
        startActivity(intent);
    }

    private String buildInstagramUrl(String fileName) {
        String path = FileUtils.extractTypeAndId(fileName);
        // Each "@" in the extracted type and id becomes "/", so a value such as "@p@Code" gives
        // the path "/p/Code".
        return "https://www.instagram.com" + path.replaceAll("@", "/");
    }

    /**
     * Finishes without calling super, and runs the analytics pair only when clearOnBack is true;
     * it starts true, so a system back press logs too.
     */
    @Override
    public void onBackPressed() {
        if (clearOnBack) {
            AnalyticsLogger.endScreen(this, "it_detail");
            AnalyticsLogger.logScreen(this, "it_detail");
        }

        finish();
    }
}
