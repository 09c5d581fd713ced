/*
 * Supplies page views for LoopingPagerAdapter, whose context and itemList fields hold the
 * constructor's values; inflateView builds a new ImageView for each list position, and Glide fills
 * it from the Integer resource id there. isInfinite goes unchanged to the library, which decides
 * whether paging wraps around.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Looping pages that each show one drawable of the list.
 */
public class ImagePagerAdapter extends LoopingPagerAdapter<Integer> {

    public ImagePagerAdapter(Context context, ArrayList<Integer> itemList, boolean isInfinite) {
        super(context, itemList, isInfinite);
    }

    @Override
    protected View inflateView(ViewGroup container, int listPosition) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(itemList.get(listPosition)).into(imageView);
        return imageView;
    }
}
