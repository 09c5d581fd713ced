/*
 * Remembers the most recent link from each of two sources, the share intent and the clipboard, as
 * RecentLink entries with save times in Hawk. getLatestLink returns whichever was saved later. If
 * neither was ever saved, the defaults give "".
 */
package unnamed;

import com.selnevia.reposta.entities.RecentLink;
import com.orhanobut.hawk.Hawk;

public class RecentLinkStore {

    private static String shareKey = "recent_share";
    private static String clipboardKey = "recent_clipboard";

    public static boolean saveShareLink(String link) {
        return saveIfChanged(shareKey, link);
    }

    public static boolean saveClipboardLink(String link) {
        return saveIfChanged(clipboardKey, link);
    }

    private static boolean saveIfChanged(String key, String link) {
        RecentLink current = Hawk.get(key, new RecentLink("", 0L));
        // Saving the same link again returns false and keeps the first save time, so repeats do
        // not make a link newer.
        if (current.getLink().equals(link)) return false;

        Hawk.put(key, new RecentLink(link, System.currentTimeMillis()));
        return true;
    }

    private static RecentLink getClipboardLink() {
        return getRecentLink(clipboardKey);
    }

    private static RecentLink getShareLink() {
        return getRecentLink(shareKey);
    }

    private static RecentLink getRecentLink(String key) {
        return Hawk.get(key, new RecentLink("", 0L));
    }

    public static String getLatestLink() {
        RecentLink clipboardLink = getClipboardLink();
        RecentLink shareLink = getShareLink();
        // On equal times, including both defaults at 0, the share link is returned.
        return clipboardLink.getTime() > shareLink.getTime()
                ? clipboardLink.getLink() : shareLink.getLink();
    }

}
