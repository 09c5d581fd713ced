/*
 * Receives the outcome of BillingUtils.querySkuDetails, which calls onQueryFailed before it
 * returns.
 */
package unnamed;

import com.android.billingclient.api.SkuDetails;

import java.util.HashMap;

public interface SkuDetailsCallback {
    /**
     * The map is keyed by sku id.
     */
    void onSkuDetailsLoaded(HashMap<String, SkuDetails> skuDetailMap);

    void onQueryFailed();
}
