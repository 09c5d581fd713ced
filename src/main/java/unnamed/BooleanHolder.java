/*
 * Wraps one boolean that is set at construction and never changed, read through isActive.
 */
package unnamed;

public class BooleanHolder {
    private boolean active;

    public BooleanHolder(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
