package unnamed;

/**
 * Pairs a download's service id with a selected flag; both are fixed at construction.
 */
public class PositionSelection {
    private int serviceId;
    private boolean selected;

    public PositionSelection(int serviceId, boolean selected) {
        this.serviceId = serviceId;
        this.selected = selected;
    }

    public int getServiceId() {
        return serviceId;
    }

    public boolean isSelected() {
        return selected;
    }
}
