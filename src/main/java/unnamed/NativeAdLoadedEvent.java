package unnamed;

/**
 * Posted when a native ad has loaded (no ad code posts it in this build).
 */
public class NativeAdLoadedEvent {
}
