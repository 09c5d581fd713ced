/*
 * Backs a ViewPager with one ImageView per item, built on demand: instantiateItem creates and adds
 * the view, and destroyItem removes it. The view itself is the page key that isViewFromObject
 * compares. The list is kept as the same object the caller passed, so its size at each getCount
 * call sets the page count.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.selnevia.reposta.entities.MetaItemUrl;

import java.util.List;

/**
 * One page per item of a post, showing the item's thumbnail.
 */
public class DownloadPagerAdapter extends PagerAdapter {

    private List<MetaItemUrl> items;

    public DownloadPagerAdapter(List<MetaItemUrl> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide fetches the item's getUrlThumb() asynchronously and fills the view after it has
        // been returned to the pager.
        Glide.with(container.getContext()).load(items.get(position).getUrlThumb()).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
