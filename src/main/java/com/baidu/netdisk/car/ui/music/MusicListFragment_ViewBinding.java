/*
 * Implements ButterKnife's Unbinder for MusicListFragment. The constructor looks up each annotated
 * view by id in the given root view and assigns it to the matching field, and unbind sets those
 * fields back to null. Construction must happen after the layout is inflated and before the
 * fragment touches any bound field.
 */
package com.baidu.netdisk.car.ui.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.netdisk.car.R;

public class MusicListFragment_ViewBinding implements Unbinder {

    /**
     * Non-null while bound; unbind sets it to null, and that is how a second unbind is detected.
     */
    private MusicListFragment target;

    public MusicListFragment_ViewBinding(MusicListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view is not of the given class;
        // the quoted field name is used in the error message.
        target.rvMusic = Utils.findRequiredViewAsType(source, R.id.rv_music, "field 'rvMusic'", RecyclerView.class);
        target.rvAllMusic = Utils.findRequiredViewAsType(source, R.id.rv_all_music, "field 'rvAllMusic'", RecyclerView.class);
        target.tvSongSheet = Utils.findRequiredViewAsType(source, R.id.tv_song_sheet, "field 'tvSongSheet'", TextView.class);
        target.tvAudioFrequency = Utils.findRequiredViewAsType(source, R.id.tv_audio_frequency, "field 'tvAudioFrequency'", TextView.class);
        // The two placeholders are bound as plain View, so only their presence is checked, not
        // their type.
        target.llErrorEmptyAll = Utils.findRequiredView(source, R.id.ll_error_empty_all, "field 'llErrorEmptyAll'");
        target.llErrorEmptyBroad = Utils.findRequiredView(source, R.id.ll_error_empty_broad, "field 'llErrorEmptyBroad'");
        target.rlBroadView = Utils.findRequiredViewAsType(source, R.id.rl_broad_view, "field 'rlBroadView'", RelativeLayout.class);
        target.rlAllView = Utils.findRequiredViewAsType(source, R.id.rl_all_view, "field 'rlAllView'", RelativeLayout.class);
        target.ivCom = Utils.findRequiredViewAsType(source, R.id.iv_com, "field 'ivCom'", ImageView.class);
        target.tvCom = Utils.findRequiredViewAsType(source, R.id.tv_com, "field 'tvCom'", TextView.class);
        target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
        target.llPlayALL = Utils.findRequiredViewAsType(source, R.id.ll_playALL, "field 'llPlayALL'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MusicListFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the view hierarchy once it is torn
        // down.
        target.rvMusic = null;
        target.rvAllMusic = null;
        target.tvSongSheet = null;
        target.tvAudioFrequency = null;
        target.llErrorEmptyAll = null;
        target.llErrorEmptyBroad = null;
        target.rlBroadView = null;
        target.rlAllView = null;
        target.ivCom = null;
        target.tvCom = null;
        target.tvRefresh = null;
        target.llPlayALL = null;
    }
}
