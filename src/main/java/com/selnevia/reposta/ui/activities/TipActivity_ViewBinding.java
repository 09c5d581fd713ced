/*
 * Binds TipActivity's pager and page indicator into its fields by resource id under the given root
 * view, failing at bind time if either is missing or of another type. unbind nulls both fields and
 * the stored activity, so a second unbind throws IllegalStateException.
 */
package com.selnevia.reposta.ui.activities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.selnevia.reposta.R;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import butterknife.internal.Utils;

public class TipActivity_ViewBinding implements Unbinder {
  private TipActivity target;

  public TipActivity_ViewBinding(TipActivity target, View source) {
    this.target = target;

    target.vpgTip = Utils.findRequiredViewAsType(source, R.id.m0, "field 'vpgTip'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.ff, "field 'indicator'", ScrollingPagerIndicator.class);
  }

  @Override
  public void unbind() {
    TipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpgTip = null;
    target.indicator = null;
  }
}
