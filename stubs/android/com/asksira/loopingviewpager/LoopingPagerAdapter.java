// Stand-in for the com.asksira LoopingViewPager library (not served by Maven Central): a
// PagerAdapter over itemList whose pages come from the subclass's inflateView. In infinite mode
// (with more than one item) it adds two wrap pages: page 0 shows the last item and the page after
// the last item shows the first one; LoopingViewPager jumps back onto the real pages.
package com.asksira.loopingviewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public abstract class LoopingPagerAdapter<T> extends PagerAdapter {
    protected Context context;
    protected ArrayList<T> itemList;
    protected boolean isInfinite;

    public LoopingPagerAdapter(Context context, ArrayList<T> itemList, boolean isInfinite) {
        this.context = context;
        this.itemList = itemList;
        this.isInfinite = isInfinite;
    }

    protected abstract View inflateView(ViewGroup container, int listPosition);

    @Override
    public int getCount() {
        return hasWrapPages() ? itemList.size() + 2 : getListCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflateView(container, getListPosition(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    int getListCount() {
        return itemList == null ? 0 : itemList.size();
    }

    boolean hasWrapPages() {
        return isInfinite && getListCount() > 1;
    }

    // Maps a pager page to its index in itemList: with wrap pages, page 0 is the last item and
    // page size + 1 is the first.
    int getListPosition(int position) {
        if (!hasWrapPages()) {
            return position;
        }
        int size = getListCount();
        return ((position - 1) % size + size) % size;
    }
}
