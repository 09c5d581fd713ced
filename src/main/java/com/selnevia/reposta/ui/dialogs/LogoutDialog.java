/*
 * Asks the user to confirm logging out of one account, with the account's user name in bold after
 * a prompt string. BaseDialog handles layout and wiring through getLayoutId and bindListeners, and
 * setupDialog adds nothing. Yes hands the stored account to the listener and then closes. No only
 * closes.
 */
package com.selnevia.reposta.ui.dialogs;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import butterknife.BindView;

import com.selnevia.reposta.R;
import com.selnevia.reposta.entities.Account;

import unnamed.BaseDialog;

public class LogoutDialog extends BaseDialog {

    @BindView(R.id.aj)
    TextView btnNo;
    @BindView(R.id.ak)
    TextView btnYes;
    @BindView(R.id.ki)
    TextView txtContent;

    private Account account;
    private LogoutConfirmListener listener;

    public LogoutDialog(Context context, Account account) {
        super(context);

        this.account = account;
        String text = getContext().getString(R.string.d6);
        // The user name is HTML-escaped before it is wrapped in strong tags, so a < or & in it
        // shows as text. String.valueOf turns a null name into the text null.
        Spanned format = HtmlCompat.fromHtml(
                text + " <strong>" + TextUtils.htmlEncode(String.valueOf(account.getUserName())) + "</strong>?",
                HtmlCompat.FROM_HTML_MODE_COMPACT
        );
        // txtContent must already be bound by the time the superclass constructor returns.
        txtContent.setText(format);
    }

    public LogoutDialog setListener(LogoutConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.aw;
    }

    @Override
    public void setupDialog() {

    }

    private void onNoClick(View view) {
        dismiss();
    }

    @Override
    public void bindListeners() {
        btnNo.setOnClickListener(this::onNoClick);
        btnYes.setOnClickListener(this::onYesClick);
    }

    private void onYesClick(View view) {
        // The listener must be set through setListener first, because it is called without a null
        // check before the dismiss.
        listener.itemYesClick(account);
        dismiss();
    }

    public interface LogoutConfirmListener {

        void itemYesClick(Account account);
    }
}
