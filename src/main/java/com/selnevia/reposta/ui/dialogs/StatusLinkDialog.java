/*
 * Shows a non-cancelable error dialog whose body and buttons depend on an error key. Callers set a
 * TryAgainListener and call showErrorState before show(). showErrorState swaps the panel inside
 * rlContainer, sets the cancel button's text, shows or hides the how-to-use button, and decides
 * whether cancel means retry or close. Both button clicks act after a 150 ms Handler delay. Cancel
 * either runs the listener and dismisses, or only dismisses, depending on the flag that the last
 * showErrorState call left.
 */
package com.selnevia.reposta.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.selnevia.reposta.R;
import com.selnevia.reposta.ui.activities.TipActivity;

import unnamed.BaseDialog;

public class StatusLinkDialog extends BaseDialog {
    @BindView(R.id.aq)
    TextView btnCancel;
    @BindView(R.id.b2)
    RelativeLayout btnHowToUse;
    @BindView(R.id.hl)
    RelativeLayout rlContainer;
    private TryAgainListener tryAgainListener;
    /**
     * Reset by every showErrorState call and set to true only for the "no_internet" and
     * "load_data_null" keys; while true, cancel runs retryLoad instead of a plain dismiss.
     */
    private boolean retryOnCancel = false;

    public StatusLinkDialog(Context context) {
        super(context);
    }

    private void openHowToUse(View view) {
        // The no-argument Handler uses the looper of the clicking thread, so the activity is
        // started on the UI thread 150 ms after the tap.
        new Handler().postDelayed(() -> startTipActivity(), 150);
    }

    @Override
    public void bindListeners() {
        btnHowToUse.setOnClickListener(this::openHowToUse);
        btnCancel.setOnClickListener(this::onCancelClicked);
    }

    private void startTipActivity() {
        Intent intent = new Intent(getContext(), TipActivity.class);
        intent.putExtra("how_to_use", true);
        getContext().startActivity(intent);
    }

    private void onCancelClicked(View view) {
        if (retryOnCancel) {
            // Both branches are delayed by the same 150 ms; only the retry branch notifies the
            // listener before closing.
            new Handler().postDelayed(() -> retryLoad(), 150);
        } else {
            new Handler().postDelayed(this::dismiss, 150);
        }
    }

    private void retryLoad() {
        // With no listener set, the retry path still dismisses the dialog.
        if (tryAgainListener != null) {
            tryAgainListener.onTryAgain();
        }
        dismiss();
    }

    @Override
    public void setupDialog() {
        // Cancel through back or outside touch is turned off, so the key listener installed next
        // is the only thing that closes the dialog from the back key.
        setCancelable(false);
        setupKeyListener();
    }

    private void setupKeyListener() {
        setOnKeyListener(StatusLinkDialog::handleBackKey);
    }

    // Consumes every key event; only the back key dismisses the dialog.
    private static boolean handleBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            dialog.dismiss();
        return true;
    }

    /**
     * Replaces any earlier listener; DownloadFrag sets a new one on each startDownload, so a retry
     * repeats the latest request.
     */
    public void setTryAgainListener(TryAgainListener tryAgainListener) {
        this.tryAgainListener = tryAgainListener;
    }

    public void showErrorState(String error) {
        try {
            retryOnCancel = false;
            // State is reset first, so no panel, retry flag or button text from an earlier call
            // carries over. For example, after "no_internet" (retry on, alternate label) a later
            // "post_not_found" has retry off and the default label.
            rlContainer.removeAllViews();
            btnCancel.setText(getContext().getResources().getString(R.string.b8));
            LinearLayout layout = null;
            switch (error) {
                case "no_instagram_link_found":
                    // Inflated without a parent; the addView call after the switch attaches the
                    // panel to rlContainer.
                    layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.br, null);
                    ImageView imageView = layout.findViewById(R.id.ey);
                    // Glide loads the drawable into the panel's image view asynchronously.
                    Glide.with(getContext()).load(R.drawable.cj).into(imageView);
                    btnHowToUse.setVisibility(View.VISIBLE);
                    break;
                case "no_internet":
                    retryOnCancel = true;
                    layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.bs, null);
                    imageView = layout.findViewById(R.id.ey);
                    Glide.with(getContext()).load(R.drawable.ci).into(imageView);
                    btnHowToUse.setVisibility(View.GONE);
                    // Only the two retry keys switch the cancel label to this alternate string.
                    btnCancel.setText(getContext().getResources().getString(R.string.b_));
                    break;
                case "post_not_found":
                    layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.bt, null);
                    imageView = layout.findViewById(R.id.ey);
                    Glide.with(getContext()).load(R.drawable.cj).into(imageView);
                    btnHowToUse.setVisibility(View.VISIBLE);
                    break;
                case "load_data_null":
                    retryOnCancel = true;
                    layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.bq, null);
                    imageView = layout.findViewById(R.id.ey);
                    Glide.with(getContext()).load(R.drawable.cj).into(imageView);
                    btnHowToUse.setVisibility(View.GONE);
                    btnCancel.setText(getContext().getResources().getString(R.string.b_));
                    break;
                // Unknown keys reuse the "no_instagram_link_found" panel and image but leave
                // btnHowToUse visibility as the previous call set it.
                default:
                    layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.br, null);
                    imageView = layout.findViewById(R.id.ey);
                    Glide.with(getContext()).load(R.drawable.cj).into(imageView);
            }
            rlContainer.addView(layout);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.b5;
    }

    /**
     * Callback run when cancel is clicked in a retry state, just before the dialog is dismissed.
     */
    public interface TryAgainListener {
        void onTryAgain();
    }
}
