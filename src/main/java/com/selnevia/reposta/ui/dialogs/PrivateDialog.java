/*
 * Shows a logo, a message chosen by link type and a login button that calls the listener and then
 * closes. BaseDialog inflates layout b0 and calls setupDialog and bindListeners. setLinkType needs
 * the views already bound, and setListener must be called before the button is tapped.
 */
package com.selnevia.reposta.ui.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.selnevia.reposta.R;
import com.selnevia.reposta.ui.frags.DownloadFrag;
import com.makeramen.roundedimageview.RoundedImageView;

import unnamed.BaseDialog;

public class PrivateDialog extends BaseDialog {

    @BindView(R.id.ek)
    RoundedImageView imvLogo;
    @BindView(R.id.ki)
    TextView txtContent;
    @BindView(R.id.ah)
    TextView btnLoginInsta;
    @BindView(R.id.kj)
    ImageView imvIcon;

    private PrivateLoginListener listener;

    public PrivateDialog(Context context) {
        super(context);
    }

    public PrivateDialog setListener(PrivateLoginListener listener) {
        this.listener = listener;
        return this;
    }

    public PrivateDialog setLinkType(DownloadFrag.LinkType linkType) {
        // POST_LINK and STORY_LINK each set their own string. Any other link type, or null, leaves
        // the layout's own text in place.
        if (linkType == DownloadFrag.LinkType.POST_LINK) {
            txtContent.setText(getContext().getString(R.string.b5));
        }
        if (linkType == DownloadFrag.LinkType.STORY_LINK) {
            txtContent.setText(getContext().getString(R.string.b6));
        }

        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.b0;
    }

    @Override
    public void setupDialog() {
        // Uses the application context and skips the memory cache, as in NeedLoginDialog's logo
        // load.
        Glide.with(getContext().getApplicationContext())
                .load(R.drawable.cb)
                .skipMemoryCache(true)
                .into(imvLogo);
    }

    private void onLoginButtonClick(View view) {
        notifyLogin();
    }

    @Override
    public void bindListeners() {
        btnLoginInsta.setOnClickListener(this::onLoginButtonClick);
    }

    private void notifyLogin() {
        // The listener runs before dismiss, so it sees the dialog still open. A null listener
        // throws before the dialog can close.
        listener.onLoginClick();
        dismiss();
    }

    public interface PrivateLoginListener {

        void onLoginClick();
    }
}
