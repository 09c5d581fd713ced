/*
 * Maps original names to short "private_<millis>" aliases and back, persisted as one
 * space-separated pair per line in a text index under ".cache" in the storage parent path, with a
 * ".nomedia" file beside it. The paths are computed once during static initialization from Hawk,
 * so Hawk must be ready before this class is first used, and later changes to
 * "path_external_parent" are not seen. Every lookup rereads the whole index file.
 */
package unnamed;

import com.orhanobut.hawk.Hawk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class ShortcodeUtils {

    private static String indexFileName = ".FileName.txt";
    /**
     * Resolved at class load, not per call.
     */
    private static String cacheDir = Hawk.get("path_external_parent",
            StorageConstants.appDirectory)
            + File.separator + ".cache";
    private static String indexFile = cacheDir + File.separator + indexFileName;
    private static String fieldSeparator = " ";

    private static void ensureCacheDir() {
        File cacheDirectory = new File(cacheDir);
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }
    }

    private static void ensureIndexFiles() {
        ensureCacheDir();

        File noMediaFile = new File(cacheDir + File.separator + ".nomedia");
        File indexFileObj = new File(indexFile);

        try {
            if (!indexFileObj.exists()) {
                indexFileObj.createNewFile();
            }

            if (!noMediaFile.exists()) {
                noMediaFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static ArrayList<Entry> readIndex() {
        ArrayList<Entry> entries = new ArrayList<>();
        File file = new File(indexFile);
        // A missing index throws FileNotFoundException, which is caught, so lookups before the
        // first append see an empty list. Names must not contain spaces, because only the first
        // two split fields are kept.
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            while (line != null) {
                String[] split = line.split(fieldSeparator);
                Entry entry = new Entry(split[0], split[1]);
                entries.add(entry);
                line = reader.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return entries;
    }

    private static void appendIndex(String originalName, String privateName) {
        // Ensures the directory and files exist first, then opens in append mode so earlier pairs
        // are kept.
        ensureIndexFiles();

        String line = originalName + fieldSeparator + privateName + "\n";

        try {
            File file = new File(indexFile);
            FileOutputStream fos = new FileOutputStream(file, true);
            fos.write(line.getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getOrCreateName(String originalName) {
        ArrayList<Entry> entries = readIndex();
        // The first matching entry wins, so an original name always maps to the alias created
        // first.
        for (int i = 0; i < entries.size(); i++) {
            if (originalName.equals(entries.get(i).getOriginalName())) {
                return entries.get(i).getPrivateName();
            }
        }

        long time = System.currentTimeMillis();
        String privateName = "private_" + time;
        // A name already given, e.g. in the same millisecond, takes the next free number.
        while (!getOriginalName(privateName).isEmpty()) {
            privateName = "private_" + ++time;
        }
        appendIndex(originalName, privateName);
        return privateName;
    }

    public static String getOriginalName(String privateName) {
        ArrayList<Entry> entries = readIndex();
        for (int i = 0; i < entries.size(); i++) {
            if (privateName.equals(entries.get(i).getPrivateName())) {
                return entries.get(i).getOriginalName();
            }
        }
        // The empty result marks an alias as unused, which the collision loop in getOrCreateName
        // relies on.
        return "";
    }

    static class Entry {
        private String originalName;
        private String privateName;

        private Entry(String originalName, String privateName) {
            this.originalName = originalName;
            this.privateName = privateName;
        }

        private String getOriginalName() {
            return originalName;
        }

        private String getPrivateName() {
            return privateName;
        }
    }

}
