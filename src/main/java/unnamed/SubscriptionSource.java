/*
 * Declares what a subscription product set answers: its sku ids, the subscribed state, a purchase
 * token and per-sku ownership.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public interface SubscriptionSource {
    List<String> getSkuIds();

    boolean isSubscribed(Context context);

    String getPurchaseToken();

    boolean isProductPurchased(String sku);
}
