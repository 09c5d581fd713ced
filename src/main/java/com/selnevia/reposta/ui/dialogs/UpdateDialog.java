/*
 * Plain Dialog with two button fields marked for ButterKnife binding; the class sets no layout and
 * attaches no listeners itself.
 */
package com.selnevia.reposta.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.selnevia.reposta.R;

public class UpdateDialog extends Dialog {
    @BindView(R.id.bt)
    TextView btnUpdate;
    @BindView(R.id.b4)
    TextView btnLater;

    protected UpdateDialog(Context context) {
        super(context);
    }
}
