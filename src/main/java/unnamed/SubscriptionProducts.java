/*
 * Subscription source with two fixed SKUs. The user counts as subscribed when BillingUtils reports
 * either SKU as purchased, while the purchase token and the per-product check return fixed values.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionProducts implements SubscriptionSource {
    public static final List<String> subscriptionSkus = new ArrayList<String>() {{
        add("insta_repost_sub_monthly");
        add("save_repost_sub_yearly");
    }};

    @Override
    public List<String> getSkuIds() {
        return subscriptionSkus;
    }

    @Override
    public boolean isSubscribed(Context context) {
        // Checks the SKUs in list order and returns at the first one purchased.
        for (String sku : subscriptionSkus) {
            if (BillingUtils.isPurchased(context, sku)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String getPurchaseToken() {
        return null;
    }

    @Override
    public boolean isProductPurchased(String sku) {
        return false;
    }
}
