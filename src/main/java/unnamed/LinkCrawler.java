/*
 * Turns a post or story link into a MetaDataUrl using an account's cookie, off the main thread.
 * start() runs a CrawlTask: onPreExecute reports onCrawlStart, doInBackground picks the crawl by
 * link type, and onPostExecute passes the result to one of onCrawled, onLoginRequired or
 * onCrawlFailed. Posts are read from JSON embedded in the fetched page. Stories are found by
 * looking up the user's reel id in the reels tray, fetching that reel and keeping the item whose
 * id appears in the link. Failures become a null result, and loginRequired tells the two failure
 * callbacks apart.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.selnevia.reposta.entities.Account;
import com.selnevia.reposta.entities.MetaDataUrl;
import com.selnevia.reposta.entities.MetaItemUrl;
import com.selnevia.reposta.entities.Story;
import com.selnevia.reposta.ui.frags.DownloadFrag;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class LinkCrawler {
    private Account account;
    private String url;
    private DownloadFrag.LinkType linkType;
    private CrawlListener listener;

    /**
     * Only stores its arguments; no work starts until start(), and account must be non-null
     * because its cookie is read on the main thread in onPreExecute.
     */
    public LinkCrawler(Account account, String url, DownloadFrag.LinkType linkType,
                       CrawlListener listener) {
        this.account = account;
        this.url = url;
        this.linkType = linkType;
        this.listener = listener;
    }

    /**
     * Builds a fresh CrawlTask per call, since an AsyncTask instance can run only once; no
     * arguments are passed, so the task reads url, account and linkType from this object.
     */
    public void start() {
        new CrawlTask().execute();
    }

    /**
     * onCrawlStart runs on the main thread before any network work; one of the other three follows
     * once the background crawl ends.
     */
    public interface CrawlListener {
        void onCrawlStart(String url, String cookie);

        void onCrawled(MetaDataUrl metaData);

        void onCrawlFailed(DownloadFrag.LinkType linkType);

        void onLoginRequired(Account account, DownloadFrag.LinkType linkType);
    }

    class CrawlTask extends AsyncTask<String, Void, MetaDataUrl> {
        // Set on the task's thread when a failed reel tray request turns out to need a login.
        private boolean loginRequired;

        private CrawlTask() {
        }

        @Override
        protected void onPreExecute() {
            listener.onCrawlStart(url, account.getCookie());
        }

        @Override
        protected MetaDataUrl doInBackground(String... args) {
            // The args array is empty because start() passes nothing, and crawl ignores it.
            return crawl(args);
        }

        @Override
        protected void onPostExecute(MetaDataUrl metaDataUrl) {
            deliverMeta(metaDataUrl);
        }

        protected MetaDataUrl crawl(String... args) {
            return crawlByType();
        }

        protected void deliverMeta(MetaDataUrl metaDataUrl) {
            // A null result alone cannot say why it failed, so loginRequired, written by the
            // checker during doInBackground, decides between a login prompt and a plain failure;
            // AsyncTask makes that background write visible in onPostExecute.
            if (metaDataUrl == null) {
                if (loginRequired) {
                    listener.onLoginRequired(account, linkType);
                } else {
                    listener.onCrawlFailed(linkType);
                }
                return;
            }
            listener.onCrawled(metaDataUrl);
        }

        /**
         * Any exception, including an IOException from fetching the post page or a
         * NullPointerException from missing embedded data, becomes a null result; link types other
         * than these two also return null and end in onCrawlFailed.
         */
        private MetaDataUrl crawlByType() {
            if (linkType == DownloadFrag.LinkType.POST_LINK) {
                try {
                    return crawlPostLink(url, account.getCookie());
                } catch (Exception e) {
                    Log.e("RequestLink", "crawData: Error " + e);
                    e.printStackTrace();
                    return null;
                }
            }
            if (linkType == DownloadFrag.LinkType.STORY_LINK) {
                try {
                    return crawlStory(url, account.getCookie(), account.getAccountId());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        }

        private String extractUsername(String link) {
            try {
                return link.split("/")[4];
            } catch (Exception e) {
                return "";
            }
        }

        /**
         * Each step returns null on failure and the chain stops there: tray lookup for the reel
         * id, reel fetch, parsing, then matching the item named in the link.
         */
        private MetaDataUrl crawlStory(String link, String cookie, String accountId) {
            String storyId = findStoryId(cookie, extractUsername(link), accountId);
            if (storyId == null) return null;
            String storyJson = InstaApi.fetchUserReels(storyId, cookie);
            // The fetch helper signals failure by returning the requestErrorText value rather than
            // throwing, so the text is compared before parsing.
            if (storyJson.equals(InstaApi.requestErrorText)) return null;
            Story story = parseStory(storyJson);
            return story != null ? buildStoryMeta(link, story) : null;
        }

        private String findStoryId(String cookie, String storyUsername, String accountId) {
            String trayJson = InstaApi.fetchReelsTray(cookie);
            if (trayJson.equals(InstaApi.requestErrorText)) {
                // The request failed: check whether the session needs a login or checkpoint.
                new ChallengeChecker(InstaApi.userInfoUrl(accountId), cookie) {
                    @Override
                    void onRequestFailed() {
                    }

                    @Override
                    void onChallengeResult(boolean checkpoint) {
                        loginRequired = checkpoint;
                    }
                };
                // The checker has already run synchronously on the background thread. The null
                // returned here reaches deliverMeta on the main thread, which reports
                // onLoginRequired after a checkpoint and onCrawlFailed otherwise.
                return null;
            }
            try {
                // A reply without a "tray" array throws here and ends as a null id, as does a tray
                // with no matching user.
                JSONObject jsonObject = new JSONObject(trayJson);
                JSONArray tray = jsonObject.getJSONArray("tray");
                for (int i = 0; i < tray.length(); i++) {
                    JSONObject story = tray.getJSONObject(i);
                    String username = story.getJSONObject("user").optString("username");
                    // The value from extractUsername is compared with each tray user's username,
                    // and the first match wins.
                    if (username.equals(storyUsername)) {
                        // optLong yields 0 when the id is missing or not numeric, so such an entry
                        // returns the id "0".
                        return String.valueOf(story.optLong("id"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Item ids are matched by substring against the link after stripping any suffix, so the
         * first item whose base id appears anywhere in the link wins; only that one item goes into
         * the result, with its video or image URL as the file and the image URL as thumbnail.
         */
        private MetaDataUrl buildStoryMeta(String link, Story story) {
            ArrayList<Story.ItemStory> items = story.getItems();
            Story.ItemStory result = null;
            for (int i = 0; i < items.size(); i++) {
                if (link.contains(stripItemSuffix(items.get(i).getId()))) {
                    result = items.get(i);
                    break;
                }
            }
            if (result != null) {
                ArrayList<MetaItemUrl> metaItems = new ArrayList<>();
                String urlFile = result.isVideo() ? result.getUrlVideo() : result.getUrlImage();
                metaItems.add(new MetaItemUrl(urlFile, result.getUrlImage(), result.isVideo(), result.getWidth(), result.getHeight()));
                return new MetaDataUrl(story.getId().toString(), story.getUserName(), story.getFullName(), story.getUrlAvatar(), link, result.getTitle(), result.getDescription(), result.getLocation(), result.getTimePost(), result.getDuration(), result.getNumberView(), result.getNumberLike(), metaItems);
            }
            return null;
        }

        private String stripItemSuffix(String id) {
            // For example "3012_4455" becomes "3012"; an id without an underscore is used whole.
            return id.contains("_") ? id.split("_")[0] : id;
        }

        /**
         * A missing "user" object or "items" array throws and the whole story becomes null, while
         * missing numbers read as 0 through optLong.
         */
        private Story parseStory(String json) {
            try {
                JSONObject root = new JSONObject(json);
                Long id = root.optLong("id");
                Long latestReel = root.optLong("latest_reel_media");
                Long expiring = root.optLong("expiring_at");
                Long seen = root.optLong("seen");
                String username = root.getJSONObject("user").optString("username");
                String fullName = root.getJSONObject("user").optString("full_name");
                String avatar = root.getJSONObject("user").optString("profile_pic_url");
                ArrayList<Story.ItemStory> items = parseStoryItems(root.getJSONArray("items"));
                return new Story(id, username, fullName, avatar, latestReel, expiring, seen, items);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * An item that fails to parse, such as one without an image candidate, is skipped rather
         * than failing the story, so the list can be shorter than the array or empty.
         */
        private ArrayList<Story.ItemStory> parseStoryItems(JSONArray array) {
            ArrayList<Story.ItemStory> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject item = array.getJSONObject(i);
                    String id = item.optString("id");
                    String code = item.optString("code");
                    Long takenAt = item.optLong("taken_at");
                    Long expiringAt = item.optLong("expiring_at");
                    JSONObject imgCandidate = item.getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0);
                    String displayUrl = imgCandidate.optString("url");
                    String videoUrl;
                    long duration;
                    boolean isVideo;
                    // Video detection rests on whether video_versions exists: its absence throws,
                    // and the item is kept as an image with a placeholder video URL and zero
                    // duration.
                    try {
                        videoUrl = item.getJSONArray("video_versions").getJSONObject(0).optString("url");
                        // The cast truncates, so 12.9 seconds becomes 12; a missing duration reads
                        // as NaN, which the cast turns into 0.
                        duration = (long) item.optDouble("video_duration");
                        isVideo = true;
                    } catch (JSONException e) {
                        videoUrl = "request_url_video_error";
                        duration = 0;
                        isVideo = false;
                    }
                    long takenAtTs = item.optLong("taken_at");
                    int views = item.optInt("total_viewer_count");
                    int width = imgCandidate.optInt("width");
                    int height = imgCandidate.optInt("height");
                    // taken_at is passed twice, as the taken time and the post time; title,
                    // description and location are empty and likes are 0 because the reel reply is
                    // not read for them.
                    items.add(new Story.ItemStory(id, code, takenAt, expiringAt, isVideo, displayUrl, videoUrl, "", "", "", takenAtTs, duration, views, 0, width, height));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return items;
        }

        /**
         * Finds the first script containing the additional-data marker and stops there, returning
         * null if that script lacks "graphql". The JSON is cut from the first "{" to the last "}",
         * dropping the surrounding script text; when no brace exists the substring throws and the
         * first script of the page is tried instead. A parsed object without "graphql" throws
         * JSONException to the caller.
         */
        private JSONObject extractAdditionalData(Element body) throws JSONException {
            String script = "";
            // Only the first matching script is considered.
            for (Element el : body.getElementsByTag("script")) {
                if (el.toString().contains("window.__additionalDataLoaded")) {
                    if (el.toString().contains("graphql")) {
                        script = el.toString();
                    }
                    break;
                }
            }
            if (script.isEmpty()) return null;
            String jsonStr;
            try {
                jsonStr = script.substring(script.indexOf("{"), script.lastIndexOf("}") + 1);
            } catch (Exception e) {
                try {
                    jsonStr = body.selectFirst("script").toString();
                    jsonStr = jsonStr.substring(jsonStr.indexOf("{"), jsonStr.lastIndexOf("}") + 1);
                } catch (Exception e1) {
                    return null;
                }
            }
            JSONObject root = new JSONObject(jsonStr);
            return root.getJSONObject("graphql");
        }

        /**
         * Same extraction as extractAdditionalData for the shared-data marker, but the media sits
         * at entry_data.PostPage[0].graphql, and any missing step in that path throws
         * JSONException.
         */
        private JSONObject extractSharedData(Element body) throws JSONException {
            String script = "";
            // Only the first matching script is considered.
            for (Element el : body.getElementsByTag("script")) {
                if (el.toString().contains("window._sharedData")) {
                    if (el.toString().contains("graphql")) {
                        script = el.toString();
                    }
                    break;
                }
            }
            if (script.isEmpty()) return null;
            String jsonStr;
            try {
                jsonStr = script.substring(script.indexOf("{"), script.lastIndexOf("}") + 1);
            } catch (Exception e) {
                try {
                    jsonStr = body.selectFirst("script").toString();
                    jsonStr = jsonStr.substring(jsonStr.indexOf("{"), jsonStr.lastIndexOf("}") + 1);
                } catch (Exception e1) {
                    return null;
                }
            }
            JSONObject root = new JSONObject(jsonStr);
            return root.getJSONObject("entry_data")
                    .getJSONArray("PostPage").getJSONObject(0)
                    .getJSONObject("graphql");
        }

        private MetaDataUrl crawlPostLink(String urlPost, String cookie) throws IOException {
            Log.e("RequestLink", "crawPostLink: " + urlPost);
            String urlStr = urlPost + "?a=b";
            // The page is fetched with the account's cookie, serialised and parsed again, and only
            // its body element is searched.
            String html = Jsoup.connect(urlStr)
                    .header("Cookie", cookie)
                    .get()
                    .toString();
            Element body = Jsoup.parse(html).select("body").get(0);
            try {
                List<MetaItemUrl> metaItemUrlList = new ArrayList<>();
                JSONObject root = extractAdditionalData(body);
                // Additional data is tried first and shared data second; if both give null, the
                // next line throws NullPointerException, which is not caught here but becomes a
                // null result in crawlByType.
                if (root == null) {
                    root = extractSharedData(body);
                }
                JSONObject media = root.getJSONObject("shortcode_media");
                // A sidecar post yields one item per child edge in order; any other post yields a
                // single item built from the media itself.
                if (!media.isNull("edge_sidecar_to_children")) {
                    JSONArray edges = media.getJSONObject("edge_sidecar_to_children").getJSONArray("edges");
                    for (int i = 0; i < edges.length(); i++) {
                        JSONObject node = edges.getJSONObject(i).getJSONObject("node");
                        metaItemUrlList.add(parseMediaItem(node));
                    }
                } else {
                    metaItemUrlList.add(parseMediaItem(media));
                }
                JSONObject owner = media.getJSONObject("owner");
                String username = owner.optString("username");
                // getString makes full_name required: without it the JSONException handler returns
                // null for the whole post.
                String fullname = owner.getString("full_name");
                String urlAvatar = owner.optString("profile_pic_url");
                String title = !media.isNull("title") ? media.optString("title") : "";
                String description = null;
                String location = "";
                long timePost = media.optLong("taken_at_timestamp");
                // The -1 defaults for duration and views mark absent video data; description stays
                // null without a caption, location empty without a place, and likes 0.
                long duration = -1L;
                int views = -1;
                int likes = 0;
                if (!media.isNull("video_duration")) {
                    duration = media.optLong("video_duration");
                }
                if (!media.isNull("video_view_count")) {
                    views = media.optInt("video_view_count");
                }
                // The first MetaDataUrl field gets the owner's id, not the media's.
                String id = owner.optString("id");
                JSONArray captionEdges = media.getJSONObject("edge_media_to_caption").getJSONArray("edges");
                if (captionEdges.length() > 0) {
                    JSONObject node = captionEdges.getJSONObject(0).getJSONObject("node");
                    description = node.optString("text");
                }
                if (!media.isNull("location")) {
                    JSONObject loc = media.getJSONObject("location");
                    if (loc != null) {
                        location = loc.optString("name");
                    }
                }
                JSONObject likeNode = media.getJSONObject("edge_media_preview_like");
                if (likeNode != null) {
                    likes = likeNode.optInt("count");
                }
                return new MetaDataUrl(id, username, fullname, urlAvatar, urlPost, title, description, location, timePost, duration, views, likes, metaItemUrlList);
            } catch (JSONException e) {
                Log.e("RequestLink", "crawPrivateLink: " + e.toString());
                e.printStackTrace();
                return null;
            }
        }

        /**
         * The thumbnail is always display_url and the file URL is video_url only when is_video is
         * true; a node without dimensions makes this return null.
         */
        private MetaItemUrl parseMediaItem(JSONObject node) {
            try {
                boolean video = node.optBoolean("is_video");
                JSONObject dimensions = node.getJSONObject("dimensions");
                int width = dimensions.optInt("width");
                int height = dimensions.optInt("height");
                String urlFile = video ? node.optString("video_url") : node.optString("display_url");
                String urlThumb = node.optString("display_url");
                return new MetaItemUrl(urlFile, urlThumb, video, width, height);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
