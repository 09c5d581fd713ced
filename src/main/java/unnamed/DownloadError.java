package unnamed;

/**
 * Passed to DownloadCallback.onError when a Downloader request failed (the cause is printed by
 * Downloader).
 */
public class DownloadError {
}
