/*
 * The add methods fill in-memory maps that handle reads on every request, all under the instance
 * lock, so a test can add data while the servers run; start must run before any request and stop
 * only after start. Unlike the live service, each answer depends only on what was added, not on
 * which added user's session cookie came with the request.
 */
package com.selnevia.reposta.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the photo service (not reachable from tests), run in the test JVM on 127.0.0.1:443 (HTTPS) and :80.
 * The service's host names reach it only through surefire's argLine (jdk.net.hosts.file, javax.net.ssl.trustStore;
 * the trust store is also its key store). It keeps the users, posts and stories its caller adds and computes from
 * them what the app reads: the post page with its window._sharedData script, the reels tray, a user's reel_media,
 * the user info that LoginTask reads, and the media bytes at the URLs its JSON names. Pages and API calls need the
 * "sessionid" cookie of an added user, else they get the service's refusal (403, message login_required); unknown
 * posts, users and media get a missing page (404). A video given its length carries it as video_duration in seconds
 * (post node and story item); a video post given a title and view count carries them on its page as well.
 */
public class ServiceStandIn implements HttpHandler {

    /**
     * All media, avatars and video stills are served under this one path on the service's own
     * host, whereas the live service links its media on separate content hosts.
     */
    private static final String MEDIA_URL = "https://www.instagram.com/media/";
    /** A 1x1 PNG: avatars and video stills. */
    private static final byte[] STILL = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNoaGgAAAMEAYFL09IQAAAAAElFTkSuQmCC");

    public static class Media {
        final boolean video;
        final int width;
        final int height;
        final byte[] bytes;
        Double seconds;
        String name;

        private Media(boolean video, int width, int height, byte[] bytes) {
            this.video = video;
            this.width = width;
            this.height = height;
            this.bytes = bytes;
        }
    }

    private static class User {
        long id;
        String userName;
        String fullName;
        String sessionId;
    }

    private static class Post {
        User owner;
        String caption;
        int likes;
        long takenAt;
        Media[] items;
        String title;
        Integer views;
    }

    private static class StoryItem {
        String id;
        long takenAt;
        Media media;
    }

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Post> posts = new HashMap<>();
    private final Map<String, List<StoryItem>> stories = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private HttpsServer https;
    private HttpServer http;

    public static Media photo(int width, int height, byte[] bytes) {
        return new Media(false, width, height, bytes);
    }

    public static Media video(int width, int height, byte[] bytes) {
        return new Media(true, width, height, bytes);
    }

    public static Media video(int width, int height, byte[] bytes, double seconds) {
        Media media = video(width, height, bytes);
        media.seconds = seconds;
        return media;
    }

    public void start() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keyStore, password);
        // A SunJSSE server resets every connection under Robolectric; Conscrypt's works.
        Provider conscrypt = Security.getProvider("Conscrypt");
        if (conscrypt == null) {
            conscrypt = (Provider) Class.forName("org.conscrypt.OpenSSLProvider").getConstructor().newInstance();
        }
        SSLContext tls = SSLContext.getInstance("TLS", conscrypt);
        tls.init(keyManagerFactory.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", this);
        https.start();
        http.start();
    }

    public void stop() {
        https.stop(0);
        http.stop(0);
    }

    /** sessionId may be null for a user who never logs in. Their avatar is served as well. */
    public synchronized void addUser(long id, String userName, String fullName, String sessionId) {
        User user = new User();
        user.id = id;
        user.userName = userName;
        user.fullName = fullName;
        user.sessionId = sessionId;
        users.put(String.valueOf(id), user);
        files.put(avatarName(user), STILL);
    }

    /** The owner must have been added; several items make a carousel. */
    public synchronized void addPost(String shortcode, long ownerId, String caption, int likes, long takenAt, Media... items) {
        Post post = new Post();
        post.owner = users.get(String.valueOf(ownerId));
        post.caption = caption;
        post.likes = likes;
        post.takenAt = takenAt;
        post.items = items;
        for (int i = 0; i < items.length; i++) {
            serve(items[i], shortcode + "_" + i);
        }
        posts.put(shortcode, post);
    }

    /** A single-video post (IGTV) whose page also shows its title and view count. */
    public synchronized void addVideoPost(String shortcode, long ownerId, String title, int views, String caption,
                                          int likes, long takenAt, Media video) {
        addPost(shortcode, ownerId, caption, likes, takenAt, video);
        posts.get(shortcode).title = title;
        posts.get(shortcode).views = views;
    }

    public synchronized void addStory(long ownerId, String itemId, long takenAt, Media media) {
        StoryItem item = new StoryItem();
        item.id = itemId;
        item.takenAt = takenAt;
        item.media = media;
        serve(media, "story_" + itemId);
        String owner = String.valueOf(ownerId);
        if (!stories.containsKey(owner)) {
            stories.put(owner, new ArrayList<StoryItem>());
        }
        stories.get(owner).add(item);
    }

    /** The media's URL then answers as a missing page. */
    public synchronized void removeMedia(Media media) {
        files.remove(media.name);
    }

    private void serve(Media media, String baseName) {
        media.name = baseName + (media.video ? ".mp4" : ".jpg");
        files.put(media.name, media.bytes);
        if (media.video) {
            files.put(media.name + ".png", STILL);
        }
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String area = path.length > 1 ? path[1] : "";
        if (area.equals("media") && path.length > 2 && files.containsKey(path[2])) {
            String type = path[2].endsWith(".mp4") ? "video/mp4" : path[2].endsWith(".png") ? "image/png" : "image/jpeg";
            send(exchange, 200, type, files.get(path[2]));
            return;
        }
        if (!area.equals("media") && !hasSession(exchange.getRequestHeaders().getFirst("Cookie"))) {
            send(exchange, 403, "application/json", json("message", "login_required", "status", "fail").toString());
            return;
        }
        String answer = null;
        // The page holds only the window._sharedData script, with none of the live page's other
        // markup or scripts.
        if ((area.equals("p") || area.equals("tv")) && path.length > 2 && posts.containsKey(path[2])) {
            JSONObject sharedData = json("entry_data", json("PostPage", new JSONArray().put(
                    json("graphql", json("shortcode_media", postJson(path[2], posts.get(path[2])))))));
            String page = "<!DOCTYPE html><html><head><title>Post</title></head><body>"
                    + "<script type=\"text/javascript\">window._sharedData = " + sharedData + ";</script></body></html>";
            send(exchange, 200, "text/html; charset=utf-8", page);
            return;
        }
        if (area.equals("api") && path.length > 5 && path[3].equals("users") && path[5].equals("info")
                && users.containsKey(path[4])) {
            User user = users.get(path[4]);
            // The top-level "id" is what LoginTask reads.
            answer = json("id", user.id, "user", userJson(user), "status", "ok").toString();
        } else if (area.equals("api") && path.length > 4 && path[4].equals("reels_tray")) {
            List<Object> tray = new ArrayList<>();
            for (String owner : stories.keySet()) {
                tray.add(reelJson(users.get(owner), null));
            }
            answer = json("tray", new JSONArray(tray), "status", "ok").toString();
        } else if (area.equals("api") && path.length > 6 && path[4].equals("user") && path[6].equals("reel_media")
                && users.containsKey(path[5])) {
            List<Object> items = new ArrayList<>();
            List<StoryItem> reel = stories.containsKey(path[5]) ? stories.get(path[5]) : new ArrayList<StoryItem>();
            for (StoryItem item : reel) {
                items.add(storyItemJson(item, users.get(path[5])));
            }
            answer = reelJson(users.get(path[5]), new JSONArray(items)).toString();
        }
        if (answer == null) {
            send(exchange, 404, "text/html; charset=utf-8", "<html><body>Sorry, this page isn't available.</body></html>");
        } else {
            send(exchange, 200, "application/json", answer);
        }
    }

    /** Cookie header as the app sends it, e.g. "ds_user_id=1; sessionid=abc". */
    private boolean hasSession(String cookieHeader) {
        if (cookieHeader == null) {
            return false;
        }
        for (String cookie : cookieHeader.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals("sessionid")) {
                for (User user : users.values()) {
                    if (pair[1].equals(user.sessionId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private JSONObject postJson(String shortcode, Post post) {
        JSONObject media = mediaJson(post.items[0]);
        List<Object> children = new ArrayList<>();
        for (Media item : post.items) {
            children.add(json("node", mediaJson(item)));
        }
        List<Object> captions = new ArrayList<>();
        if (post.caption != null) {
            captions.add(json("node", json("text", post.caption)));
        }
        User owner = post.owner;
        return put(media, "shortcode", shortcode,
                "edge_sidecar_to_children", post.items.length > 1 ? json("edges", new JSONArray(children)) : null,
                "edge_media_to_caption", json("edges", new JSONArray(captions)),
                "edge_media_preview_like", json("count", post.likes),
                "taken_at_timestamp", post.takenAt,
                "title", post.title,
                "video_view_count", post.views,
                "owner", json("id", String.valueOf(owner.id), "username", owner.userName,
                        "full_name", owner.fullName, "profile_pic_url", MEDIA_URL + avatarName(owner)));
    }

    private JSONObject mediaJson(Media media) {
        return json("is_video", media.video,
                "dimensions", json("width", media.width, "height", media.height),
                "display_url", stillUrl(media),
                "video_url", media.video ? MEDIA_URL + media.name : null,
                "video_duration", media.seconds);
    }

    /** items is null in the tray. */
    private JSONObject reelJson(User user, JSONArray items) {
        List<StoryItem> reel = stories.get(String.valueOf(user.id));
        long latest = reel == null ? 0 : reel.get(reel.size() - 1).takenAt;
        return json("id", user.id, "latest_reel_media", latest, "expiring_at", latest + 86400, "seen", 0,
                "user", userJson(user), "items", items);
    }

    private JSONObject storyItemJson(StoryItem item, User owner) {
        Media media = item.media;
        return json("id", item.id + "_" + owner.id, "taken_at", item.takenAt, "expiring_at", item.takenAt + 86400,
                "image_versions2", json("candidates", new JSONArray().put(
                        json("url", stillUrl(media), "width", media.width, "height", media.height))),
                "video_versions", media.video ? new JSONArray().put(
                        json("url", MEDIA_URL + media.name, "width", media.width, "height", media.height)) : null,
                "video_duration", media.seconds);
    }

    private JSONObject userJson(User user) {
        return json("pk", user.id, "username", user.userName, "full_name", user.fullName,
                "profile_pic_url", MEDIA_URL + avatarName(user));
    }

    private static String stillUrl(Media media) {
        return MEDIA_URL + media.name + (media.video ? ".png" : "");
    }

    private static String avatarName(User user) {
        return "avatar_" + user.id + ".png";
    }

    /** Name/value pairs; a null value leaves the name out. */
    private static JSONObject json(Object... pairs) {
        return put(new JSONObject(), pairs);
    }

    private static JSONObject put(JSONObject object, Object... pairs) {
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                object.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
