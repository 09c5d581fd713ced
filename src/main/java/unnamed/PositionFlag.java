package unnamed;

/**
 * Pairs a download's service id with a checked flag; both are fixed at construction.
 */
public class PositionFlag {
    private int serviceId;
    private boolean checked;

    public PositionFlag(int serviceId, boolean checked) {
        this.serviceId = serviceId;
        this.checked = checked;
    }

    public int getServiceId() {
        return serviceId;
    }

    public boolean isChecked() {
        return checked;
    }
}
