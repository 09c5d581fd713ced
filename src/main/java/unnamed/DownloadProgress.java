/*
 * Downloader creates a new instance for every buffer read, so each listener call gets its own
 * snapshot of both counts.
 */
package unnamed;

/**
 * Bytes written so far and the size the server announced (-1 when it sent none).
 */
public class DownloadProgress {
    public long currentBytes;
    public long totalBytes;

    public DownloadProgress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
