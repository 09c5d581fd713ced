/*
 * Lists InfoIg posts as preview cards, each with a thumbnail, a name, a duration and, when cached
 * metadata exists, a view count and a title. setPosts sorts the incoming list in place, copies it
 * into the adapter's own list and redraws every card. bindPost reads the first media entry of a
 * post and looks up a MetaDataUrl in Hawk under a key built from the post id. When that metadata
 * is found, it fills in the views, the title and the duration; when it is not, those two texts are
 * hidden and the duration comes from the media entry. A tap waits 150 ms and then hands the first
 * media entry to the registered OnItemClickListener.
 */
package unnamed;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnevia.reposta.R;
import com.selnevia.reposta.entities.InfoIg;
import com.selnevia.reposta.entities.MetaDataExternal;
import com.selnevia.reposta.entities.MetaDataUrl;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PostPreviewAdapter extends RecyclerView.Adapter {
    private List<InfoIg> posts = new ArrayList<>();
    private OnItemClickListener listener;

    public PostPreviewAdapter() {
    }

    public void setPosts(List<InfoIg> posts) {
        // A null list is ignored, and the current posts stay on screen.
        if (posts == null) {
            return;
        }
        // Sorts the caller's list in place before copying it.
        Collections.sort(posts);
        this.posts.clear();
        this.posts.addAll(posts);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createPostViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        bindPost((PostViewHolder) recyclerViewHolder, position);
    }

    public PostViewHolder createPostViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bn, viewGroup, false);
        return new PostViewHolder(view);
    }

    public void bindPost(final PostViewHolder holder, final int position) {
        // Only the first media entry feeds the card, so each post needs at least one.
        String thumbUrl = posts.get(position).getMetaDataExternals().get(0).getPathThumb();

        holder.setUsername(getBaseFileName(posts.get(position).getMetaDataExternals().get(0).getFileName()));
        holder.loadThumbnail(thumbUrl);
        // The position captured here is used to read posts again when the delayed dispatch runs.
        holder.container.setOnClickListener(v -> onPostClicked(position, v));

        // For example, a post id of "123@x" gives the key "@tv@123@".
        String tvMetaKey = "@tv@" + getIdPostPrefix(posts.get(position).getIdPost()) + "@";
        // Hawk is read twice: once to test that the key is present, and once to fetch the value.
        if (Hawk.get(tvMetaKey) != null) {
            MetaDataUrl tvMetaData = Hawk.get(tvMetaKey);

            long duration = tvMetaData.getDuration();
            int views = tvMetaData.getNumberView();
            String title = String.valueOf(tvMetaData.getTitle());
            holder.setMetaVisibility(View.VISIBLE);
            holder.bindStats(views, title, duration);
        } else {
            // INVISIBLE keeps the space of the views and title texts in the layout.
            holder.setMetaVisibility(View.INVISIBLE);
            // Without cached metadata, the duration string of the media entry is formatted by
            // FileUtils.formatDurationMillis.
            holder.setFormattedDuration(posts.get(position).getMetaDataExternals().get(0).getDuration());
        }
    }

    private void onPostClicked(int position, View ignored) {
        // The post is looked up by index only after the 150 ms delay, so if setPosts replaces the
        // list in the meantime, the click maps to the post now at that index.
        new Handler().postDelayed(() -> dispatchClick(position), 150);
    }

    private void dispatchClick(int position) {
        // The listener is used without a null check, so setListener must run before the first tap.
        listener.onClickItem(posts.get(position).getMetaDataExternals().get(0));
    }

    private String getBaseFileName(String fileName) {
        return fileName.substring(0, fileName.indexOf("@"));
    }

    private String getIdPostPrefix(String idPost) {
        // Keeps the text before the first '@'; an id with no '@' is returned whole.
        return idPost.split("@")[0];
    }

    public void setListener(OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    public interface OnItemClickListener {
        void onClickItem(MetaDataExternal metaData);
    }

    class PostViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView thumbnail;
        private View container;
        private TextView durationText;
        private TextView viewsText;
        private TextView titleText;
        private TextView usernameText;

        private PostViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.es);
            container = itemView.findViewById(R.id.aw);
            durationText = itemView.findViewById(R.id.ks);
            viewsText = itemView.findViewById(R.id.l9);
            titleText = itemView.findViewById(R.id.ko);
            usernameText = itemView.findViewById(R.id.l6);
        }

        private void bindStats( int views, String title, long duration) {
            viewsText.setText(FileUtils.formatQuantity(views, itemView.getContext().getResources().getString(R.string.fz), true));
            titleText.setText(title);
            // This path formats the long duration from MetaDataUrl, while setFormattedDuration
            // formats the media entry's duration string.
            durationText.setText(FileUtils.formatDuration(duration));
        }


        private void loadThumbnail(String thumbUrl) {
            Glide.with(itemView)
                    .load(thumbUrl)
                    .into(thumbnail);
        }

        public void setFormattedDuration(String duration) {
            durationText.setText(FileUtils.formatDurationMillis(duration));
        }

        /**
         * Only the views and title texts are toggled; the duration and the name stay visible in
         * both cases.
         */
        public void setMetaVisibility(int visibility) {
            viewsText.setVisibility(visibility);
            titleText.setVisibility(visibility);
        }


        public void setUsername(String username) {
            usernameText.setText(username);
        }
    }
}
