/*
 * Shows one tip page: a drawable loaded into the background image through Glide, and a button. A
 * tap on the button posts IntHolder(0) on the default EventBus 150 ms later, for whoever is
 * registered to hear it. Views are bound in onCreateView and released in onDestroyView.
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

import unnamed.IntHolder;
import org.greenrobot.eventbus.EventBus;

public class Tip1Frag extends Fragment {
    @BindView(R.id.eo)
    ImageView imvBg;
    @BindView(R.id.bs)
    TextView btnTip;

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ba, container, false);
        unbinder = ButterKnife.bind(this, view);
        loadImage();
        setupClick();
        return view;
    }

    private void setupClick() {
        btnTip.setOnClickListener(Tip1Frag::onTipClick);
    }

    /**
     * Static, so neither the click handler nor the delayed post holds a reference to the fragment.
     * new Handler() uses the main looper, because clicks arrive on the main thread.
     */
    private static void onTipClick(View v) {
        new Handler().postDelayed(Tip1Frag::postTipEvent, 150);
    }

    private static void postTipEvent() {
        EventBus.getDefault().post(new IntHolder(0));
    }

    private void loadImage() {
        // Glide ties this load to the fragment's lifecycle.
        Glide.with(this).load(R.drawable.cd).into(imvBg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
