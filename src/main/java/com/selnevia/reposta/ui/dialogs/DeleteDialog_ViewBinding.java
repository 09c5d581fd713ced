/*
 * Assigns DeleteDialog's yes, no and message views by id, and clears them on unbind.
 */
package com.selnevia.reposta.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnevia.reposta.R;

import butterknife.internal.Utils;

public class DeleteDialog_ViewBinding implements Unbinder {
    private DeleteDialog target;

    public DeleteDialog_ViewBinding(DeleteDialog target, View source) {
        this.target = target;

        // The quoted field name appears in the error raised when an id is missing or its view is
        // not a TextView.
        target.btnYes = Utils.findRequiredViewAsType(source, R.id.bw, "field 'btnYes'", TextView.class);
        target.btnNo = Utils.findRequiredViewAsType(source, R.id.b5, "field 'btnNo'", TextView.class);
        target.txtDelete = Utils.findRequiredViewAsType(source, R.id.kp, "field 'txtDelete'", TextView.class);
    }

    @Override
    public void unbind() {
        DeleteDialog target = this.target;
        // Throws on a second unbind, because the first one dropped the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnYes = null;
        target.btnNo = null;
        target.txtDelete = null;
    }
}
