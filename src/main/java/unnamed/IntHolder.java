package unnamed;

/**
 * Wraps one tip page index that is set at construction and never changed.
 */
public class IntHolder {
    private int page;

    public IntHolder(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
