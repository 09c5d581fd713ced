/*
 * Fetches Instagram API JSON for the story tray, a user's reel media and a user's profile. Each
 * fetch is a blocking GET through sendRequest, sent with the caller's cookie and a fixed
 * user-agent header. Every fetch returns the response body as one string, or the requestErrorText
 * sentinel on failure, so callers must compare against it rather than catch exceptions. The
 * network I/O runs on the calling thread.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class InstaApi {

    /**
     * Sent as the User-Agent on every request; it is public and mutable, so a change affects all
     * later calls.
     */
    public static String userAgent = "Instagram 10.3.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+";
    /**
     * Returned whenever a request fails, including non-2xx responses, whose getInputStream throws.
     */
    public static String requestErrorText = "request_error";

    private static String getMethod = "GET";
    private static String postMethod = "POST";

    public static String reelsTrayUrl() {
        return "https://i.instagram.com/api/v1/feed/reels_tray/";
    }

    /**
     * The cookie is sent verbatim as the Cookie header, so it must already be a complete cookie
     * string.
     */
    public static String fetchReelsTray(String cookie) {
        return sendRequest(reelsTrayUrl(), getMethod, cookie);
    }

    public static String buildUserReelsUrl(String userId) {
        return "https://i.instagram.com/api/v1/feed/user/" + userId + "/reel_media/";
    }

    public static String fetchUserReels(String userId, String cookie) {
        return sendRequest(buildUserReelsUrl(userId), getMethod, cookie);
    }

    /**
     * Builds the same URL as buildUserReelsUrl, so fetchUserReelsAlt hits the same endpoint.
     */
    public static String buildUserReelsUrlAlt(String userId) {
        return "https://i.instagram.com/api/v1/feed/user/" + userId + "/reel_media/";
    }

    public static String fetchUserReelsAlt(String userId, String cookie) {
        return sendRequest(buildUserReelsUrlAlt(userId), getMethod, cookie);
    }

    public static String userInfoUrl(String userId) {
        return "https://i.instagram.com/api/v1/users/" + userId + "/info/";
    }

    public static String fetchUserInfo(String userId, String cookie) {
        return sendRequest(userInfoUrl(userId), getMethod, cookie);
    }

    public static String sendRequest(String url, String httpMethod, String cookie) {
        String responseText = requestErrorText;
        try {
            URL endpoint = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) endpoint.openConnection();
            connection.setRequestMethod(httpMethod);
            connection.setRequestProperty("User-Agent", userAgent);
            connection.setRequestProperty("Cookie", cookie);
            // Connect and read each time out after 30 seconds, which also ends in the sentinel.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);

            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                StringBuilder builder = new StringBuilder();
                String line = reader.readLine();
                while (line != null) {
                    // Lines are joined without separators, which keeps JSON bodies intact.
                    builder.append(line);
                    line = reader.readLine();
                }
                responseText = builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseText;
    }

}
