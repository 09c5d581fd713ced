/*
 * RecyclerView row holder that finds one ImageView in its row and loads a file path into it with
 * Glide.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnevia.reposta.R;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    private ImageView thumbnail;

    public ImageViewHolder(View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.es);
    }

    /**
     * Runs on every bind; Glide's into on the same ImageView cancels the earlier request, so a
     * recycled row does not keep an old image.
     */
    public void loadImage(String imagePath) {
        Glide.with(itemView)
                .load(imagePath)
                .into(thumbnail);
    }
}
