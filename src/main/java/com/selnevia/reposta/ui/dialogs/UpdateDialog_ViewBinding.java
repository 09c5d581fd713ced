/*
 * Sets UpdateDialog's two button fields from a root view by id and nulls them in unbind. A missing
 * view or wrong type makes findRequiredViewAsType throw during construction.
 */
package com.selnevia.reposta.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnevia.reposta.R;

import butterknife.internal.Utils;

public class UpdateDialog_ViewBinding implements Unbinder {
    private UpdateDialog target;

    public UpdateDialog_ViewBinding(UpdateDialog target, View source) {
        this.target = target;

        target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.bt, "field 'btnUpdate'", TextView.class);
        target.btnLater = Utils.findRequiredViewAsType(source, R.id.b4, "field 'btnLater'", TextView.class);
    }

    @Override
    public void unbind() {
        UpdateDialog target = this.target;
        // target is cleared before the fields, so a repeated unbind throws instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnUpdate = null;
        target.btnLater = null;
    }
}
