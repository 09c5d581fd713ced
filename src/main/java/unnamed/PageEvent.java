/*
 * Two ints set once at construction; serviceId lets a receiver tell events of different downloads
 * apart.
 */
package unnamed;

/**
 * The item at position of the download with the given service id has been saved.
 */
public class PageEvent {
    private int serviceId;
    private int position;

    public PageEvent(int serviceId, int position) {
        this.serviceId = serviceId;
        this.position = position;
    }

    public int getServiceId() {
        return serviceId;
    }

    public int getPosition() {
        return position;
    }
}
