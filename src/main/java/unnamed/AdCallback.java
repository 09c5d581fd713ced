/*
 * The empty default lets callers pass an anonymous subclass that overrides onAdLoaded alone.
 */
package unnamed;

/**
 * Callback of AnalyticsLogger.loadAd; subclasses override onAdLoaded.
 */
public class AdCallback {
    public void onAdLoaded() {}
}
