/*
 * Lists the stored accounts as Item2AccountView rows in llContainer and rebuilds the list whenever
 * it changes. Tapping a row selects that account in AccountStore and leaves. The row menu opens a
 * LogoutDialog whose confirmation removes the account and reloads the list. The add button starts
 * LoginActivity with request code 4, and a RESULT_OK return reloads the list.
 */
package com.selnevia.reposta.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.selnevia.reposta.R;
import com.selnevia.reposta.entities.Account;
import com.selnevia.reposta.ui.dialogs.LogoutDialog;
import com.selnevia.reposta.view.Item2AccountView;
import com.makeramen.roundedimageview.RoundedImageView;

import unnamed.AccountStore;
import unnamed.BaseActivity;

public class AccountActivity extends BaseActivity {
    @BindView(R.id.af)
    ImageView btnBack;
    @BindView(R.id.fw)
    LinearLayout llContainer;
    @BindView(R.id.ei)
    RoundedImageView imvIcon;
    @BindView(R.id.kl)
    TextView txtUserName;
    @BindView(R.id.ae)
    ConstraintLayout btnAddAccount;

    /**
     * One callback object shared by every row; each call receives that row's account.
     */
    private Item2AccountView.Callback itemListener = new Item2AccountView.Callback() {
        @Override
        public void onItemSelected(Account account) {
            AccountStore.selectAccount(account.getAccountId());
            onBackPressed();
        }

        @Override
        public void onMenuSelected(Account account) {
            new LogoutDialog(AccountActivity.this, account)
                    .setListener(confirmed -> removeAccount(confirmed))
                    .show();
        }

        // Deletes the account the dialog confirmed, then rebuilds the rows so the removed one
        // disappears.
        private void removeAccount(Account account) {
            AccountStore.removeAccount(account.getAccountId());
            loadAccounts();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.a2;
    }

    @Override
    public void initViews() {
        Glide.with(getApplicationContext())
                .load(R.drawable.e8)
                .into(imvIcon);
        txtUserName.setText(getString(R.string.b0));
        loadAccounts();
    }

    private void loadAccounts() {
        // Clears old rows first, so repeated loads after login or removal don't duplicate entries.
        llContainer.removeAllViews();
        for (final Account account : AccountStore.getAccounts()) {
            Item2AccountView item2AccountView = new Item2AccountView(this);
            item2AccountView.setCallback(itemListener);
            item2AccountView.bind(account);
            llContainer.addView(item2AccountView);
        }
    }

    @Override
    public void initListeners() {
        btnBack.setOnClickListener(v -> onBackClicked(v));
        btnAddAccount.setOnClickListener(v -> onAddAccountClicked(v));
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void onAddAccountClicked(View v) {
        // request code 4: add account
        startActivityForResult(new Intent(this, LoginActivity.class), 4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LoginActivity sets RESULT_OK in finish, so any return from it reloads the list, whether
        // or not an account was added. Other request codes are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 4:
                loadAccounts();
                break;
        }
    }
}
