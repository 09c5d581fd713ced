/*
 * Renders one account row with a Glide-loaded icon, the user name, a divider and a menu button,
 * and bind makes the divider and menu button visible. bind captures the account in new click
 * listeners that replace the old ones, so a reused row reports the account it was last bound to. A
 * tap on the row calls onItemSelected on the registered Callback, and a tap on the menu button
 * calls onMenuSelected.
 */
package com.selnevia.reposta.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selnevia.reposta.R;
import com.selnevia.reposta.entities.Account;
import com.makeramen.roundedimageview.RoundedImageView;

public class Item2AccountView extends ConstraintLayout {
  @BindView(R.id.ei) RoundedImageView imvIcon;
  @BindView(R.id.kl) TextView txtUserName;
  @BindView(R.id.ai) ImageView btnMenu;
  @BindView(R.id.lm) View viewLine;
  /**
   * Must be set before any click, because both click handlers call it without a null check.
   */
  private Callback callback;

  public void setCallback(final Callback callback) {
    this.callback = callback;
  }

  public Item2AccountView(final Context context) {
    super(context);
    inflate(context, R.layout.bi, this);
    ButterKnife.bind(this);
  }

  private void bindClicks(final Account account) {
    btnMenu.setOnClickListener(view -> {
      this.onMenuClicked(account, view);
    });
    this.setOnClickListener(view -> {
      this.onItemClicked(account, view);
    });
  }

  private void onMenuClicked(final Account account, final View view) {
    this.callback.onMenuSelected(account);
  }

  private void onItemClicked(final Account account, final View view) {
    this.callback.onItemSelected(account);
  }

  public void bind(final Account account) {
    // The application context ties this image request to the application's lifecycle rather than
    // to an activity's.
    Glide.with(getContext().getApplicationContext()).load(account.getThumb()).into(imvIcon);
    txtUserName.setText(account.getUserName());
    viewLine.setVisibility(VISIBLE);
    btnMenu.setVisibility(VISIBLE);
    bindClicks(account);
  }

  public interface Callback {
    void onItemSelected(Account account);

    void onMenuSelected(Account account);
  }
}
