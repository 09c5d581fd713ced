/*
 * Tells the user a login is needed, with a logo and one button that calls the listener and then
 * closes. BaseDialog inflates the layout from getLayoutId and calls setupDialog and bindListeners.
 * Here setupDialog loads the logo.
 */
package com.selnevia.reposta.ui.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.selnevia.reposta.R;
import com.makeramen.roundedimageview.RoundedImageView;

import unnamed.BaseDialog;

public class NeedLoginDialog extends BaseDialog {

    @BindView(R.id.ah)
    TextView btnLoginInsta;
    @BindView(R.id.ek)
    RoundedImageView imvLogo;

    private NeedLoginListener listener;

    public NeedLoginDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ax;
    }

    @Override
    public void setupDialog() {
        // The application context ties the load to the application lifecycle rather than the
        // dialog's Activity, and skipMemoryCache keeps this image out of Glide's memory cache.
        Glide.with(getContext().getApplicationContext())
                .load(R.drawable.ca)
                .skipMemoryCache(true)
                .into(imvLogo);
    }

    public NeedLoginDialog setListener(NeedLoginListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void bindListeners() {
        btnLoginInsta.setOnClickListener(this::onLoginButtonClick);
    }

    private void onLoginButtonClick(View view) {
        // The listener is called before the dismiss, with no null check, so setListener must come
        // first.
        listener.onLoginClick();
        dismiss();
    }

    public interface NeedLoginListener {

        void onLoginClick();
    }
}
