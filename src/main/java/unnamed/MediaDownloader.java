/*
 * Saves every media item of a MetaDataUrl into the external directory stored in Hawk, or the app
 * default, one item after another, and reports to a DownloadListener. setListener must be called
 * before start, since start calls the listener at once. start launches the avatar download,
 * derives a file prefix that skips earlier batches, begins the chain in downloadItem where each
 * finished item requests the next, and starts a thread that posts the shared progress value to the
 * listener and EventBus every 500 ms until completion or error stops it. Video items also get a
 * thumbnail saved in a hidden folder.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.selnevia.reposta.entities.MetaDataUrl;
import com.selnevia.reposta.entities.MetaItemUrl;
import com.orhanobut.hawk.Hawk;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MediaDownloader {

    private DownloadListener listener;
    private Context context;

    public interface DownloadListener {
        void onDownloadStart(int requestId);
        void onProgress(int requestId, int percent);
        void onDownloadError(int requestId, String userName, MetaDataUrl metaData);
        void onItemSaved(int requestId, String directoryPath, String fileName, int index);
        void onDownloadComplete(int requestId, String userName, ArrayList<String> fileItems, boolean[] videoFlags, MediaType mediaType);
    }

    public enum MediaType {
        POST,
        IGTV,
        STORY
    }

    private MediaType mediaType;
    private int itemCount;
    private ArrayList<String> savedFiles;
    private boolean[] videoFlags;
    private int progress = 0;
    private Thread progressThread;
    /**
     * Volatile because the polling thread reads it while download callbacks clear it; nothing sets
     * it back to true.
     */
    private volatile boolean running = true;

    /**
     * Runs on its own thread, so listener.onProgress is called off the main thread; an interrupt
     * only cuts the sleep short, and the loop then sees running cleared.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            while (running) {
                listener.onProgress(requestId, progress);
                EventBus.getDefault().post(new ProgressEvent(requestId, progress));
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private int requestId;
    private MetaDataUrl metaData;

    /**
     * The URL is checked for the wrapped "p" segment first, then "stories", with anything else
     * treated as IGTV; videoFlags is sized to the item count and indexed by item position.
     */
    public MediaDownloader(Context context, MetaDataUrl metadata, int requestId) {
        this.context = context;
        if (metadata.getUrlPost().contains(FileUtils.wrapSlashes("p"))) {
            mediaType = MediaType.POST;
        } else if (metadata.getUrlPost().contains(FileUtils.wrapSlashes("stories"))) {
            mediaType = MediaType.STORY;
        } else {
            mediaType = MediaType.IGTV;
        }
        this.requestId = requestId;
        this.metaData = metadata;
        this.itemCount = metadata.getMetaItemUrls().size();
        savedFiles = new ArrayList<>();
        videoFlags = new boolean[itemCount];
    }


    public MediaDownloader start() {
        listener.onDownloadStart(requestId);
        new AvatarTask().execute();

        // Each item's share of 100 percent, e.g. 4 items give 25.0; with no items the first
        // downloadItem call completes at once.
        float steps = 100.0F / itemCount;
        String externalPath = Hawk.get("path_external_parent", StorageConstants.appDirectory);
        String baseName = buildFilePrefix(metaData.getUserName(), metaData.getUrlPost());
        downloadItem(0, metaData.getMetaItemUrls(), externalPath, baseName, steps);
        startProgressThread();
        return this;
    }

    // Downloads the items one after another; each completed item starts the next one.
    private void downloadItem(final int index, final List<MetaItemUrl> items, final String dir, final String prefix, final float steps) {
        // Reaching the item count ends the chain: polling stops, the listener gets every saved
        // path with its video flag, and the per-user Hawk flag is reset.
        if (index == items.size()) {
            stopProgressThread();
            listener.onDownloadComplete(requestId, metaData.getUserName(), savedFiles, videoFlags, mediaType);
            Hawk.put(metaData.getUserName() + "is_view_profile", false);
            return;
        }
        String itemUrl = items.get(index).getUrlFile();
        final String fileName = buildFileName(items.get(index).getUrlFile(), prefix, index, items.get(index).isVideo());
        // If the directory cannot be ensured, the download ends here as failed, the same way a
        // failed item ends it.
        if (FileUtils.ensureDirectory(dir)) {
            Downloader.download(itemUrl, dir, fileName).build()
                    .setOnProgressListener(downloadProgress -> updateProgress(steps, index, downloadProgress))
                    .start(new DownloadCallback() {
                        @Override
                        public void onDownloadComplete() {
                            // An item counts as saved only here, after which the next index is
                            // requested, so items finish strictly in order.
                            startThumbnail(items.get(index), fileName);
                            String path = dir + File.separator + fileName;
                            FileUtils.scanMediaFile(context, path);
                            savedFiles.add(path);
                            videoFlags[index] = items.get(index).isVideo();
                            listener.onItemSaved(requestId, dir, fileName, index);
                            downloadItem(index + 1, items, dir, prefix, steps);
                        }

                        @Override
                        public void onError(DownloadError error) {
                            // On error the chain stops: the Hawk entry keyed by the post URL and
                            // the partial ".temp" file are removed, and later items are never
                            // tried.
                            stopProgressThread();
                            try {
                                Hawk.delete(FileUtils.buildStorageKey(metaData.getUrlPost()));
                                FileUtils.deleteFile(dir + File.separator + fileName + ".temp");
                                listener.onDownloadError(requestId, metaData.getUserName(), metaData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            stopProgressThread();
            Hawk.delete(FileUtils.buildStorageKey(metaData.getUrlPost()));
            listener.onDownloadError(requestId, metaData.getUserName(), metaData);
        }
    }

    // Overall percentage: finished items plus the share of the current item.
    private void updateProgress(final float steps, final int index, DownloadProgress downloadProgress) {
        // Example: with 3 items steps is 33.33; halfway through item 1 the current share is 0.5 ×
        // 100 × 33.33 / 100 = 16.67, cast to 16, plus (int)(1 × 33.33) = 33, giving 49.
        progress = (int) ((float) downloadProgress.currentBytes / downloadProgress.totalBytes * 100.0F * steps / 100.0F) + ((int) (index * steps));
    }

    private void startProgressThread() {
        // The thread is created lazily and nulled on stop, since a Thread object can be started
        // only once.
        if (progressThread == null) {
            progressThread = new Thread(progressRunnable);
        }
        progressThread.start();
    }

    private void stopProgressThread() {
        running = false;
        if (progressThread != null) {
            // Interrupting wakes the poller from its 500 ms sleep so it exits without waiting it
            // out.
            progressThread.interrupt();
            progressThread = null;
        }
    }

    private void startThumbnail(MetaItemUrl metaItemUrl, String fileName) {
        if (metaItemUrl.isVideo()) {
            String url = metaItemUrl.getUrlThumb();
            String thumbFileName = FileUtils.toThumbnailName(fileName);
            new ThumbnailTask().execute(url, thumbFileName);
        }
    }

    /**
     * File names take the form user name + storage key + batch number + "@" + item index +
     * extension. With no folder or no earlier match the batch number is 0, otherwise nextFileIndex
     * supplies it, e.g. name + key + "3@" followed by "0.jpg".
     */
    private String buildFilePrefix(final String userName, final String urlPost) {
        String externalPath = Hawk.get("path_external_parent", StorageConstants.appDirectory);
        String storageKey = FileUtils.buildStorageKey(urlPost);
        File folder = new File(externalPath);
        if (!folder.exists()) {
            return userName + storageKey + "0@";
        }
        File[] results = folder.listFiles((parent, name) -> name.matches(userName + storageKey + "([0-9]+)@([0-9]+)(.([A-Za-z0-9]+))+"));
        return (results != null && results.length != 0) ? userName + storageKey + nextFileIndex(results) + "@" : userName + storageKey + "0@";
    }

    /**
     * The extension is cut from the part before the last "?", so ".../a.mp4?x=1" gives ".mp4";
     * without "?" the media type decides. getName drops any directory parts the prefix might
     * contain.
     */
    private String buildFileName(String url, String baseName, int index, boolean isVideo) {
        String extension;
        if (url.contains("?")) {
            String temp = url.substring(0, url.lastIndexOf("?"));
            extension = temp.substring(temp.lastIndexOf("."));
        } else {
            extension = isVideo ? ".mp4" : ".jpg";
        }
        return new File(baseName + index + extension).getName();
    }

    /**
     * Returns one more than the largest number parsed from the fourth "@"-separated piece of each
     * name, or -1 as soon as any name cannot be parsed.
     */
    private int nextFileIndex(File[] files) {
        int maxFound = 0;
        for (File f : files) {
            try {
                int current = Integer.parseInt(f.getName().split("@")[3]);
                if (current > maxFound) {
                    maxFound = current;
                }
            } catch (Exception e) {
                return -1;
            }
        }
        return ++maxFound;
    }

    /**
     * Decodes the response into a Bitmap and saves it as JPEG; I/O failures are swallowed, so
     * avatar and thumbnail problems never reach the listener.
     */
    private void downloadImage(final String url, final String dir, final String fileName) {
        try {
            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            Bitmap bm = BitmapFactory.decodeStream(is);
            is.close();
            conn.disconnect();
            FileUtils.saveBitmap(bm, dir, fileName, Bitmap.CompressFormat.JPEG);
        } catch (IOException ignored) {
        }
    }

    /**
     * Must be called before start, which calls the listener straight away.
     */
    public MediaDownloader setListener(MediaDownloader.DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    class AvatarTask extends AsyncTask<Void, Void, Void> {

        private String username;
        private String urlAvatar;

        private AvatarTask() {
        }

        /**
         * Reads the name and avatar URL on the main thread; the avatar is saved as name.jpg in the
         * hidden .thumbuser folder under the chosen path.
         */
        @Override
        protected void onPreExecute() {
            username = metaData.getUserName();
            urlAvatar = metaData.getUrlAvatar();
        }


        @Override
        protected Void doInBackground(Void... voids) {
            String directoryAvatarPath = Hawk.get("path_external_parent", StorageConstants.appDirectory) + File.separator + ".thumbuser";
            String fileName = new File(username + ".jpg").getName();
            downloadImage(urlAvatar, directoryAvatarPath, fileName);
            return null;
        }
    }

    class ThumbnailTask extends AsyncTask<String, Void, Void> {

        private ThumbnailTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Arguments are the thumbnail URL, then the file name from FileUtils.toThumbnailName; the
         * image lands in the same .thumbuser folder as avatars.
         */
        @Override
        protected Void doInBackground(String... strings) {
            String urlThumb = strings[0];
            String directoryThumbPath = Hawk.get("path_external_parent", StorageConstants.appDirectory) + File.separator + ".thumbuser";
            String fileName = strings[1];
            downloadImage(urlThumb, directoryThumbPath, fileName);
            return null;
        }

    }

}
