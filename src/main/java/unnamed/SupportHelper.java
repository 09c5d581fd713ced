/*
 * Holds no state. getPolicyUrl reads a string resource, and sendFeedback puts rating, with no
 * range check, and feedback, even when null, into a Bundle logged under the event key "feedback".
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.selnevia.reposta.R;

/**
 * Privacy policy link and feedback. There is no feedback server: a rating and its feedback go to
 * EventLogger's log.
 */
public class SupportHelper {

    public static String getPolicyUrl(Context context) {
        return context.getString(R.string.privacy_policy_url);
    }

    public static void sendFeedback(Context context, int rating, String feedback) {
        Bundle bundle = new Bundle();
        bundle.putInt("rating", rating);
        bundle.putString("feedback", feedback);
        EventLogger.logEvent(context, "feedback", bundle);
    }

    /**
     * No startup prompt exists in this build.
     */
    public static void showStartupPrompts(Activity activity) {
    }
}
