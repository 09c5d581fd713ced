/*
 * Shows a list of MetaDataExternal media files, resolving each file name against a base directory
 * that is read from Hawk once, at construction. getItemViewType splits the items into image rows
 * and video rows by FileType, and onCreateViewHolder inflates a matching layout and holder. Images
 * load straight into an ImageViewHolder. Videos get a file path, a poster path and a click
 * listener that flips a mute flag shared through Hawk.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.reposta.R;
import com.selnevia.reposta.entities.MetaDataExternal;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.ArrayList;

public class MediaPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<MetaDataExternal> mediaList;
    private final int imageViewType = 0;
    private final int videoViewType = 1;
    private String basePath;

    public MediaPagerAdapter(ArrayList<MetaDataExternal> mediaList) {
        this.mediaList = mediaList;
        // Falls back to StorageConstants.appDirectory when the key is unset; a later change to the
        // key is not seen by this adapter.
        basePath = Hawk.get("path_external_parent", StorageConstants.appDirectory);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0 gets the video layout and holder.
        if (viewType == imageViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bf, parent, false);
            return new ImageViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bg, parent, false);
            return new VideoViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For example, a base of "/sdcard/Insta Repost" and a name of "a.jpg" give "/sdcard/Insta
        // Repost/a.jpg".
        String filePath = basePath + File.separator + mediaList.get(position).getFileName();

        if (holder.getItemViewType() == imageViewType) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            imageViewHolder.loadImage(filePath);
        } else {
            // Video posters come from the ".thumbuser" folder under the same base, with the file
            // name mapped by FileUtils.toThumbnailName.
            String thumbPath = basePath + File.separator + ".thumbuser" + File.separator + FileUtils.toThumbnailName(mediaList.get(position).getFileName());

            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            videoViewHolder.bindMedia(filePath, thumbPath);
            // The listener is set again on every bind, so it always refers to the holder that is
            // bound now.
            videoViewHolder.itemView.setOnClickListener(view -> toggleMute(holder, view));
        }
    }

    private static void toggleMute(RecyclerView.ViewHolder holder, View view) {
        // The flag is global in Hawk, so a toggle on one video also sets the mute state of every
        // holder that calls applyMuteState later.
        Hawk.put("is_mute_post_video", !Hawk.get("is_mute_post_video", false));
        ((VideoViewHolder) holder).applyMuteState();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, so RecyclerView asks for no positions and the other
        // methods never index it.
        if (mediaList == null) {
            return 0;
        }
        return mediaList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any file type other than IMAGE, null included, is shown as a video.
        if (mediaList.get(position).getFileType() == MetaDataExternal.FileType.IMAGE) {
            return imageViewType;
        } else {
            return videoViewType;
        }
    }
}
