/*
 * Asks the user to confirm a deletion in a titleless dialog with yes and no buttons. The
 * constructor inflates the layout, binds the views and wires the buttons and back key; callers
 * then add the item name and a listener. Yes waits 150 ms, calls the listener and closes the
 * dialog. No waits 150 ms and only closes.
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

public class DeleteDialog extends Dialog {
    @BindView(R.id.bw)
    TextView btnYes;
    @BindView(R.id.b5)
    TextView btnNo;

    @BindView(R.id.kp)
    TextView txtDelete;

    private DeleteListener listener;

    public DeleteDialog(Context context, int themeResId) {
        super(context, themeResId);
        setupViews();
    }

    private void setupViews() {
        if (getWindow() == null) {
            return;
        }

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        setContentView(R.layout.at);
        ButterKnife.bind(this);


        bindListeners();
        setOnKeyListener((dialogInterface, keyCode, event) -> onKeyBack(dialogInterface, keyCode, event));
    }

    /**
     * Closes on an uncancelled back-key release and consumes it. Any other key returns false.
     */
    private static boolean onKeyBack(DialogInterface dialogInterface, int keyCode, KeyEvent
            event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && !event.isCanceled()) {
            dialogInterface.dismiss();
            return true;
        }
        return false;
    }

    public void setItemName(String name) {
        // Appends to the current text, so each call adds another space and name. Calling it twice
        // shows both names.
        txtDelete.setText(txtDelete.getText() + " " + name);
    }

    /**
     * Must be set before yes is confirmed, because confirmDelete calls the listener directly.
     */
    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    public interface DeleteListener {
        void onClickYes();
    }

    private void bindListeners() {
        btnYes.setOnClickListener(view -> onYesClick(view));
        btnNo.setOnClickListener(view -> onNoClick(view));
    }

    private void onYesClick(View view) {
        new Handler().postDelayed(this::confirmDelete, 150);
    }

    private void confirmDelete() {
        // The listener runs first, while the dialog is still showing, and dismiss follows.
        listener.onClickYes();

        dismiss();

    }

    private void onNoClick(View view) {
        new Handler().postDelayed(this::dismiss, 150);
    }
}
