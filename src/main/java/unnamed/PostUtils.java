/*
 * Each call reads the whole set from Hawk, changes it and writes it back. Adding a URL twice or
 * removing an absent one leaves the stored set as it was, and context is not used.
 */
package unnamed;

import android.content.Context;

import com.orhanobut.hawk.Hawk;

import java.util.HashSet;
import java.util.Set;

/**
 * URLs of recently downloaded posts, a set kept in Hawk under "recent_posts".
 */
public class PostUtils {

    private static final String RECENT_KEY = "recent_posts";

    public static void saveRecent(Context context, String urlPost) {
        Set<String> recent = Hawk.get(RECENT_KEY, new HashSet<String>());
        recent.add(urlPost);
        Hawk.put(RECENT_KEY, recent);
    }

    public static void removeRecent(Context context, String urlPost) {
        Set<String> recent = Hawk.get(RECENT_KEY, new HashSet<String>());
        recent.remove(urlPost);
        Hawk.put(RECENT_KEY, recent);
    }
}
