/*
 * Wraps one boolean that is set at construction and never changed, read through isEnabled.
 */
package unnamed;

public class FlagHolder {
    private boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
