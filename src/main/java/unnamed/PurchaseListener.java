/*
 * BillingUtils.subscribe only ever calls onPurchaseFailed, before it returns.
 */
package unnamed;

import com.android.billingclient.api.Purchase;

public interface PurchaseListener {
    void onPurchaseSuccess(Purchase purchase);

    void onPurchaseFailed(String message, int code);
}
