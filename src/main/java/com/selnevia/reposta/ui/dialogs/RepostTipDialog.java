/*
 * Shows a tip with a logo, an OK button and a checkbox. OK waits 150 ms, then stores the checkbox
 * state under a Hawk key, notifies the RepostTipListener and dismisses. Back dismisses without
 * saving or notifying, and outside touches are ignored.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selnevia.reposta.R;
import com.orhanobut.hawk.Hawk;

public class RepostTipDialog extends Dialog {

    @BindView(R.id.ey)
    ImageView imvLogo;

    @BindView(R.id.b6)
    TextView btnOk;

    @BindView(R.id.c4)
    CheckBox checkbox;

    public interface RepostTipListener {
        void onOkClick();
    }

    private RepostTipListener listener;

    public RepostTipDialog(Context context, int resId, RepostTipListener listener) {
        super(context, resId);
        this.listener = listener;
        setup();
    }

    private void setup() {
        Window window = getWindow();
        // Without a window nothing is inflated or bound, and OK is never wired.
        if (null == window) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.b4);
        setCanceledOnTouchOutside(false);
        ButterKnife.bind(this);

        // Runs after ButterKnife.bind, which must assign btnOk before a listener can be set on it.
        bindActions();

        Glide.with(getContext()).load(R.drawable.c8).into(imvLogo);
        setOnKeyListener((dialogInterface, keyCode, event) -> handleBackKey(dialogInterface, keyCode, event));
    }

    // Dismisses the dialog when the back key is released.
    private static boolean handleBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
            dialogInterface.dismiss();
            return true;
        }

        return false;
    }


    private void scheduleDismiss(View view) {
        // Each tap posts its own delayed callback, so repeated taps within the delay save and
        // notify more than once.
        new Handler().postDelayed(
                this::saveAndConfirm, 150);
    }

    private void bindActions() {
        btnOk.setOnClickListener(this::scheduleDismiss);
    }

    private void saveAndConfirm() {
        // Written on every OK, so an unchecked box overwrites an earlier true with false.
        Hawk.put("repost_do_not_show_again", checkbox.isChecked());
        // The key is stored before the listener runs, so the listener can read the new value.
        listener.onOkClick();
        dismiss();
    }
}
