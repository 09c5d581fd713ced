/*
 * Connects the activity's annotated view fields to its layout: the constructor looks up each id in
 * the given root view and writes the typed view into the matching field of the target. unbind
 * clears every field and the target reference, and a second call throws. The id and type of each
 * lookup must match the @BindView declarations in ViewPostActivity.
 */
package com.selnevia.reposta.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnevia.reposta.R;
import com.makeramen.roundedimageview.RoundedImageView;

import im.ene.toro.widget.Container;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import butterknife.internal.Utils;

public class ViewPostActivity_ViewBinding implements Unbinder {
  private ViewPostActivity target;

  /**
   * findRequiredViewAsType fails with an exception naming the field when an id is missing from the
   * layout or holds a view of another class, so a layout change surfaces here on bind rather than
   * later as a null field.
   */
  public ViewPostActivity_ViewBinding(ViewPostActivity target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.ap, "field 'btnBack'", ImageView.class);
    target.txtUserName1 = Utils.findRequiredViewAsType(source, R.id.l7, "field 'txtUserName1'", TextView.class);
    target.imvThumbUser = Utils.findRequiredViewAsType(source, R.id.fd, "field 'imvThumbUser'", RoundedImageView.class);
    target.txtUserName2 = Utils.findRequiredViewAsType(source, R.id.l8, "field 'txtUserName2'", TextView.class);
    target.txtFullName = Utils.findRequiredViewAsType(source, R.id.kt, "field 'txtFullName'", TextView.class);
    target.rcvContainer = Utils.findRequiredViewAsType(source, R.id.h_, "field 'rcvContainer'", Container.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.ff, "field 'indicator'", ScrollingPagerIndicator.class);
    target.txtNumberLike = Utils.findRequiredViewAsType(source, R.id.kz, "field 'txtNumberLike'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.kq, "field 'txtDescription'", TextView.class);
    target.txtTimePost = Utils.findRequiredViewAsType(source, R.id.l4, "field 'txtTimePost'", TextView.class);
    target.btnRepost = Utils.findRequiredViewAsType(source, R.id.bh, "field 'btnRepost'", LinearLayout.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.bj, "field 'btnShare'", LinearLayout.class);
    target.btnOpenLinkInsta = Utils.findRequiredViewAsType(source, R.id.b8, "field 'btnOpenLinkInsta'", LinearLayout.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.ax, "field 'btnDelete'", LinearLayout.class);
    target.rlThumbUser = Utils.findRequiredViewAsType(source, R.id.hx, "field 'rlThumbUser'", RelativeLayout.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.bg, "field 'btnRefresh'", ImageView.class);
    target.btnThumbUser = Utils.findRequiredViewAsType(source, R.id.br, "field 'btnThumbUser'", ImageView.class);
    target.btnOpenInsta = Utils.findRequiredViewAsType(source, R.id.b7, "field 'btnOpenInsta'", ImageView.class);
  }

  @Override
  public void unbind() {
    ViewPostActivity target = this.target;
    // The target is cleared right after this check, so unbind succeeds once and any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.txtUserName1 = null;
    target.imvThumbUser = null;
    target.txtUserName2 = null;
    target.txtFullName = null;
    target.rcvContainer = null;
    target.indicator = null;
    target.txtNumberLike = null;
    target.txtDescription = null;
    target.txtTimePost = null;
    target.btnRepost = null;
    target.btnShare = null;
    target.btnOpenLinkInsta = null;
    target.btnDelete = null;
    target.rlThumbUser = null;
    target.btnRefresh = null;
    target.btnThumbUser = null;
    target.btnOpenInsta = null;
  }
}
