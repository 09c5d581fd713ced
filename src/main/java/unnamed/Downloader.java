/*
 * Runs one HTTP GET per start call on a new thread. fetch streams the body into a temporary file
 * beside the target, reporting progress after each buffer, then renames it into place, and start
 * posts the outcome to the shared main-thread Handler. Progress and outcome are posted from the
 * same thread to the same Handler, so every progress callback runs before completion. The listener
 * must be set before start, since fetch reads it while copying.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET of one URL into dirPath/fileName:
 * Downloader.download(url, dirPath, fileName).build().setOnProgressListener(...).start(callback).
 * The body is written to "fileName.temp" on a background thread and renamed to fileName when
 * complete. Progress, completion and error are delivered on the main thread.
 */
public class Downloader {

    /**
     * Shared by all instances, so every callback lands on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String url;
    private final String dirPath;
    private final String fileName;
    private OnProgressListener onProgressListener;

    public interface OnProgressListener {
        void onProgress(DownloadProgress progress);
    }

    public static class Builder {
        private final String url;
        private final String dirPath;
        private final String fileName;

        private Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public Downloader build() {
            return new Downloader(url, dirPath, fileName);
        }
    }

    private Downloader(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public static Builder download(String url, String dirPath, String fileName) {
        return new Builder(url, dirPath, fileName);
    }

    public Downloader setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    public void start(final DownloadCallback callback) {
        new Thread(() -> {
            try {
                fetch();
                mainHandler.post(callback::onDownloadComplete);
            } catch (Exception e) {
                // Any exception, a failed rename included, is printed and reported as an empty
                // DownloadError; the cause is not passed to the callback.
                e.printStackTrace();
                mainHandler.post(() -> callback.onError(new DownloadError()));
            }
        }).start();
    }

    private void fetch() throws IOException {
        File tempFile = new File(dirPath, fileName + ".temp");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // -1 when the response has no Content-Length; it is passed unchanged in every
            // DownloadProgress.
            final long totalBytes = connection.getContentLengthLong();
            long currentBytes = 0;
            // Resources open left to right, so when getInputStream throws for an HTTP error status
            // (400 and above) the temp file is never opened; both streams are closed before the
            // rename.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tempFile)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    currentBytes += read;
                    if (onProgressListener != null) {
                        final DownloadProgress progress = new DownloadProgress(currentBytes, totalBytes);
                        mainHandler.post(() -> onProgressListener.onProgress(progress));
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
        // renameTo reports failure by returning false, so that result is turned into an
        // IOException; the final name appears only once the whole body is written.
        if (!tempFile.renameTo(new File(dirPath, fileName))) {
            throw new IOException("Cannot rename " + tempFile + " to " + fileName);
        }
    }
}
