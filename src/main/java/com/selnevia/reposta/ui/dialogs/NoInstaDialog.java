/*
 * Shows a titleless notice on a transparent background with one close button, all built in the
 * constructor. Close waits 150 ms and then dismisses. A back key-up dismisses as well. The class
 * has no listener of its own, so callers can observe closing only through Dialog's dismiss or
 * cancel listeners.
 */
package com.selnevia.reposta.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnevia.reposta.R;

public class NoInstaDialog extends Dialog {

    @BindView(R.id.at)
    TextView btnClose;

    public NoInstaDialog(Context context, int themeResId) {
        super(context, themeResId);

        setupDialog();
    }

    private void setupDialog() {
        // Without a window, setup stops and btnClose stays unbound.
        if (getWindow() == null) {
            return;
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This must precede setContentView, since Android rejects feature requests after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.ay);
        ButterKnife.bind(this);

        bindClickListeners();
        setOnKeyListener((DialogInterface dialogInterface, int keycode, KeyEvent event) -> {
            if (keycode == KeyEvent.KEYCODE_BACK) {
                // Only a key-up that was not cancelled dismisses. The down event returns false and
                // passes on.
                if (event.getAction() != KeyEvent.ACTION_UP || event.isCanceled()) {
                    return false;
                }
                dialogInterface.dismiss();
                return true;
            }
            return false;
        });
    }

    private void onCloseClick(View view) {
        // Each tap posts its own dismiss. A dismiss on a dialog that is no longer showing does
        // nothing.
        new Handler().postDelayed(this::dismiss, 150);
    }

    private void bindClickListeners() {
        btnClose.setOnClickListener(this::onCloseClick);
    }
}
