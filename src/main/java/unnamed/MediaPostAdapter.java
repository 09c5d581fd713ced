/*
 * Shows one tile per InfoPost, using the thumbnail of the post's first media entry and a badge
 * that marks a single image, a single video or a post with several entries. setItems sorts the
 * incoming posts by their natural order, copies them into the adapter's own list and redraws every
 * tile. A tap waits 150 ms on a Handler and then passes the post's whole media list to the
 * registered OnPostClickListener, so setListener has to be called before any tile can be tapped.
 */
package unnamed;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnevia.reposta.R;
import com.selnevia.reposta.entities.InfoPost;
import com.selnevia.reposta.entities.MetaDataExternal;
import com.selnevia.reposta.entities.VideoDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaPostAdapter extends RecyclerView.Adapter {
    private List<InfoPost> posts = new ArrayList<>();
    private OnPostClickListener listener;

    public MediaPostAdapter() {
    }

    public void setItems(List<InfoPost> posts) {
        // A null list is ignored, and the current items stay on screen.
        if (posts == null) {
            return;
        }
        // Sorts the caller's list in place, so the caller sees the new order as well.
        Collections.sort(posts);
        // Clearing and refilling keeps one list instance that belongs to the adapter.
        this.posts.clear();
        this.posts.addAll(posts);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createMediaPostViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        bindPost((MediaPostViewHolder) recyclerViewHolder, position);
    }

    public MediaPostViewHolder createMediaPostViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bo, viewGroup, false);
        return new MediaPostViewHolder(view);
    }

    public void bindPost(final MediaPostViewHolder holder, final int position) {
        // Each post needs at least one media entry, because entry 0 is read without a check.
        List<MetaDataExternal> media = posts.get(position).getMetaDataExternals();
        String thumbUrl = media.get(0).getPathThumb();
        // More than one entry always gives MULTI, whatever the kinds; a single entry is VIDEO only
        // when it is a VideoDetail. For example, [image, video] gives MULTI and [VideoDetail]
        // gives VIDEO.
        MediaType type = media.size() > 1 ? MediaType.MULTI :
                media.get(0) instanceof VideoDetail ? MediaType.VIDEO : MediaType.IMAGE;

        holder.bindMedia(thumbUrl, type);
        // The lambda captures this post's media list, not its position, so a click delivers the
        // list that was bound.
        holder.container.setOnClickListener(v -> onPostClicked(media, v));
    }

    private void onPostClicked(List media, View ignored) {
        // The Handler is made on the thread that receives the click, and dispatch runs there 150
        // ms after the tap.
        new Handler().postDelayed(() -> dispatchClick(media), 150);
    }

    private void dispatchClick(List media) {
        // The cast needs getMetaDataExternals to return an ArrayList; any other List type throws
        // ClassCastException here.
        listener.onClickItem((ArrayList<MetaDataExternal>) media);
    }

    public void setListener(OnPostClickListener onPostClickListener) {
        listener = onPostClickListener;
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    public interface OnPostClickListener {
        void onClickItem(ArrayList<MetaDataExternal> media);
    }

    /**
     * Holds the thumbnail, the clickable container and the badge overlay of one tile.
     */
    public class MediaPostViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private View container;
        private ImageView badgeIcon;

        private MediaPostViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.es);
            container = itemView.findViewById(R.id.aw);
            badgeIcon = itemView.findViewById(R.id.ew);
        }

        private void bindMedia(String thumbUrl, MediaType type) {
            Glide.with(itemView)
                    .load(thumbUrl)
                    .into(thumbnail);
            // Alpha goes back to 1 on every bind, because the IMAGE case sets it to 0 and the
            // holder may later be reused for a video or multi post.
            badgeIcon.setAlpha(1f);

            switch (type) {
                case IMAGE:
                    // Images hide the badge through transparency, so the badge keeps its place in
                    // the layout.
                    badgeIcon.setAlpha(0f);
                    break;
                case VIDEO:
                    Glide.with(itemView)
                            .load(R.drawable.ev)
                            .into(badgeIcon);
                    break;
                case MULTI:
                    Glide.with(itemView)
                            .load(R.drawable.eo)
                            .into(badgeIcon);
                    break;
            }
        }
    }

    public enum MediaType {
        MULTI, IMAGE, VIDEO
    }
}
