/*
 * Assigns RateDialog's five view fields from its layout by id and clears them in unbind. The
 * dialog wires its own clicks, so no listeners are set or removed here.
 */
package com.selnevia.reposta.ui.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnevia.reposta.R;
import com.willy.ratingbar.ScaleRatingBar;

import butterknife.internal.Utils;

public class RateDialog_ViewBinding implements Unbinder {
    private RateDialog target;

    public RateDialog_ViewBinding(RateDialog target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has another type, so the layout must
        // contain all five views.
        target.imvBg = Utils.findRequiredViewAsType(source, R.id.eo, "field 'imvBg'", ImageView.class);
        target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.bm, "field 'btnSubmit'", TextView.class);
        target.btnLater = Utils.findRequiredViewAsType(source, R.id.b4, "field 'btnLater'", TextView.class);
        target.imvLogo = Utils.findRequiredViewAsType(source, R.id.ey, "field 'imvLogo'", ImageView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.h9, "field 'ratingBar'", ScaleRatingBar.class);
    }

    @Override
    public void unbind() {
        RateDialog target = this.target;
        // unbind works once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imvBg = null;
        target.btnSubmit = null;
        target.btnLater = null;
        target.imvLogo = null;
        target.ratingBar = null;
    }
}
