/*
 * Storage constants: the app's folder under external storage and the list of video file
 * extensions.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public interface StorageConstants {
    String appDirectory = Environment.getExternalStorageDirectory() + File.separator + "Insta Repost";
    ArrayList<String> supportedVideoExtensions = new ArrayList<String>() {{
        add(".mp4");
    }};
}
