/*
 * Connects ViewIgActivity's @BindView fields to views in its layout and later releases them.
 * ButterKnife.bind(this) in onCreate finds this class by name and constructs it with the
 * activity's decor view as source, and the constructor assigns every field. unbind reverses that,
 * once. The fields have package access, which is why this class can assign them directly.
 */
package com.selnevia.reposta.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;

import com.selnevia.reposta.R;

import butterknife.internal.Utils;

public class ViewIgActivity_ViewBinding implements Unbinder
{
    /**
     * Holds the bound activity until unbind; null afterwards marks the binding as cleared.
     */
    private ViewIgActivity target;

    /**
     * Every view is looked up in source and assigned directly to the target's field. The
     * description string names the field for Utils.
     */
    public ViewIgActivity_ViewBinding(ViewIgActivity target, View source)
    {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field if the id is absent from
        // the layout or the view has another type. The layout, the field types and the ids in
        // ViewIgActivity's @BindView annotations must therefore stay in step.
        target.videoContainer = Utils.findRequiredViewAsType(source, R.id.lk, "field 'videoContainer'", VideoView.class);
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.ap, "field 'btnBack'", ImageView.class);
        target.txtUserName = Utils.findRequiredViewAsType(source, R.id.l6, "field 'txtUserName'", TextView.class);
        target.btnRepost = Utils.findRequiredViewAsType(source, R.id.bh, "field 'btnRepost'", LinearLayout.class);
        target.btnShare = Utils.findRequiredViewAsType(source, R.id.bj, "field 'btnShare'", LinearLayout.class);
        target.btnOpenInsta = Utils.findRequiredViewAsType(source, R.id.b8, "field 'btnOpenInsta'", LinearLayout.class);
        target.btnDelete = Utils.findRequiredViewAsType(source, R.id.ax, "field 'btnDelete'", LinearLayout.class);
        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.hl, "field 'rlContainer'", RelativeLayout.class);
        target.txtNumberLike = Utils.findRequiredViewAsType(source, R.id.kz, "field 'txtNumberLike'", TextView.class);
        target.txtDescription = Utils.findRequiredViewAsType(source, R.id.kq, "field 'txtDescription'", TextView.class);
        target.txtTimePost = Utils.findRequiredViewAsType(source, R.id.l4, "field 'txtTimePost'", TextView.class);
        target.btnPlay = Utils.findRequiredViewAsType(source, R.id.ba, "field 'btnPlay'", ImageView.class);
        target.sbVideo = Utils.findRequiredViewAsType(source, R.id.i3, "field 'sbVideo'", SeekBar.class);
        target.txtDuration = Utils.findRequiredViewAsType(source, R.id.ks, "field 'txtDuration'", TextView.class);
        target.imvPre1 = Utils.findRequiredViewAsType(source, R.id.f4, "field 'imvPre1'", ImageView.class);
        target.imvPre2 = Utils.findRequiredViewAsType(source, R.id.f5, "field 'imvPre2'", ImageView.class);
        target.imvPre3 = Utils.findRequiredViewAsType(source, R.id.f6, "field 'imvPre3'", ImageView.class);
        target.btnTapPrev = Utils.findRequiredViewAsType(source, R.id.bp, "field 'btnTapPrev'", RelativeLayout.class);
        target.imvNext1 = Utils.findRequiredViewAsType(source, R.id.ez, "field 'imvNext1'", ImageView.class);
        target.imvNext2 = Utils.findRequiredViewAsType(source, R.id.f0, "field 'imvNext2'", ImageView.class);
        target.imvNext3 = Utils.findRequiredViewAsType(source, R.id.f1, "field 'imvNext3'", ImageView.class);
        target.btnTapNext = Utils.findRequiredViewAsType(source, R.id.bo, "field 'btnTapNext'", RelativeLayout.class);
        target.btnTapCenter = Utils.findRequiredViewAsType(source, R.id.bn, "field 'btnTapCenter'", RelativeLayout.class);
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.hj, "field 'rlBottom'", RelativeLayout.class);
        target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.bg, "field 'btnRefresh'", ImageView.class);
    }

    /**
     * May run only once; a second call throws IllegalStateException because target is already
     * null.
     */
    @Override
    public void unbind()
    {
        ViewIgActivity target = this.target;
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a repeat call fails at the check above.
        this.target = null;

        // Nulling every view field drops the activity's references to the view tree; code that
        // runs afterwards, such as the fade-end callback in hideControls, must tolerate null
        // fields.
        target.videoContainer = null;
        target.btnBack = null;
        target.txtUserName = null;
        target.btnRepost = null;
        target.btnShare = null;
        target.btnOpenInsta = null;
        target.btnDelete = null;
        target.rlContainer = null;
        target.txtNumberLike = null;
        target.txtDescription = null;
        target.txtTimePost = null;
        target.btnPlay = null;
        target.sbVideo = null;
        target.txtDuration = null;
        target.imvPre1 = null;
        target.imvPre2 = null;
        target.imvPre3 = null;
        target.btnTapPrev = null;
        target.imvNext1 = null;
        target.imvNext2 = null;
        target.imvNext3 = null;
        target.btnTapNext = null;
        target.btnTapCenter = null;
        target.rlBottom = null;
        target.btnRefresh = null;
    }
}
