/*
 * Asks a URL, with the given cookie and the shared user agent, whether the session has been
 * stopped by a login or checkpoint demand, and answers through one of two abstract callbacks. The
 * GET request runs inside the constructor, synchronously on the calling thread, so the callback
 * fires before construction returns and the caller must already be off the Android main thread.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class ChallengeChecker {
    private String url;
    private String cookie;

    public ChallengeChecker(String url, String cookie) {
        this.url = url;
        this.cookie = cookie;
        // Because this runs from the constructor, a subclass's own field initializers have not run
        // yet when a callback fires, so the anonymous subclasses write to enclosing fields
        // instead.
        checkResponse();
    }

    private void checkResponse() {
        try {
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .connectTimeout(30, TimeUnit.SECONDS).build();
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Cookie", cookie)
                    .addHeader("User-Agent", InstaApi.userAgent)
                    .get().build();
            Response response = client.newCall(request).execute();
            if (response.body() == null) {
                onRequestFailed();
                return;
            }
            String responseString = response.body().string();
            JSONObject jsonObject = new JSONObject(responseString);
            // && binds tighter than ||. A checkpoint is reported when both error_title and status
            // are present, or when message is "login_required" or "checkpoint_required". A reply
            // without "message" reads it as "", so it gives no checkpoint.
            if (!jsonObject.isNull("error_title") && !jsonObject.isNull("status") || jsonObject.optString("message").equals("login_required") || jsonObject.optString("message").equals("checkpoint_required")) {
                onChallengeResult(true);
            } else onChallengeResult(false);
        } catch (Exception e) {
            e.printStackTrace();
            onRequestFailed();
        }
    }

    abstract void onRequestFailed();

    abstract void onChallengeResult(boolean checkpoint);
}
