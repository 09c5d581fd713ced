/*
 * Caches per-file media metadata in Hawk, keyed by the bare file name, and builds it only on a
 * cache miss. Videos become a VideoDetail via MediaMetadataRetriever, along with a first-frame
 * thumbnail saved in the app-private "thumb_video" directory. Other files become an ImageDetail
 * from a bounds-only decode. Media is read from the parent directory stored under
 * "path_external_parent" (default StorageConstants.appDirectory), not from the given path's own
 * folder. Cached entries are never refreshed here.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import androidx.annotation.NonNull;

import com.selnevia.reposta.entities.ImageDetail;
import com.selnevia.reposta.entities.MetaDataExternal;
import com.selnevia.reposta.entities.VideoDetail;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaMetadataLoader {

    /**
     * Only the file name is used to read the media. Files with the same name in different folders
     * therefore share one cache entry, and the result is null when building failed.
     */
    public static MetaDataExternal loadMetadata(Context context, String filePath) {
        String parent = Hawk.get("path_external_parent", StorageConstants.appDirectory);
        File file = new File(filePath);

        try {
            String key = file.getName();
            MetaDataExternal oldMetadata = Hawk.get(key);
            if (oldMetadata == null) {
                // The extension includes its dot, e.g. ".mp4". A name without a dot makes
                // substring(-1) throw, so nothing is cached and null is returned.
                String extension = key.substring(key.lastIndexOf("."));
                if (StorageConstants.supportedVideoExtensions.contains(extension)) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    Hawk.put(key, buildVideoDetail(context, file, parent, retriever));
                } else {
                    Hawk.put(key, buildImageDetail(file, parent));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Hawk.get(file.getName());
    }

    /**
     * Without write permission the list is empty. Otherwise a first pass fills the cache and a
     * second collects entries in path order, skipping files whose metadata could not be built, so
     * the list can be shorter than paths.
     */
    public static ArrayList<MetaDataExternal> loadMetadataList(Context context, List<String> paths) {
        String parent = Hawk.get("path_external_parent", StorageConstants.appDirectory);
        ArrayList<MetaDataExternal> metadataList = new ArrayList<>();
        if (!FileUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) return metadataList;

        List<File> files = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            files.add(new File(paths.get(i)));
        }

        for (File file : files) {
            try {
                String key = file.getName();
                MetaDataExternal oldMetadata = Hawk.get(key);
                if (oldMetadata == null) {
                    String extension = key.substring(key.lastIndexOf("."));
                    if (StorageConstants.supportedVideoExtensions.contains(extension)) {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        Hawk.put(key, buildVideoDetail(context, file, parent, retriever));
                    } else {
                        Hawk.put(key, buildImageDetail(file, parent));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        for (File file : files) {
            MetaDataExternal detail = Hawk.get(file.getName());
            if (detail != null) {
                metadataList.add(detail);
            }
        }

        return metadataList;
    }

    @NonNull
    private static VideoDetail buildVideoDetail(Context context, File file, String parent, MediaMetadataRetriever retriever) throws IOException {
        // The retriever is released in finally even when extraction throws. The exception then
        // reaches the caller's catch, so nothing is cached for that file.
        try {
            String fileName = file.getName();
            retriever.setDataSource(parent + File.separator + fileName);

            String bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);

            // extractMetadata returns null for keys the file lacks, so any of these fields may be
            // null.
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            double size = file.length();
            long lastModified = file.lastModified();
            // The time is in microseconds, so this takes the frame closest to the very start.
            Bitmap frame = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST);
            String thumbPath = saveThumbnail(context, frame, fileName);

            return new VideoDetail(fileName, parent, width, height, thumbPath, size, lastModified,
                    bitrate, duration, mimeType);
        } finally {
            retriever.release();
        }
    }

    private static String saveThumbnail(Context context, Bitmap frame, String fileName) {
        // Writes into app-private storage: "clip.mp4" gives "clip.jpg". When the frame is null, an
        // empty file is still created and its path returned.
        ContextWrapper cw = new ContextWrapper(context);
        File dir = cw.getDir("thumb_video", Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String thumbFileName = fileName.substring(0, fileName.lastIndexOf(".")) + ".jpg";
        File thumbFile = new File(dir, thumbFileName);
        try {
            FileOutputStream fos = new FileOutputStream(thumbFile);
            if (frame != null) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            }
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return dir.getPath() + File.separator + thumbFileName;
    }

    @NonNull
    private static ImageDetail buildImageDetail(File file, String parent) {
        String name = file.getName();
        String path = parent + File.separator + name;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the dimensions are read, with no pixel allocation. If the file cannot be decoded
        // the sizes stay -1 and are stored as "-1".
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int widthOrig = options.outWidth;
        int heightOrig = options.outHeight;

        double size = file.length();
        long lastModified = file.lastModified();

        String fullPath = parent + File.separator + name;
        return new ImageDetail(name, parent, String.valueOf(widthOrig), String.valueOf(heightOrig),
                fullPath, size, lastModified);
    }

}
