/*
 * Static helpers for the repost screens: unit conversion and API-level checks, intents that share
 * or open media (aimed at the Instagram package through a FileProvider authority), file and
 * Hawk-key deletion, and text formatting of counts and durations. It also builds and parses
 * storage keys of the form "@type@id@". buildStorageKey derives the type and id from a link and
 * aliases empty or long ids through ShortcodeUtils, while extractTypeAndId, getIdFromKey,
 * isStoriesKey and isPrivateName read such keys back. Most sharing failures end in a NoInstaDialog
 * or a printed stack trace rather than an exception, but openUrl and the openInInstagram fallback
 * let theirs reach the caller.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.selnevia.reposta.R;
import com.selnevia.reposta.ui.dialogs.NoInstaDialog;
import com.selnevia.reposta.ui.dialogs.RepostTipDialog;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileOutputStream;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FileUtils {

    /**
     * Uses the system display density, not a given context's, and truncates: 10 dp at density 2.75
     * gives 27.5, returned as 27.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * displayMetrics.density);
    }

    public static boolean isAboveMarshmallow() {
        // True from API 23 on, since it compares against the level just below it.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Before API 23 permissions are granted at install time, so no runtime check is made.
        if (!isAboveMarshmallow()) return true;
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static String getPrefixBeforeAt(String text) {
        // The text must contain "@": otherwise indexOf returns -1 and substring throws.
        // "name@host" yields "name".
        int index = text.indexOf("@");
        return text.substring(0, index);
    }

    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static void copyAndShare(Context context, String path, String caption, boolean isVideo) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets a fixed resource string, a dash separator line and the caption before
        // any dialog or share screen appears.
        clipboard.setText(context.getResources().getString(R.string.eq) + "\n———\n" + caption);

        // The tip dialog appears until the "repost_do_not_show_again" flag in Hawk is true. Its
        // callback shares the same file, so both branches end in shareToInstagram.
        if (!Hawk.<Boolean>get("repost_do_not_show_again", false)) {
            RepostTipDialog repostTipDialog = new RepostTipDialog(context, R.style.ix, () -> {
                shareMediaDirect(context, path, isVideo);
            });
            repostTipDialog.show();
        } else {
            shareToInstagram(context, path, isVideo);
        }
    }

    private static void shareMediaDirect(Context context, String path, boolean isVideo) {
        shareToInstagram(context, path, isVideo);
    }

    private static void shareToInstagram(Context context, String path, boolean isVideo) {
        // Any failure shows NoInstaDialog instead of propagating, whether FileProvider rejects the
        // path or no activity takes the intent.
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            File file = new File(path);
            Uri uri = FileProvider.getUriForFile(context, "com.selnevia.reposta.provider", file);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (isVideo) {
                share.setType("video/*");
            } else {
                share.setType("image/*");
            }

            // Restricting the package limits the chooser to the Instagram app.
            share.setPackage("com.instagram.android");
            context.startActivity(Intent.createChooser(share, context.getResources().getString(R.string.en)));
        } catch (Exception e) {
            NoInstaDialog noInstaDialog = new NoInstaDialog(context, R.style.ix);
            noInstaDialog.show();
        }
    }

    public static void openInApp(Context context, String packageName, String path, String fileName) {
        // The URI is the path and file name joined with the platform separator and parsed as-is;
        // only ActivityNotFoundException is caught.
        Uri uri = Uri.parse(path + File.separator + fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(packageName);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            NoInstaDialog noInstaDialog = new NoInstaDialog(context, R.style.ix);
            noInstaDialog.show();
        }
    }

    public static void shareMultiple(Context context, List<File> files) {
        ArrayList<Uri> uris = new ArrayList<>();
        // Every file must lie under a path the FileProvider covers, since getUriForFile throws
        // otherwise and this loop is outside the try.
        for (File f : files) {
            Uri uri = FileProvider.getUriForFile(context, "com.selnevia.reposta.provider", f);
            uris.add(uri);
        }

        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // The read grant lets the receiving app open the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(Intent.createChooser(intent,
                    context.getResources().getString(R.string.ff)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareFile(Context context, String path, boolean isVideo) {
        // Unlike shareToInstagram, any app may receive the file, and failures only print a stack
        // trace.
        try {
            File file = new File(path);
            Uri uri = FileProvider.getUriForFile(context, "com.selnevia.reposta.provider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (isVideo) {
                intent.setType("video/*");
            } else {
                intent.setType("image/*");
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(intent,
                    context.getResources().getString(R.string.fe)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean ensureDirectory(String path) {
        File directory = new File(path);
        // Returns true when anything already exists at the path or when mkdirs created it, and
        // false only when creation failed.
        if (!directory.exists()) {
            return directory.mkdirs();
        }
        return true;
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        // The delete result is ignored, so a missing file is not an error; deleteFiles does the
        // same per entry.
        file.delete();
    }

    public static void deleteFiles(List<File> files) {
        for (int i = 0; i < files.size(); i++) {
            files.get(i).delete();
        }
    }

    public static void deletePreference(String key) {
        Hawk.delete(key);
    }

    public static void deletePreferences(List<String> keys) {
        for (int i = 0; i < keys.size(); i++) {
            Hawk.delete(keys.get(i));
        }
    }

    public static String formatQuantity(long quantity, String title, boolean upperCase) {
        // A count above 1 gets a plural "s" or "S", exactly 1 stays singular, and 0 or negatives
        // give an empty string. Each non-empty result ends with a space, e.g. (3, "post", false)
        // gives "3 posts ".
        if (quantity > 1) {
            if (upperCase) {
                return quantity + " " + title + "S ";
            } else {
                return quantity + " " + title + "s ";
            }
        } else if (quantity == 1) {
            return quantity + " " + title + " ";
        }
        return "";
    }

    public static String formatDuration(long duration) {
        // Takes whole seconds, and minutes are not wrapped into hours: 125 gives "02:05" and 3700
        // gives "61:40".
        long convertedSeconds = duration % 60L;
        String finalSeconds;
        if (convertedSeconds < 10) {
            finalSeconds = "0" + convertedSeconds;
        } else {
            finalSeconds = convertedSeconds + "";
        }

        long minutes = duration / 60L;
        String finalMinutes;
        if (minutes < 10) {
            finalMinutes = "0" + minutes;
        } else {
            finalMinutes = minutes + "";
        }

        return finalMinutes + ":" + finalSeconds;
    }

    public static String formatDurationMillis(String duration) {
        // Parses a millisecond count from text and throws NumberFormatException on non-numbers.
        // Whole hours are dropped by the modulo, so "3725000" gives "02:05".
        long total = Long.parseLong(duration) / 1000;
        long minutes = (total / 60) % 60;
        long seconds = total % 60;

        String finalSeconds;
        if (seconds < 10) {
            finalSeconds = "0" + seconds;
        } else {
            finalSeconds = seconds + "";
        }

        String finalMinutes;
        if (minutes < 10) {
            finalMinutes = "0" + minutes;
        } else {
            finalMinutes = minutes + "";
        }

        return finalMinutes + ":" + finalSeconds;
    }

    public static String formatSeconds(int seconds) {
        // Hours appear only when non-zero and are not padded: 3725 gives "1:02:05", while 125
        // gives "02:05".
        int hr = seconds / 3600;
        int rem = seconds % 3600;
        int mn = rem / 60;
        int sec = rem % 60;
        return hr > 0
                ? String.format("%d:%02d:%02d", hr, mn, sec) : String.format("%02d:%02d", mn, sec);
    }

    public static Format dateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);

    public static void saveBitmap(Bitmap bitmap, String path, String name, Bitmap.CompressFormat format) {
        File directory = new File(path);
        // Creates the directory if needed and writes at quality 80; errors are printed, not
        // thrown.
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(path, name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(format, 80, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String capitalize(String input) {
        // Input must be non-empty, since substring(0, 1) throws otherwise; "abc" gives "Abc".
        String first = input.substring(0, 1);
        String after = input.substring(1);
        return first.toUpperCase() + after;
    }

    public static int parseIndexFromName(String name) {
        int startIndex = name.lastIndexOf("@"); 
        int endIndex = name.lastIndexOf(".");
        return Integer.parseInt(name.substring(startIndex + 1, endIndex));
    }

    public static String toThumbnailName(String fileName) {
        // Swaps the extension for ".jpg", so "clip.mp4" gives "clip.jpg"; a name without a dot
        // throws.
        String name = fileName.substring(0, fileName.lastIndexOf("."));
        return name + ".jpg";
    }

    public static void scanMediaFile(Context context, String path) {
        // Asks the media scanner to index the file so galleries list it; a null context or an
        // empty path is ignored.
        if (context == null) return;
        if (TextUtils.isEmpty(path)) return;

        File file = new File(path);
        Uri uri = Uri.fromFile(file);

        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(scanFileIntent);
    }

    public static boolean isInstagramUrl(String link) {
        return !TextUtils.isEmpty(link) && link.contains("instagram.com");
    }

    public static String buildStorageKey(String link) {
        String name;
        // In a post link whose last segment is "ABC123" (6 characters), that id is kept and the
        // key becomes "@p@ABC123@". A last segment of 15 or more characters, or an empty one, is
        // replaced by a "private_" alias from ShortcodeUtils.
        if (isHashedName(link)) {
            name = ShortcodeUtils.getOrCreateName(getLastPathSegment(link));
        } else {
            name = getLastPathSegment(link);
        }

        // The type defaults to "p". "/p/" is tested before "/tv/" and "/stories/", so a link
        // holding several takes the first in that order.
        String type = "p";
        if (link.contains(wrapSlashes("p"))) {
            type = "p";
        } else if (link.contains(wrapSlashes("tv"))) {
            type = "tv";
        } else if (link.contains(wrapSlashes("stories"))) {
            type = "stories";
        }
        return "@" + type + "@" + name + "@";

    }

    public static boolean isHashedName(String link) {
        String name = getLastPathSegment(link);
        // An id is aliased when it is empty or at least 15 characters long.
        return name.equals("") || name.length() >= 15;
    }

    public static String getLastPathSegment(String link) {
        String url = link;
        // Cuts at the last "?", then takes the final "/"-separated piece. String.split drops
        // trailing empty pieces, so a trailing slash still yields the id.
        if (url.contains("?")) {
            url = url.substring(0, url.lastIndexOf("?"));
        }
        String[] dirs = url.split("/");
        return dirs[dirs.length - 1];
    }

    public static String wrapWith(String text, String wrapper) {
        return wrapper + text + wrapper;
    }

    public static String wrapSlashes(String text) {
        return wrapWith(text, "/");
    }

    public static boolean isApiAtLeast(int api) {
        return android.os.Build.VERSION.SDK_INT >= api;
    }

    public static boolean isStoriesUrl(String url) {
        return url.contains("instagram.com/stories") || url.contains("www.instagram.com/stories");
    }

    public static String extractTypeAndId(String key) {
        String[] splits = key.split("@");
        return "@" + splits[1] + "@" + splits[2] + "@";
    }

    public static boolean isPrivateName(String storageKey) {
        // Aliased ids from ShortcodeUtils start with "private_", which this detects anywhere in
        // the key.
        return storageKey.contains("private_");
    }

    public static boolean isStoriesKey(String storageKey) {
        // Matches the "@stories@" type segment written by buildStorageKey.
        return storageKey.contains(wrapWith("stories", "@"));
    }

    public static void openInInstagram(Context context, String url) {
        Log.e("Util", "intentToInstagram: url = " + url);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.instagram.android");
        // Only ActivityNotFoundException is caught, and the fallback start is not guarded, so it
        // can throw to the caller.
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.fl)));
        } catch (ActivityNotFoundException e) {
            // fall back to any app that can view the link
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public static String getIdFromKey(String storageKey) {
        // Index 2 holds the id because the key begins with "@", which makes the first piece empty.
        String[] splits = storageKey.split("@");
        return splits[2];
    }

    public static void openUrl(Context context, String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        // Nothing is caught here: if no app can view the URL, startActivity throws to the caller.
        context.startActivity(browserIntent);
    }
}
