/*
 * Downloader.start calls exactly one of these, once per download and always on the main thread.
 */
package unnamed;

public interface DownloadCallback {
    void onDownloadComplete();

    void onError(DownloadError error);
}
