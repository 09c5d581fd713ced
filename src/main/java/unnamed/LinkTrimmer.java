/*
 * Pulls the first Instagram link out of free text, such as a shared caption, and cuts it at the
 * first space or newline. Empty input, or text with no known prefix, gives an empty string.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

public class LinkTrimmer {

    private static String[] instagramPrefixes = new String[]{
            "http://instagram.com",
            "https://instagram.com",
            "http://www.instagram.com",
            "https://www.instagram.com"
    };

    public static String trimInstagramLink(String text) {
        if (TextUtils.isEmpty(text)) return "";

        // The first prefix in this list that occurs in the text wins, even when another occurs
        // earlier in it.
        for (String prefix : instagramPrefixes) {
            try {
                if (text.contains(prefix)) {
                    String newLink = text.substring(text.indexOf(prefix));
                    int end = newLink.indexOf(" ");
                    if (end > 0) {
                        newLink = newLink.substring(0, end);
                    }

                    // Spaces are cut before newlines, so a link followed by a newline and words
                    // containing a space still ends at the newline.
                    end = newLink.indexOf("\n");
                    if (end > 0) {
                        newLink = newLink.substring(0, end);
                    }
                    Log.e("LinkUtil", "trimLink: " + text + " => " + newLink);
                    return newLink;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return "";
    }

}
