/*
 * Lists the stored accounts as rows in a dialog and lets the user pick one or ask to add another.
 * setCallbacks supplies the link type and the listener, then builds the rows. Picking a row
 * records the choice in AccountStore, reports the account with that link type to the listener, and
 * closes the dialog. The add button only forwards to the listener and leaves the dialog open.
 */
package com.selnevia.reposta.ui.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.selnevia.reposta.R;
import com.selnevia.reposta.entities.Account;
import com.selnevia.reposta.ui.frags.DownloadFrag;
import com.selnevia.reposta.view.ItemAccountView;
import com.makeramen.roundedimageview.RoundedImageView;

import unnamed.AccountStore;
import unnamed.BaseDialog;

public class AccountDialog extends BaseDialog {
    @BindView(R.id.ek)
    RoundedImageView imvLogo;
    @BindView(R.id.fw)
    LinearLayout llContainer;
    @BindView(R.id.ei)
    RoundedImageView imvIcon;
    @BindView(R.id.kl)
    TextView txtUserName;
    @BindView(R.id.ae)
    ConstraintLayout btnAddAccount;
    private DownloadFrag.LinkType linkType;
    private AccountActionListener listener;

    public AccountDialog(Context context) {
        super(context);
    }

    /**
     * Must run before any row or the add button is tapped, because both handlers call the
     * listener. Returns this so the call can be chained after construction.
     */
    public AccountDialog setCallbacks(DownloadFrag.LinkType linkType, AccountActionListener listener) {
        this.linkType = linkType;
        this.listener = listener;
        refreshAccounts();
        return this;
    }

    @Override
    public void setupDialog() {
        // skipMemoryCache keeps Glide from holding the logo in its memory cache.
        Glide.with(getContext().getApplicationContext()).load(R.drawable.cb).skipMemoryCache(true).into(imvLogo);
        Glide.with(getContext().getApplicationContext()).load(R.drawable.e8).into(imvIcon);
        txtUserName.setText(getContext().getString(R.string.b0));
    }

    public void refreshAccounts() {
        // Clearing first lets this run again after the accounts change without stacking duplicate
        // rows. With no stored accounts, the container stays empty.
        llContainer.removeAllViews();
        for (Account account : AccountStore.getAccounts()) {

            ItemAccountView itemAccountView = new ItemAccountView(getContext());
            itemAccountView.bind(account.getThumb(), account.getUserName());
            itemAccountView.setOnClickListener(view -> onAccountClick(account, view));
            llContainer.addView(itemAccountView);
        }
    }

    private void onAccountClick(Account account, View view) {
        selectAccount(account);
    }

    /**
     * The selection is stored before the listener runs. The listener gets the linkType given to
     * setCallbacks.
     */
    private void selectAccount(Account account) {
        AccountStore.selectAccount(account.getAccountId());
        listener.onAccountSelected(account, linkType);
        dismiss();
    }

    private void onAddAccountClick(View view) {
        listener.onAddAccount();
    }

    @Override
    public void bindListeners() {
        btnAddAccount.setOnClickListener(this::onAddAccountClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.as;
    }

    public interface AccountActionListener {
        void onAddAccount();

        void onAccountSelected(Account account, DownloadFrag.LinkType type);
    }


}
