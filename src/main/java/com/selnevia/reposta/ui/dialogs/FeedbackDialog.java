/*
 * Shows a feedback prompt with a text box and two buttons in a transparent, untitled window that
 * cannot be cancelled, and reports the user's choice through FeedbackListener. The constructor
 * does all the setup: it inflates the layout, binds the views, loads two images with Glide and
 * wires up the buttons and the back key. Each button waits 150 ms, and then its finish step checks
 * isShowing, calls the listener and dismisses. Back closes the dialog without calling either
 * listener method.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selnevia.reposta.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class FeedbackDialog extends Dialog {

    @BindView(R.id.ey)
    ImageView imvLogo;
    @BindView(R.id.cs)
    EditText edtFeedback;
    @BindView(R.id.bm)
    TextView btnSubmit;
    @BindView(R.id.b4)
    TextView btnLater;
    @BindView(R.id.hm)
    RelativeLayout rlFeedbackEdt;
    @BindView(R.id.eo)
    RoundedImageView imvBg;

    /**
     * Set through setListener. Both finish steps call it without a null check, so it must be set
     * before a button is tapped.
     */
    private FeedbackListener listener;

    public FeedbackDialog(Context context, int themeResId) {
        super(context, themeResId);

        setupDialog();
    }

    private void setupDialog() {
        // Without a window the method returns before the layout is set, so the bound fields stay
        // null.
        if (getWindow() == null) {
            return;
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside touches and the default back handling no longer close the dialog, so back is
        // handled only by the key listener below.
        setCancelable(false);

        setContentView(R.layout.av);
        // Binding must follow setContentView so that the ids resolve. It fills the @BindView
        // fields through FeedbackDialog_ViewBinding.
        ButterKnife.bind(this);

        Glide.with(getContext())
                .load(R.drawable.b7)
                .into(imvBg);

        Glide.with(getContext())
                .load(R.drawable.ch)
                .into(imvLogo);

        bindClickListeners();
        setOnKeyListener((DialogInterface dialogInterface, int keycode, KeyEvent event) -> {
            if (keycode == KeyEvent.KEYCODE_BACK) {
                // Only the key-up of a back press that was not cancelled dismisses. The down event
                // and cancelled presses return false.
                if (event.getAction() != KeyEvent.ACTION_UP || event.isCanceled()) {
                    return false;
                }
                dialogInterface.dismiss();
                return true;
            }
            return false;
        });
    }

    private void onSubmitClick(View view) {
        // Each tap posts its own delayed call; only the first finds the dialog still showing.
        new Handler()
                .postDelayed(this::finishSubmit, 150);
    }

    private void bindClickListeners() {
        btnSubmit.setOnClickListener(this::onSubmitClick);
        btnLater.setOnClickListener(this::onLaterClick);
    }

    private void finishSubmit() {
        if (!isShowing()) {
            return;
        }
        // The listener runs while the dialog is still showing, so it can read getFeedback before
        // the dismiss. The toast with string c8 follows it.
        listener.onFeedbackSubmit();

        String message = getContext().getResources().getString(R.string.c8);
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

        dismiss();
    }

    private void onLaterClick(View view) {
        new Handler()
                .postDelayed(this::finishLater, 150);
    }

    private void finishLater() {
        // Same guard as finishSubmit, so repeated taps on Later reach the listener once. No toast
        // is shown on this path.
        if (!isShowing()) {
            return;
        }
        listener.onFeedbackLater();
        dismiss();
    }

    public void setListener(FeedbackListener listener) {
        this.listener = listener;
    }

    public String getFeedback() {
        // Returns an empty string when nothing was typed, and needs the views bound.
        return edtFeedback.getText().toString();
    }

    public interface FeedbackListener {

        void onFeedbackSubmit();

        void onFeedbackLater();
    }
}
