/*
 * Shows a page with a Glide-loaded background image and one tappable view. Tapping it posts an
 * IntHolder carrying 2 on the default EventBus after a 150 ms delay. ButterKnife binds the views
 * in onCreateView and releases them in onDestroyView, so the bound fields are usable only between
 * those two calls.
 */
package com.selnevia.reposta.ui.frags;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.selnevia.reposta.R;

import org.greenrobot.eventbus.EventBus;
import unnamed.IntHolder;

public class Tip3Frag extends Fragment {
  @BindView(R.id.eo) ImageView imvBg;
  @BindView(R.id.bs) TextView btnTip;

  Unbinder unbinder;

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.bc, container, false);
    // Binding must come before loadBackground and setupListeners, because both read imvBg or
    // btnTip.
    unbinder = ButterKnife.bind(this, view);
    loadBackground();
    setupListeners();
    return view;
  }

  private void setupListeners() {
    btnTip.setOnClickListener(Tip3Frag::onTipClicked);
  }

  private static void onTipClicked(final View v) {
    // The click runs on the main thread, so this Handler posts there too; the delayed task holds
    // no fragment reference and still fires if the view is destroyed within the 150 ms.
    new Handler().postDelayed(Tip3Frag::postTipEvent, 150);
  }

  private static void postTipEvent() {
    EventBus.getDefault().post(new IntHolder(2));
  }

  private void loadBackground() {
    Glide.with(this).load(R.drawable.cf).into(imvBg);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }
}
