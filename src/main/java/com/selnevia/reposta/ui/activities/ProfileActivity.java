/*
 * Shows one user's saved media in two sliding tabs: a three-column grid of "p" files and a
 * two-column grid of "tv" files, where each cell is a group of files that share a post id. The
 * user name comes from the "user_name" intent extra. It keys the thumbnail path, the Hawk flag
 * that picks the profile-button drawable, and the file-name prefix used to pick metadata. On every
 * resume, MetadataLoaderAsync loads matching metadata in the background through loadMetaData,
 * groups it, and fills both adapters and counters, or leaves the screen when nothing is found.
 */
package com.selnevia.reposta.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.florent37.viewanimator.ViewAnimator;
import com.selnevia.reposta.R;
import com.selnevia.reposta.entities.InfoIg;
import com.selnevia.reposta.entities.InfoPost;
import com.selnevia.reposta.entities.MetaDataExternal;
import com.selnevia.reposta.view.layout.ViewLine;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ContextWrapperHelper;
import unnamed.FileUtils;
import unnamed.MediaPostAdapter;
import unnamed.PostPreviewAdapter;
import unnamed.StatusBarUtils;
import unnamed.StorageConstants;

public class ProfileActivity extends AppCompatActivity {

    @BindView(R.id.ap)
    ImageView btnBack;

    @BindView(R.id.l6)
    TextView txtUserName;

    @BindView(R.id.bc)
    RelativeLayout btnPost;

    @BindView(R.id.b3)
    RelativeLayout btnIg;

    @BindView(R.id.hb)
    RecyclerView rcvPost;

    @BindView(R.id.ha)
    RecyclerView rcvIg;

    @BindView(R.id.lo)
    ViewLine viewBgToolbar;

    @BindView(R.id.fx)
    LinearLayout llBgTab;

    @BindView(R.id.l3)
    TextView txtPost;

    @BindView(R.id.kv)
    TextView txtIg;

    @BindView(R.id.f3)
    ImageView imvPost;

    @BindView(R.id.ev)
    ImageView imvIg;

    @BindView(R.id.fd)
    RoundedImageView imvThumbUser;

    @BindView(R.id.l1)
    TextView txtNumberTotal;

    @BindView(R.id.l0)
    TextView txtNumberPost;

    @BindView(R.id.ky)
    TextView txtNumberIg;

    @BindView(R.id.bv)
    RelativeLayout btnViewProfile;

    @BindView(R.id.hx)
    RelativeLayout rlThumbUser;

    @BindView(R.id.gn)
    TextView noItemPost;

    @BindView(R.id.ht)
    RelativeLayout rlPost;

    @BindView(R.id.gm)
    TextView noItemIg;

    @BindView(R.id.hn)
    RelativeLayout rlIg;

    @BindView(R.id.br)
    ImageView btnThumbUser;

    /**
     * Set once in readIntentExtras and null when the extra is absent; in that case the header text
     * and thumbnail are never set.
     */
    private String userName;

    /**
     * Both adapters are created during onCreate, which runs before onResume starts the loader that
     * fills them.
     */
    private MediaPostAdapter rcvPostAdapter;

    private PostPreviewAdapter rcvIgAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before ButterKnife.bind, because bind looks up every bound
        // id in it.
        setContentView(R.layout.a6);
        ButterKnife.bind(this);
        StatusBarUtils.setColor(this, getResources().getColor(R.color.cd), 0);

        // setupViews reads the intent before building the grids, and listeners are attached only
        // after all views are configured.
        setupViews();
        setupClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh task is created on every resume because an AsyncTask instance can execute only
        // once.
        new MetadataLoaderAsync().execute ();
        // The key is the user name followed by "is_view_profile". openInstagramProfile sets it
        // true, so the other drawable appears on the first resume after the profile was opened.
        boolean isViewProfile = Hawk.get(userName + "is_view_profile", false);
        if (isViewProfile) {
            Glide.with(this).load(R.drawable.b_).into(btnThumbUser);
        } else {
            Glide.with(this).load(R.drawable.a_).into(btnThumbUser);
        }
    }

    private void setupViews() {
        // This starting drawable is replaced in onResume by the one the Hawk flag selects.
        Glide.with(this).load(R.drawable.a_).into(btnThumbUser);
        // Waits for the first layout pass, then removes itself so the offset is applied only once.
        // It parks the second panel one screen width to the right, off screen, until switchTab
        // slides it in.
        rlIg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rlIg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                rlIg.setX(getScreenWidth());
            }
        });

        readIntentExtras();
        setupTabs();
        setupPostGrid();
        setupIgGrid();
    }

    private void readIntentExtras() {
        userName = getIntent().getStringExtra("user_name");
        if (userName != null) {
            txtUserName.setText("@" + userName);
            loadThumbnail();
        }
    }

    private void loadThumbnail() {
        // The path is the Hawk "path_external_parent" folder, falling back to
        // StorageConstants.appDirectory, then .thumbuser, then the user name plus .jpg. For
        // example, parent /x and user a.b give /x/.thumbuser/a.b.jpg.
        String extPath = Hawk.get("path_external_parent", StorageConstants.appDirectory)
                + File.separator + ".thumbuser"
                + File.separator + userName + ".jpg";
        Glide.with(this).load(extPath).into(imvThumbUser);
    }

    private void setupPostGrid() {
        rcvPost.setLayoutManager(new GridLayoutManager(this, 3));
        rcvPostAdapter = new MediaPostAdapter();
        // A click on a post cell passes that group's whole file list to ViewPostActivity.
        rcvPostAdapter.setListener(this::openPostViewer);
        rcvPost.setAdapter(rcvPostAdapter);
    }

    private void openPostViewer(ArrayList<MetaDataExternal> metaDataExternals) {
        Intent intent = new Intent(this, ViewPostActivity.class);
        // The list goes in as a Serializable extra, so its elements must serialize for delivery to
        // succeed.
        intent.putExtra("metadata_external", metaDataExternals);
        startActivity(intent);
    }

    private void setupIgGrid() {
        rcvIg.setLayoutManager(new GridLayoutManager(this, 2));
        rcvIgAdapter = new PostPreviewAdapter();
        // A click on a second-tab cell passes a single metadata entry rather than the group list.
        rcvIgAdapter.setListener(this::openIgViewer);
        rcvIg.setAdapter(rcvIgAdapter);
    }

    private void openIgViewer(MetaDataExternal metaDataExternal) {
        Intent intent = new Intent(this, ViewIgActivity.class);
        intent.putExtra("metadata_external", metaDataExternal);
        startActivity(intent);
    }

    private void setupTabs() {
        // The post tab starts active. Colour dz marks the active tab, and switchTab swaps it with
        // dy.
        txtPost.setTextColor(getResources().getColor(R.color.dz));
        imvPost.setColorFilter(getResources().getColor(R.color.dz));

        // setPageMetrics needs the strip's measured width, so it waits for layout. The 2 matches
        // the two pages, 0 and 1, that switchTab moves between.
        llBgTab.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llBgTab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewBgToolbar.setPageMetrics(2, llBgTab.getWidth());
            }
        });
    }

    private void onBackClicked(View v) {
        new Handler().postDelayed(this::onBackPressed, 150);
    }

    private void setupClickListeners() {
        btnBack.setOnClickListener(this::onBackClicked);
        btnPost.setOnClickListener(this::onPostTabClicked);
        btnIg.setOnClickListener(this::onIgTabClicked);
        btnViewProfile.setOnClickListener(this::onViewProfileClicked);
    }

    private void onPostTabClicked(View v) {
        switchTab(0);
    }

    private void onIgTabClicked(View v) {
        switchTab(1);
    }

    private void onViewProfileClicked(View v) {
        new Handler().postDelayed(this::openInstagramProfile, 150);
    }

    /**
     * The Hawk flag is written after openInApp returns. onResume reads it, so the button drawable
     * changes when the user comes back.
     */
    private void openInstagramProfile() {
        FileUtils.openInApp(this, "com.instagram.android", "https://www.instagram.com", userName);
        Hawk.put(userName + "is_view_profile", true);
    }

    private void switchTab(int toPage) {
        // Before the first layout the strip width is 0 and viewBgToolbar has not yet received its
        // metrics from setupTabs, so taps are ignored.
        if (llBgTab.getWidth() == 0) {
            return;
        }
        viewBgToolbar.moveToPage(toPage);
        if (toPage == 0) {
            txtPost.setTextColor(getResources().getColor(R.color.dz));
            imvPost.setColorFilter(getResources().getColor(R.color.dz));
            txtIg.setTextColor(getResources().getColor(R.color.dy));
            imvIg.setColorFilter(0);

            // Page 0 slides the post panel to 0 and pushes the second panel one screen width
            // right. Each slide starts from the panel's current getX, so a tap during a running
            // slide continues from where the panel is.
            ViewAnimator.animate(rlPost).translationX(rlPost.getX(), 0).duration(150).start();
            ViewAnimator.animate(rlIg).translationX(rlIg.getX(), getScreenWidth()).duration(150).start();
        } else {
            txtIg.setTextColor(getResources().getColor(R.color.dz));
            imvIg.setColorFilter(getResources().getColor(R.color.dz));
            txtPost.setTextColor(getResources().getColor(R.color.dy));
            imvPost.setColorFilter(0);

            // Page 1 mirrors page 0: the post panel leaves to the left by a screen width, and the
            // second panel slides in to 0.
            ViewAnimator.animate(rlPost).translationX(rlPost.getX(), -getScreenWidth()).duration(150).start();
            ViewAnimator.animate(rlIg).translationX(rlIg.getX(), 0).duration(150).start();
        }
    }

    /**
     * Width in pixels of the default display, used as the off-screen offset for whichever panel is
     * hidden.
     */
    private int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context here means every resource and service lookup of this activity
        // goes through ContextWrapperHelper's wrapper.
        super.attachBaseContext(ContextWrapperHelper.wrap(base));
    }

    /**
     * The count is the number of groups from showResults, not files. Zero shows the placeholder
     * and hides the grid.
     */
    private void updatePostEmptyState(int count) {
        if (count == 0) {
            noItemPost.setVisibility(View.VISIBLE);
            rcvPost.setVisibility(View.GONE);
        } else {
            noItemPost.setVisibility(View.GONE);
            rcvPost.setVisibility(View.VISIBLE);
        }
    }

    private void updateIgEmptyState(int count) {
        if (count == 0) {
            noItemIg.setVisibility(View.VISIBLE);
            rcvIg.setVisibility(View.GONE);
        } else {
            noItemIg.setVisibility(View.GONE);
            rcvIg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the metadata scan off the UI thread. The folder path is read on the UI thread in
     * onPreExecute and handed to doInBackground, and onPostExecute runs back on the UI thread,
     * where views and adapters are updated.
     */
    class MetadataLoaderAsync extends AsyncTask<Void, Void, List<MetaDataExternal>> {

        private String extPath;

        private MetadataLoaderAsync() {}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            extPath = Hawk.get("path_external_parent", StorageConstants.appDirectory);
        }

        @Override
        protected List<MetaDataExternal> doInBackground ( Void...voids){
            // Calls the outer loadMetaData, which reads userName and checks storage permission
            // from the background thread.
            return loadMetaData(extPath);
        }

        @Override
        protected void onPostExecute ( List < MetaDataExternal > metaDataExternals){
            showResults(metaDataExternals);
        }

        protected void showResults (List < MetaDataExternal > metaDataExternals) {
            if (!metaDataExternals.isEmpty()) {
                List<InfoPost> postList = groupPosts(metaDataExternals);
                List<InfoIg> igPostList = groupIgPosts(metaDataExternals);
                rcvPostAdapter.setItems(postList);
                rcvIgAdapter.setPosts(igPostList);
                txtNumberPost.setText(String.valueOf(postList.size()));
                txtNumberIg.setText(String.valueOf(igPostList.size()));
                // The total adds the two group counts. For example, "p" files with ids A, A, B and
                // one "tv" file give post 2, second tab 1, total 3.
                txtNumberTotal.setText(String.valueOf(postList.size() + igPostList.size()));
                updatePostEmptyState(postList.size());
                updateIgEmptyState(igPostList.size());
            } else {
                // Also reached when storage permission is missing, because loadMetaData then
                // returns an empty list. The flag is stored and the screen closes.
                Hawk.put("user_no_item_post", true);
                onBackPressed();
            }
        }

        /**
         * Same grouping as groupPosts, but over "tv" files and producing InfoIg groups.
         */
        private List<InfoIg> groupIgPosts(List<MetaDataExternal> metaDataExternals) {
            List<InfoIg> igPostList = new ArrayList<>();
            List<MetaDataExternal> listMetaIgPost = filterByType(metaDataExternals, "tv");
            if (!(listMetaIgPost.size() == 0)) {
                List<MetaDataExternal> meta = new ArrayList<>();
                meta.add(listMetaIgPost.get(0));
                InfoIg infoIg = new InfoIg(extractPostId(listMetaIgPost.get(0).getFileName()), meta);
                igPostList.add(infoIg);
                for (int i = 1; i < listMetaIgPost.size(); i++) {
                    String idPost = extractPostId(listMetaIgPost.get(i).getFileName());
                    for (int j = 0; j < igPostList.size(); j++) {
                        if (idPost.equals(igPostList.get(j).getIdPost())) {
                            igPostList.get(j).addElementMeta(listMetaIgPost.get(i));
                            break;
                        } else {
                            if (j == igPostList.size() - 1) {
                                List<MetaDataExternal> newMeta = new ArrayList<>();
                                newMeta.add(listMetaIgPost.get(i));
                                InfoIg newInfoIg = new InfoIg(idPost, newMeta);
                                igPostList.add(newInfoIg);
                                break;
                            }
                        }
                    }
                }
            }
            return igPostList;
        }

        /**
         * Groups "p" files by post id in first-appearance order of the sorted input. The first
         * file opens a group; each later file is checked against the groups in turn and is
         * appended on a match, or opens a new group once the last group fails. For example, ids A,
         * B, A give [A with 2 files, B with 1].
         */
        private List<InfoPost> groupPosts(List<MetaDataExternal> metaDataExternals) {
            List<InfoPost> postList = new ArrayList<>();
            List<MetaDataExternal> listMetaPost = filterByType(metaDataExternals, "p");
            if (!(listMetaPost.size() == 0)) {
                List<MetaDataExternal> meta = new ArrayList<>();
                meta.add(listMetaPost.get(0));
                InfoPost infoPost = new InfoPost(extractPostId(listMetaPost.get(0).getFileName()), meta);
                postList.add(infoPost);
                for (int i = 1; i < listMetaPost.size(); i++) {
                    String idPost = extractPostId(listMetaPost.get(i).getFileName());
                    // Both branches break right after a change, so a group just added in this pass
                    // is never compared again.
                    for (int j = 0; j < postList.size(); j++) {
                        if (idPost.equals(postList.get(j).getIdPost())) {
                            postList.get(j).addElementMeta(listMetaPost.get(i));
                            break;
                        } else {
                            if (j == postList.size() - 1) {
                                List<MetaDataExternal> newMeta = new ArrayList<>();
                                newMeta.add(listMetaPost.get(i));
                                InfoPost newInfoPost = new InfoPost(idPost, newMeta);
                                postList.add(newInfoPost);
                                break;
                            }
                        }
                    }
                }
            }
            return postList;
        }

        // The post id is made of the third and fourth '@'-separated parts of the file name.
        private String extractPostId(String fileName) {
            String[] arrayFileName = fileName.split("@");
            return arrayFileName [2] + "@" + arrayFileName [3];
        }

        /**
         * Keeps entries whose second '@' part equals type exactly, so "p" never matches "tv". Each
         * name needs at least two parts.
         */
        private List<MetaDataExternal> filterByType(List<MetaDataExternal> listMeta, String type) {
            List<MetaDataExternal> newList = new ArrayList<>();
            for (int i = 0; i < listMeta.size(); i++) {
                String[] nameParts = listMeta.get(i).getFileName().split("@");
                if (nameParts[1].equals(type)) {
                    newList.add(listMeta.get(i));
                }
            }
            return newList;
        }
    }

    /**
     * Without WRITE_EXTERNAL_STORAGE the result is empty. A missing folder, or one with no
     * matching files, ends the whole scan and returns what has been gathered so far. The list is
     * sorted after each folder by MetaDataExternal's natural order.
     */
    private List<MetaDataExternal> loadMetaData(String... paths) {
        List<MetaDataExternal> metaDataList = new ArrayList<>();
        boolean hasPermission = FileUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermission) {
            for (String path : paths) {
                File rawFolder = new File(path);
                if (!rawFolder.exists()) {
                    return metaDataList;
                }
                // Only names that fit the pattern in isMetadataFile are listed; listFiles may
                // return null, which the next check treats like an empty folder.
                File[] metaArray = rawFolder.listFiles((file, name) -> isMetadataFile(file, name));
                if (metaArray != null && metaArray.length > 0) {
                    for (File metaFile : metaArray) {
                        // Matches the whole user name before the first "@"; files with no Hawk
                        // entry are skipped.
                        if (metaFile.getName().startsWith(userName + "@")) {
                            // The Hawk key is the bare file name. Files with no stored entry are
                            // skipped rather than failing.
                            MetaDataExternal metadata = Hawk.get(metaFile.getName());
                            if (metadata != null) {
                                metaDataList.add(metadata);
                            }
                        }
                    }
                    try {
                        // If sorting throws, the trace is printed and the list stays in listing
                        // order.
                        Collections.sort(metaDataList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    return metaDataList;
                }
            }
        }
        return metaDataList;
    }

    // Saved media files are named user@(tv|p)@id@number@number.extension
    private static boolean isMetadataFile(File dir, String name) {
        return name.matches ("([A-Za-z0-9._]+)@(tv|p)@([A-Za-z0-9-_]+)@([0-9]+)@([0-9]+).([A-Za-z0-9]+)");
    }
}
