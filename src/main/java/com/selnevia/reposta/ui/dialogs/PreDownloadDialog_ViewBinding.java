/*
 * Maps the thirteen views PreDownloadDialog uses onto its fields by id and clears them again.
 * These cover the thumbnail and names, the pager and indicator, both buttons, the three texts, and
 * the progress and content layers. Every lookup requires its id to exist in source with the stated
 * type, so the layout must contain all thirteen. unbind nulls its own target reference first, so a
 * second call throws IllegalStateException.
 */
package com.selnevia.reposta.ui.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.selnevia.reposta.R;
import com.makeramen.roundedimageview.RoundedImageView;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import butterknife.internal.Utils;

public class PreDownloadDialog_ViewBinding implements Unbinder {
  private PreDownloadDialog target;

  public PreDownloadDialog_ViewBinding(PreDownloadDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or its view cannot be cast, quoting the
    // field name. The first failure aborts the constructor and leaves the later fields unset.
    target.imvThumbUser = Utils.findRequiredViewAsType(source, R.id.fd, "field 'imvThumbUser'", RoundedImageView.class);
    target.txtNameUser = Utils.findRequiredViewAsType(source, R.id.kw, "field 'txtNameUser'", TextView.class);
    target.txtFullName = Utils.findRequiredViewAsType(source, R.id.kt, "field 'txtFullName'", TextView.class);
    target.imvCircleUser = Utils.findRequiredViewAsType(source, R.id.er, "field 'imvCircleUser'", ImageView.class);
    target.vpgPreDownload = Utils.findRequiredViewAsType(source, R.id.lz, "field 'vpgPreDownload'", ViewPager.class);
    // Bound as ScrollingPagerIndicator, the type bindMetaData calls attachToPager on.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.ff, "field 'indicator'", ScrollingPagerIndicator.class);
    target.btnDownload = Utils.findRequiredViewAsType(source, R.id.ay, "field 'btnDownload'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.aq, "field 'btnCancel'", TextView.class);
    target.txtNumberLike = Utils.findRequiredViewAsType(source, R.id.kz, "field 'txtNumberLike'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.kq, "field 'txtDescription'", TextView.class);
    target.txtTimePost = Utils.findRequiredViewAsType(source, R.id.l4, "field 'txtTimePost'", TextView.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.hu, "field 'rlProgress'", RelativeLayout.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.hl, "field 'rlContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PreDownloadDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are released in the same order they were bound. Nothing else on the dialog changes.
    target.imvThumbUser = null;
    target.txtNameUser = null;
    target.txtFullName = null;
    target.imvCircleUser = null;
    target.vpgPreDownload = null;
    target.indicator = null;
    target.btnDownload = null;
    target.btnCancel = null;
    target.txtNumberLike = null;
    target.txtDescription = null;
    target.txtTimePost = null;
    target.rlProgress = null;
    target.rlContainer = null;
  }
}
