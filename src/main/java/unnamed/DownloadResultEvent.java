/*
 * Value carried to listeners when a download ends; every field is set once in the constructor, and
 * serviceId tells which download the result belongs to.
 */
package unnamed;

import java.util.ArrayList;

/**
 * End of a download: the saved file paths and, per file, whether it is a video.
 */
public class DownloadResultEvent {
    private int serviceId;
    private boolean completed;
    private ArrayList<String> filePaths;
    private boolean[] flags;

    /**
     * The list and the array are kept as the very objects the caller passed, so later changes by
     * the caller show through the getters.
     */
    public DownloadResultEvent(int serviceId, boolean completed, ArrayList<String> filePaths, boolean[] flags) {
        this.serviceId = serviceId;
        this.completed = completed;
        this.filePaths = filePaths;
        this.flags = flags;
    }

    public int getServiceId() {
        return serviceId;
    }

    public boolean isCompleted() {
        return completed;
    }

    public ArrayList<String> getFilePaths() {
        return filePaths;
    }

    public boolean[] getFlags() {
        return flags;
    }
}
