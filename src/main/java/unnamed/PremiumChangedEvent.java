package unnamed;

/**
 * Posted after a purchase changed the premium state.
 */
public class PremiumChangedEvent {
}
