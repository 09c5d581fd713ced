package unnamed;

/**
 * Pairs an index with a checked flag; both are fixed at construction.
 */
public class PositionFlag {
    private int index;
    private boolean checked;

    public PositionFlag(int index, boolean checked) {
        this.index = index;
        this.checked = checked;
    }

    public int getIndex() {
        return index;
    }

    public boolean isChecked() {
        return checked;
    }
}
