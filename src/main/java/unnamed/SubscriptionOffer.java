/*
 * Runs a two-step subscription upsell. show2 opens the first dialog; continuing subscribes to the
 * monthly product through BillingUtils, and skipping opens the second dialog, which subscribes to
 * the same product. A successful purchase runs onSuccess, then dismisses the dialog that started
 * it. A failed one shows a toast and leaves that dialog open. Every step is logged with the source
 * passed to show2, and nothing happens for users already subscribed.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.selnevia.reposta.ui.dialogs.Pro2Dialog;
import com.selnevia.reposta.ui.dialogs.ProDialog;

public class SubscriptionOffer {

    private ProDialog proDialog;
    private Pro2Dialog pro2Dialog;
    private Activity activity;
    private String source;

    private Runnable onSuccess;

    /**
     * Field initializers run before the constructor body, so both listeners exist when the dialogs
     * are built.
     */
    private ProDialog.ProDialogListener proDialogListener = new ProDialog.ProDialogListener() {
        @Override
        public void onContinue() {
            EventLogger.logOffer(activity, "offer_1_continue", source);
            BillingUtils.subscribe(activity, "insta_repost_sub_monthly", new PurchaseListener() {
                @Override
                public void onPurchaseSuccess(Purchase purchase) {
                    // onSuccess runs before the dialog is dismissed.
                    onSuccess.run();
                    proDialog.dismiss();
                    EventLogger.logOffer(activity,"offer_1_purchase_success", source);
                }

                @Override
                public void onPurchaseFailed(String message, int code) {
                    // The error code is not used; the dialog stays open so another purchase can be
                    // tried.
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    EventLogger.logOffer(activity,"offer_1_purchase_failed", source);
                }
            });
        }

        @Override
        public void onSkip() {
            // The second offer reuses the source recorded by show2.
            pro2Dialog.show();
            EventLogger.logOffer(activity, "offer_2_show", source);
        }
    };

    private Pro2Dialog.ContinueListener pro2DialogListener = new Pro2Dialog.ContinueListener() {
        @Override
        public void onContinue() {
            EventLogger.logOffer(activity,"offer_2_continue", source);
            BillingUtils.subscribe(activity, "insta_repost_sub_monthly", new PurchaseListener() {
                @Override
                public void onPurchaseSuccess(Purchase purchase) {
                    onSuccess.run();
                    pro2Dialog.dismiss();
                    EventLogger.logOffer(activity,"offer_2_purchase_success", source);
                }

                @Override
                public void onPurchaseFailed(String message, int code) {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    EventLogger.logOffer(activity,"offer_2_purchase_failed", source);
                }
            });
        }
    };

    public SubscriptionOffer(Activity activity, Runnable onSuccess) {
        this.activity = activity;
        this.onSuccess = onSuccess;

        proDialog = new ProDialog(activity, proDialogListener);
        pro2Dialog = new Pro2Dialog(activity, pro2DialogListener);
    }

    public void show2(String source) {
        // An early return leaves the previous source unchanged and logs nothing.
        if (BillingUtils.isSubscribed(activity)) return;

        this.source = source;
        proDialog.show();
        EventLogger.logOffer(activity, "offer_1_show", this.source);
    }

}
