package unnamed;

/**
 * Pairs a position with a selected flag; both are fixed at construction.
 */
public class PositionSelection {
    private int position;
    private boolean selected;

    public PositionSelection(int position, boolean selected) {
        this.position = position;
        this.selected = selected;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSelected() {
        return selected;
    }
}
