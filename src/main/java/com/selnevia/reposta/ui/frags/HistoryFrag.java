/*
 * Shows saved media files from a storage folder as two sliding tab pages of grids, plus a strip of
 * user thumbnails. A resume, a pull to refresh or an active BooleanHolder event starts a LoadTask.
 * The task reads the folder path from Hawk and lists the files whose names match a fixed pattern.
 * It reuses or builds ImageDetail or VideoDetail metadata cached in Hawk under each file name, and
 * returns the sorted list on the main thread. showResults then groups the entries by user name and
 * by post id, splitting on the second '@' field ("p" goes to the three-column grid, "tv" to the
 * two-column one), and fills the adapters. Taps open the post viewer, profile or tip activities.
 */
package com.selnevia.reposta.ui.frags;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.florent37.viewanimator.ViewAnimator;
import com.selnevia.reposta.R;
import com.selnevia.reposta.entities.ImageDetail;
import com.selnevia.reposta.entities.InfoIg;
import com.selnevia.reposta.entities.InfoPost;
import com.selnevia.reposta.entities.InfoUser;
import com.selnevia.reposta.entities.MetaDataExternal;
import com.selnevia.reposta.entities.VideoDetail;
import com.selnevia.reposta.ui.activities.ProfileActivity;
import com.selnevia.reposta.ui.activities.TipActivity;
import com.selnevia.reposta.ui.activities.ViewIgActivity;
import com.selnevia.reposta.ui.activities.ViewPostActivity;
import com.selnevia.reposta.view.layout.ViewLine;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BooleanHolder;
import unnamed.FileUtils;
import unnamed.MediaPostAdapter;
import unnamed.PostPreviewAdapter;
import unnamed.StorageConstants;
import unnamed.UserThumbView;
import org.greenrobot.eventbus.EventBus;

public class HistoryFrag extends Fragment {
    @BindView(R.id.hl)
    RelativeLayout rlContainer;
    @BindView(R.id.g2)
    LinearLayout llNoItem;
    @BindView(R.id.b2)
    RelativeLayout btnHowToUse;

    @BindView(R.id.bc)
    RelativeLayout btnPost;
    @BindView(R.id.b3)
    RelativeLayout btnIg;
    @BindView(R.id.f3)
    ImageView imvPost;
    @BindView(R.id.ev)
    ImageView imvIg;
    @BindView(R.id.l3)
    TextView txtPost;
    @BindView(R.id.kv)
    TextView txtIg;
    @BindView(R.id.lo)
    ViewLine viewBgToolbar;
    @BindView(R.id.fx)
    LinearLayout llBgTab;
    @BindView(R.id.g7)
    LinearLayout llUser;
    @BindView(R.id.hb)
    RecyclerView rcvPost;
    @BindView(R.id.ha)
    RecyclerView rcvIg;
    @BindView(R.id.gn)
    TextView noItemPost;
    @BindView(R.id.gm)
    TextView noItemIg;
    @BindView(R.id.ht)
    RelativeLayout rlPost;
    @BindView(R.id.hn)
    RelativeLayout rlIg;
    @BindView(R.id.jf)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Last list applied by showResults. Only its size is compared with a new load, so reload and
     * the event handler clear it to make the next non-empty result count as a change.
     */
    private List<MetaDataExternal> metaDataList = new ArrayList<>();
    Unbinder unbinder;

    /**
     * Created by setupPostList and setupIgList inside onCreateView; loads only start from
     * onResume, a pull or an event, so showResults finds both set.
     */
    private MediaPostAdapter postAdapter;
    private PostPreviewAdapter igAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.b_, container, false);
        // Binding must come before setup(), because each step in setup reads the bound views.
        unbinder = ButterKnife.bind(this, view);
        setup();
        return view;
    }

    private void setup() {
        // rlIg can only be placed after the first layout pass. The listener removes itself, so the
        // page is pushed one screen width to the right once, leaving the post page in view.
        rlIg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rlIg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                rlIg.setX(getScreenWidth());
            }
        });
        initTabs();
        setupListeners();
        setupPostList();
        setupIgList();
    }

    private void initTabs() {
        setupTabIndicator();
    }

    private void setupTabIndicator() {
        // The post tab starts selected, which matches the starting page positions set in setup.
        txtPost.setTextColor(getResources().getColor(R.color.c3));
        imvPost.setColorFilter(getResources().getColor(R.color.c3));
        // setPageMetrics needs the tab row's measured width, which exists only after layout; until
        // then switchTab drops taps.
        llBgTab.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llBgTab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewBgToolbar.setPageMetrics(2, llBgTab.getWidth());
            }
        });
    }

    private void setupListeners() {
        swipeRefresh.setColorSchemeResources(R.color.bx);
        // A pull clears metaDataList before loading, so the lists are redrawn even when the file
        // count has not changed.
        swipeRefresh.setOnRefreshListener(this::reload);
        btnHowToUse.setOnClickListener(this::onHowToUseClick);
        btnPost.setOnClickListener(this::onPostTabClick);
        btnIg.setOnClickListener(this::onIgTabClick);
    }

    private void reload() {
        metaDataList.clear();
        new LoadTask().execute();
    }

    private void onHowToUseClick(View v) {
        // The Handler belongs to the main thread (the click arrives there), and the Intent is
        // built only when the 150 ms delay ends.
        new Handler().postDelayed(this::openTipActivity, 150);
    }

    private void openTipActivity() {
        Intent intent = new Intent(getContext(), TipActivity.class);
        intent.putExtra("how_to_use", true);
        startActivity(intent);
    }

    private void onPostTabClick(View v) {
        switchTab(0);
    }

    private void onIgTabClick(View v) {
        switchTab(1);
    }

    private void switchTab(int tab) {
        // A zero width means the tab row has not been laid out and viewBgToolbar has no page
        // metrics yet, so the tap is ignored.
        if (llBgTab.getWidth() == 0) return;
        viewBgToolbar.moveToPage(tab);

        if (tab == 0) {
            txtPost.setTextColor(getResources().getColor(R.color.c3));
            imvPost.setColorFilter(getResources().getColor(R.color.c3));

            txtIg.setTextColor(getResources().getColor(R.color.c1));
            imvIg.setColorFilter(Color.TRANSPARENT);

            // Both pages slide over 150 ms. On a 1080 px wide screen the post page goes to x 0 and
            // the other page to x 1080.
            ViewAnimator.animate(rlPost).translationX(rlPost.getX(), 0).duration(150).start();
            ViewAnimator.animate(rlIg).translationX(rlIg.getX(), getScreenWidth()).duration(150).start();
        } else {
            txtIg.setTextColor(getResources().getColor(R.color.c3));
            imvIg.setColorFilter(getResources().getColor(R.color.c3));

            txtPost.setTextColor(getResources().getColor(R.color.c1));
            imvPost.setColorFilter(Color.TRANSPARENT);

            // Tab 1 mirrors this: on a 1080 px screen the post page goes to -1080 and the other
            // page to 0.
            ViewAnimator.animate(rlPost).translationX(rlPost.getX(), -getScreenWidth()).duration(150).start();
            ViewAnimator.animate(rlIg).translationX(rlIg.getX(), 0).duration(150).start();
        }
    }

    /**
     * Returns 0 when the fragment is detached, so an animation started then targets x 0.
     */
    private int getScreenWidth() {
        if (getActivity() == null) return 0;
        DisplayMetrics display = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
        return display.widthPixels;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: the empty check runs at once on the main thread, then a new load
        // starts. metaDataList is not cleared here, so the lists change only if the file count
        // did.
        updateEmptyState();
        new LoadTask().execute();
    }

    /**
     * Shows the no-item layout when the folder has no matching file or cannot be listed. The try
     * absorbs the NullPointerException raised if this runs after onDestroyView has nulled the
     * views.
     */
    private void updateEmptyState() {
        try {
            String path_parent = Hawk.get("path_external_parent", StorageConstants.appDirectory);
            boolean isEmpty = isAnyFolderEmpty(path_parent);
            if (isEmpty) {
                llNoItem.setVisibility(View.VISIBLE);
                rlContainer.setVisibility(View.INVISIBLE);
            } else {
                rlContainer.setVisibility(View.VISIBLE);
                llNoItem.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true as soon as one path has no matching file, or when listFiles returns null (a
     * missing folder, not a directory, or unreadable). It returns false only when every path has
     * at least one match. Here it is called with a single path.
     */
    private boolean isAnyFolderEmpty(String... paths) {
        for (String path:paths) {
            File folder = new File(path);
            FilenameFilter filter_valid = (dir, name) -> name.matches("([A-Za-z0-9._]+)@(tv|p)@([A-Za-z0-9-_]+)@([0-9]+)@([0-9]+).([A-Za-z0-9]+)");
            File[] files = folder.listFiles(filter_valid);
            if (files == null || files.length == 0) {
                return true;
            }
        }
        return false;
    }

    private void setupPostList() {
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        rcvPost.setLayoutManager(layoutManager);
        postAdapter = new MediaPostAdapter();
        // The adapter hands back a list. Because ArrayList is Serializable, the list travels as
        // one Serializable extra under metadata_external.
        postAdapter.setListener(this::openPostViewer);
        rcvPost.setAdapter(postAdapter);
    }

    private void openPostViewer(ArrayList dataList) {
        Intent intent = new Intent(getContext(), ViewPostActivity.class);
        intent.putExtra("metadata_external", dataList);
        startActivity(intent);
    }

    private void setupIgList() {
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        rcvIg.setLayoutManager(layoutManager);
        igAdapter = new PostPreviewAdapter();
        igAdapter.setListener(this::openIgViewer);
        rcvIg.setAdapter(igAdapter);
    }

    private void openIgViewer(MetaDataExternal data) {
        Intent intent = new Intent(getContext(), ViewIgActivity.class);
        // Uses the same key, metadata_external, but carries a single entry instead of a list.
        intent.putExtra("metadata_external", data);
        startActivity(intent);
    }

    private void updatePostEmptyState(int size) {
        try {
            // The try catches the NullPointerException that occurs when a load finishes after the
            // views are unbound.
            if (size == 0) {
                noItemPost.setVisibility(View.VISIBLE);
                rcvPost.setVisibility(View.GONE);
            } else {
                noItemPost.setVisibility(View.GONE);
                rcvPost.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateIgEmptyState(int size) {
        // Same switch as for the post grid, but it tests for unbound views up front instead of
        // catching the error.
        if (noItemIg == null) return;
        if (size == 0) {
            noItemIg.setVisibility(View.VISIBLE);
            rcvIg.setVisibility(View.GONE);
        } else {
            noItemIg.setVisibility(View.GONE);
            rcvIg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sorts userList in place by InfoUser's own ordering, then rebuilds the strip from scratch.
     * Does nothing when detached or once the views are unbound after onDestroyView.
     */
    private void populateUserList(List<InfoUser> userList) {
        if (getContext() == null || llUser == null) return;
        // Sorting comes first, so the thumbnails are added in InfoUser's order.
        Collections.sort(userList);
        llUser.removeAllViews();
        for (int i = 0; i < userList.size(); i++) {
            UserThumbView userView = new UserThumbView(getContext(), userList.get(i).getUserName());
            userView.setOnClick(this::openProfile);
            userView.setThumb(userList.get(i).getPathThumb());
            llUser.addView(userView);
        }
    }

    private void openProfile(String user_name) {
        Intent intent = new Intent(getContext(), ProfileActivity.class);
        intent.putExtra("user_name", user_name);
        startActivity(intent);
    }

    /**
     * Precondition: data must not be empty, because data.get(0) is read; showResults returns early
     * on an empty list. Builds one InfoUser per distinct prefix before the first '@', in order of
     * first appearance. The thumbnail path is always <parent>/.thumbuser/<name>.jpg, whether or
     * not that file exists.
     */
    private List<InfoUser> buildUserList(List<MetaDataExternal> data) {
        List<InfoUser> userList = new ArrayList<>();
        String parentPath = Hawk.get("path_external_parent", StorageConstants.appDirectory);
        String user_name = FileUtils.getPrefixBeforeAt(data.get(0).getFileName());
        String path_thumb = parentPath + File.separator + ".thumbuser" + File.separator + user_name + ".jpg";
        long date = data.get(0).getDate();
        userList.add(new InfoUser(user_name, path_thumb, date));

        for (int i = 1; i < data.size(); i++) {
            user_name = FileUtils.getPrefixBeforeAt(data.get(i).getFileName());
            path_thumb = parentPath + File.separator + ".thumbuser" + File.separator + user_name + ".jpg";
            date = data.get(i).getDate();
            // Linear search by name. A known name takes this entry's date, so the last entry in
            // data wins. Reaching the last index with no match appends a new user. Example: names
            // a, b, a with dates 1, 2, 3 give a with 3 and b with 2.
            for (int j = 0; j < userList.size(); j++) {
                if (userList.get(j).getUserName().equals(user_name)) {
                    userList.get(j).setDate(date);
                    break;
                } else if (j == userList.size() - 1) {
                    userList.add(new InfoUser(user_name, path_thumb, date));
                    break;
                }
            }
        }

        return userList;
    }

    /**
     * Runs on LoadTask's worker thread. Returns an empty list when the fragment is detached or
     * WRITE_EXTERNAL_STORAGE is not granted. For each path, a missing folder or one with no
     * matching file ends the whole call with whatever has been gathered so far.
     */
    private List<MetaDataExternal> readMetaData(String... paths) {
        Log.e("HistoryFrag", "readMetaData: " );
        List<MetaDataExternal> data = new ArrayList<>();
        if (getContext() == null) return data;
        if (!FileUtils.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) return data;

        for (String path:paths) {
            File folder = new File(path);
            if (!folder.exists()) return data;
            FilenameFilter filter_valid = (dir, name) -> name.matches("([A-Za-z0-9._]+)@(tv|p)@([A-Za-z0-9-_]+)@([0-9]+)@([0-9]+).([A-Za-z0-9]+)");
            File[] files = folder.listFiles(filter_valid);

            if (files == null || files.length <= 0) return data;

            // First pass fills the Hawk cache, keyed by bare file name. A file re-saved under the
            // same name keeps its first metadata. A failure is printed and the file is skipped, so
            // it is left out of this result and tried again on the next load.
            for (File file : files) {
                try {
                    String file_name = file.getName();
                    Object detail = Hawk.get(file_name);
                    if (detail == null) {
                        // ext includes the dot, for example ".mp4", and is looked up in
                        // StorageConstants.supportedVideoExtensions in that form.
                        String ext = file_name.substring(file_name.lastIndexOf("."));
                        // Files with a supported video extension get a VideoDetail with a
                        // thumbnail; every other matching file gets an ImageDetail.
                        detail = StorageConstants.supportedVideoExtensions.contains(ext) ? buildVideoDetail(file, path, new MediaMetadataRetriever()) : buildImageDetail(file, path);
                        Hawk.put(file_name, detail);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Second pass reads back only the cached entries and casts each one to
            // MetaDataExternal.
            for (File file:files) {
                Object detail = Hawk.get(file.getName());
                if (detail != null) {
                    data.add((MetaDataExternal) detail);
                }
            }

            try {
                // Sorts by MetaDataExternal's own ordering. If a comparison fails, the error is
                // printed and the list is kept as it then stands.
                Collections.sort(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return data;
    }

    private ImageDetail buildImageDetail(File file, String parentPath) {
        //Read only the image size
        String fileName = file.getName();
        String filePath = parentPath + File.separator + fileName;
        // On a decode failure BitmapFactory reports -1 for outWidth and outHeight, and those
        // values are stored as the strings "-1".
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        double size = file.length();
        long date = file.lastModified();

        // path_file is the same full path as filePath; it sits in the slot where VideoDetail takes
        // its thumbnail path.
        String path_file = parentPath + File.separator + fileName;
        return new ImageDetail(fileName, parentPath, String.valueOf(width), String.valueOf(height),
                path_file, size, date);
    }

    /**
     * Every metadata value is a string and is null when the file lacks that key. The thumbnail is
     * the frame closest to 1 microsecond, which is effectively the first frame. The retriever is
     * released at the end, also when reading fails.
     */
    private VideoDetail buildVideoDetail(File file, String parentPath, MediaMetadataRetriever mediaMetadataRetriever) throws IOException {
        try {
            String file_name = file.getName();
            // setDataSource throws IllegalArgumentException for a path it cannot open. The finally
            // block still releases the retriever, and readMetaData's catch then skips the file.
            mediaMetadataRetriever.setDataSource(parentPath + File.separator + file_name);

            String bitrate = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String mimeType = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            double fileSize = file.length();
            long date = file.lastModified();
            Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST);
            // The thumbnail is written to app-private storage, not next to the video.
            String path_thumb = saveThumbnail(bitmap, file_name);

            // width, height, bitrate, duration and mimeType pass through unparsed and may be null.
            return new VideoDetail(file_name, parentPath, width, height,
                    path_thumb, fileSize, date, bitrate, duration, mimeType);
        } finally {
            mediaMetadataRetriever.release();
        }
    }

    private String saveThumbnail(Bitmap bitmap, String file_name) {
        ContextWrapper cw = new ContextWrapper(getContext());
        File directory = cw.getDir("thumb_video", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String file_name_thumb = file_name.substring(0, file_name.lastIndexOf(".")) + ".jpg";
        File thumbFile = new File(directory, file_name_thumb);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(thumbFile);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            }
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return directory.getPath() + File.separator + file_name_thumb;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiverEventBus(BooleanHolder event) {
        if (event.isActive()) {
            metaDataList.clear();
            new LoadTask().execute();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view. A LoadTask still running can finish after this, which is why its
        // UI steps test for null or catch.
        unbinder.unbind();
    }

    /**
     * Non-static inner class: it reads and replaces the fragment's metaDataList and drives its
     * adapters. Every load here creates a new instance, because an AsyncTask runs only once.
     */
    class LoadTask extends AsyncTask<Void, Void, List<MetaDataExternal>> {
        private String parentPath;

        private LoadTask() {
        }

        @Override
        protected void onPreExecute() {
            // Read on the main thread before the background step; a path change after this point
            // does not affect the running load.
            parentPath = Hawk.get("path_external_parent", StorageConstants.appDirectory);
        }

        @Override
        protected List<MetaDataExternal> doInBackground(Void... param) {
            return readMetaData(parentPath);
        }

        @Override
        protected void onPostExecute(List<MetaDataExternal> result) {
            showResults(result);
        }

        /**
         * Always stops the refresh spinner. An empty result returns early and leaves the previous
         * display as it was. Otherwise the views are rebuilt only when the entry count differs
         * from the last applied list: going from 5 files to 5 different files shows no change,
         * while going from 5 to 6 rebuilds.
         */
        protected void showResults(List<MetaDataExternal> data) {
            if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
            if (data.isEmpty()) return;
            if (metaDataList.size() != data.size()) {
                metaDataList = data;
                updateEmptyState();
                List<InfoUser> userList = buildUserList(data);
                populateUserList(userList);
                List<InfoPost> posts = buildPostGroups(data);
                List<InfoIg> igs = buildIgGroups(data);
                postAdapter.setItems(posts);
                igAdapter.setPosts(igs);
                updatePostEmptyState(posts.size());
                updateIgEmptyState(igs.size());
            }
        }

        /**
         * Makes one InfoIg per post id for the "tv" entries, in order of first appearance, keeping
         * data's sort order inside each group. buildPostGroups does the same for "p" with
         * InfoPost.
         */
        private List<InfoIg> buildIgGroups(List<MetaDataExternal> data) {
            List<InfoIg> postList = new ArrayList<>();
            List<MetaDataExternal> filter = filterByType(data, "tv");
            if (filter.size() == 0) return postList;
            List<MetaDataExternal> list = new ArrayList<>();
            list.add(filter.get(0));
            postList.add(new InfoIg(toPostId(filter.get(0).getFileName()), list));
            for (int i = 1; i < filter.size(); i++) {
                String postId = toPostId(filter.get(i).getFileName());
                // Same search as buildUserList: a matching id joins its group, and reaching the
                // last group with no match starts a new one.
                for (int j = 0; j < postList.size(); j++) {
                    if (postId.equals(postList.get(j).getIdPost())) {
                        postList.get(j).addElementMeta(filter.get(i));
                        break;
                    } else if (j == postList.size() - 1) {
                        List<MetaDataExternal> tmp = new ArrayList<>();
                        tmp.add(filter.get(i));
                        postList.add(new InfoIg(postId, tmp));
                        break;
                    }
                }
            }
            return postList;
        }

        private List<InfoPost> buildPostGroups(List<MetaDataExternal> data) {
            List<InfoPost> postList = new ArrayList<>();
            List<MetaDataExternal> filter = filterByType(data, "p");
            if (filter.size() == 0) return postList;
            List<MetaDataExternal> list = new ArrayList<>();
            list.add(filter.get(0));
            postList.add(new InfoPost(toPostId(filter.get(0).getFileName()), list));
            for (int i = 1; i < filter.size(); i++) {
                String postId = toPostId(filter.get(i).getFileName());
                for (int j = 0; j < postList.size(); j++) {
                    if (postId.equals(postList.get(j).getIdPost())) {
                        postList.get(j).addElementMeta(filter.get(i));
                        break;
                    } else if (j == postList.size() - 1) {
                        List<MetaDataExternal> tmp = new ArrayList<>();
                        tmp.add(filter.get(i));
                        postList.add(new InfoPost(postId, tmp));
                        break;
                    }
                }
            }
            return postList;
        }

        private String toPostId(String fileName) {
            String[] tmp = fileName.split("@");
            return tmp[2] + "@" + tmp[3];
        }

        /**
         * Keeps the entries whose second '@' field equals type exactly, in their original order.
         */
        private List<MetaDataExternal> filterByType(List<MetaDataExternal> data, String type) {
            List<MetaDataExternal> postList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getFileName().split("@")[1].equals(type)) {
                    postList.add(data.get(i));
                }
            }
            return postList;
        }
    }
}
