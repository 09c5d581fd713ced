/*
 * Assigns RepostTipDialog's logo, OK button and checkbox from its layout and nulls them in unbind.
 * The dialog sets its own click listener, so none is handled here.
 */
package com.selnevia.reposta.ui.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnevia.reposta.R;

import butterknife.internal.Utils;

public class RepostTipDialog_ViewBinding implements Unbinder {
    private RepostTipDialog target;

    public RepostTipDialog_ViewBinding(RepostTipDialog target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has a different type.
        target.imvLogo = Utils.findRequiredViewAsType(source, R.id.ey, "field 'imvLogo'", ImageView.class);
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.b6, "field 'btnOk'", TextView.class);
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.c4, "field 'checkbox'", CheckBox.class);
    }

    @Override
    public void unbind() {
        RepostTipDialog target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imvLogo = null;
        target.btnOk = null;
        target.checkbox = null;
    }
}
