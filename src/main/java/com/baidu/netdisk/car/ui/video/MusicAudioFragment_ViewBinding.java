/*
 * Connects MusicAudioFragment's annotated fields to views in a layout and removes those
 * connections again. The constructor looks up each view by id in the given root, checks its type
 * and writes it into the fragment. The seven clickable views also get a listener that calls the
 * fragment's onClick, and this class keeps them in its own fields. unbind reverses both steps and
 * can run only once, after which every field it set in the fragment is null, the state the
 * fragment's setters check for.
 */
package com.baidu.netdisk.car.ui.video;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.netdisk.car.R;

public class MusicAudioFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private MusicAudioFragment target;

    /**
     * The seven fields below hold the views that received click listeners, so unbind can detach
     * exactly those listeners.
     */
    private View view7f0900fd;
    private View view7f09036b;
    private View view7f090111;
    private View view7f090119;
    private View view7f09010c;
    private View view7f090110;
    private View view7f09011d;

    /**
     * source is the root searched for every id; a lookup throws when a required view is absent or
     * of the wrong type, so the layout must contain all of them.
     */
    public MusicAudioFragment_ViewBinding(final MusicAudioFragment target, View source) {
        this.target = target;

        View view;
        target.vlAudioFrag = Utils.findRequiredViewAsType(source, R.id.cl_audio_frag, "field 'vlAudioFrag'", ConstraintLayout.class);
        // For clickable views the raw View is found first and then cast, so the same object can be
        // stored in the fragment field and also given a listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view7f0900fd = view;
        // The listener captures the fragment, so unbind must remove it before the view stops
        // holding a reference to it; DebouncingOnClickListener filters rapid repeated clicks
        // before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvListCount = Utils.findRequiredViewAsType(source, R.id.tv_list_count, "field 'tvListCount'", TextView.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_speed, "field 'tvSpeed' and method 'onClick'");
        target.tvSpeed = Utils.castView(view, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
        view7f09036b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvVipFree = Utils.findRequiredViewAsType(source, R.id.tv_vip_free, "field 'tvVipFree'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_mode, "field 'ivMode' and method 'onClick'");
        target.ivMode = Utils.castView(view, R.id.iv_mode, "field 'ivMode'", ImageView.class);
        view7f090110 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_list, "field 'ivList' and method 'onClick'");
        target.ivList = Utils.castView(view, R.id.iv_list, "field 'ivList'", ImageView.class);
        view7f09010c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.clNav1 = Utils.findRequiredViewAsType(source, R.id.cl_nav1, "field 'clNav1'", ConstraintLayout.class);
        // The seek bar is bound without a listener; MusicAudioFragment.init attaches its own, so
        // init must run after this constructor.
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        target.clNav2 = Utils.findRequiredViewAsType(source, R.id.cl_nav2, "field 'clNav2'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_previous, "field 'ivPrevious' and method 'onClick'");
        target.ivPrevious = Utils.castView(view, R.id.iv_previous, "field 'ivPrevious'", ImageView.class);
        view7f09011d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClick'");
        target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        view7f090119 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onClick'");
        target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
        view7f090111 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.clNav3 = Utils.findRequiredViewAsType(source, R.id.cl_nav3, "field 'clNav3'", ConstraintLayout.class);
        target.rLeft = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rLeft'", RelativeLayout.class);
        target.flRate = Utils.findRequiredViewAsType(source, R.id.fl_rate, "field 'flRate'", FrameLayout.class);
        target.rvPlayRate = Utils.findRequiredViewAsType(source, R.id.rv_play_rate, "field 'rvPlayRate'", RecyclerView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.clRight = Utils.findRequiredViewAsType(source, R.id.cl_right, "field 'clRight'", FrameLayout.class);
        // clContent is bound as a plain View, with no type check.
        target.clContent = Utils.findRequiredView(source, R.id.cl_content, "field 'clContent'");
    }

    @Override
    public void unbind() {
        // target is read and cleared before anything else, so a second call finds null and throws
        // instead of clearing fields twice.
        MusicAudioFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here, which makes the fragment's null
        // checks skip their work from now on.
        target.vlAudioFrag = null;
        target.ivBack = null;
        target.tvName = null;
        target.tvListCount = null;
        target.rlTitle = null;
        target.tvSpeed = null;
        target.tvVipFree = null;
        target.ivMode = null;
        target.ivList = null;
        target.clNav1 = null;
        target.seekBar = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.clNav2 = null;
        target.ivPrevious = null;
        target.ivPlay = null;
        target.ivNext = null;
        target.clNav3 = null;
        target.rLeft = null;
        target.flRate = null;
        target.rvPlayRate = null;
        target.ivIcon = null;
        target.clRight = null;
        target.clContent = null;

        // Listeners are detached and the view references dropped, so neither the clickable views
        // nor this object keep the fragment reachable.
        view7f0900fd.setOnClickListener(null);
        view7f0900fd = null;
        view7f09036b.setOnClickListener(null);
        view7f09036b = null;
        view7f090110.setOnClickListener(null);
        view7f090110 = null;
        view7f09010c.setOnClickListener(null);
        view7f09010c = null;
        view7f09011d.setOnClickListener(null);
        view7f09011d = null;
        view7f090119.setOnClickListener(null);
        view7f090119 = null;
        view7f090111.setOnClickListener(null);
        view7f090111 = null;
    }
}
