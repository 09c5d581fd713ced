/*
 * Shows an account row with no click handling. The constructor inflates the layout into this view
 * and binds its children. bind then loads the thumbnail into the rounded icon through Glide using
 * the application context, sets the user name text and makes the divider visible.
 */
package com.selnevia.reposta.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selnevia.reposta.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ItemAccountView extends ConstraintLayout {
  @BindView(R.id.ei) RoundedImageView imvIcon;
  @BindView(R.id.kl) TextView txtUserName;
  @BindView(R.id.lm) View viewLine;

  public ItemAccountView(final Context context) {
    super(context);
    inflate(context, R.layout.bh, this);
    ButterKnife.bind(this);
  }

  public void bind(final String thumb, final String username) {
    Glide.with(getContext().getApplicationContext()).load(thumb).into(imvIcon);
    txtUserName.setText(username);
    viewLine.setVisibility(VISIBLE);
  }
}
