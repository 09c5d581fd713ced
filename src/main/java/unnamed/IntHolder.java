package unnamed;

/**
 * Wraps one int count that is set at construction and never changed.
 */
public class IntHolder {
    private int count;

    public IntHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
