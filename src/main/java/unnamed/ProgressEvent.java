/*
 * Holds both ints as given at construction; nothing here keeps progress within 0 to 100.
 */
package unnamed;

/**
 * Overall download progress (percent) of the download with the given service id.
 */
public class ProgressEvent {
    private int serviceId;
    private int progress;

    public ProgressEvent(int serviceId, int progress) {
        this.serviceId = serviceId;
        this.progress = progress;
    }

    public int getServiceId() {
        return serviceId;
    }

    public int getProgress() {
        return progress;
    }
}
