/*
 * Binds each view field of VideoPlayerActivity to its view in the layout and later clears those
 * fields again. The constructor looks up every id under the given root view, casts the result
 * where a type is named, and assigns it to the activity's field. unbind nulls the same fields and
 * works only once. The lookups run in field order, so a layout lacking a listed id fails at that
 * id before any later field is set.
 */
package com.baidu.netdisk.car.ui.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.netdisk.car.R;
import com.baidu.vast.VastView;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks the bindings as already released.
   */
  private VideoPlayerActivity target;

  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set, or the required lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws when the id is missing under source, and the AsType form also
   * throws when the view is not of the named class; the quoted field text goes into that error
   * message.
   */
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View source) {
    this.target = target;

    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VastView.class);
    target.mPlaySeek = Utils.findRequiredViewAsType(source, R.id.play_seek, "field 'mPlaySeek'", SeekBar.class);
    // Plain findRequiredView returns a View, so fields bound this way, such as mRoot, need no
    // particular widget type.
    target.mRoot = Utils.findRequiredView(source, R.id.play_lay, "field 'mRoot'");
    target.playlistLayout = Utils.findRequiredView(source, R.id.playlist_layout, "field 'playlistLayout'");
    target.lvPlayRate = Utils.findRequiredViewAsType(source, R.id.lv_play_rate, "field 'lvPlayRate'", RecyclerView.class);
    target.lvResolution = Utils.findRequiredViewAsType(source, R.id.lv_resolution, "field 'lvResolution'", RecyclerView.class);
    target.llPlayRate = Utils.findRequiredViewAsType(source, R.id.ll_play_rate, "field 'llPlayRate'", LinearLayout.class);
    target.llResolution = Utils.findRequiredViewAsType(source, R.id.ll_resolution, "field 'llResolution'", LinearLayout.class);
    target.mTitle = Utils.findRequiredView(source, R.id.play_title, "field 'mTitle'");
    target.mCtrl = Utils.findRequiredView(source, R.id.play_ctrl, "field 'mCtrl'");
    target.mSeek = Utils.findRequiredView(source, R.id.ll_seek, "field 'mSeek'");
    target.clListen = Utils.findRequiredView(source, R.id.cl_listen, "field 'clListen'");
    target.mBack = Utils.findRequiredView(source, R.id.back, "field 'mBack'");
    target.tvPlayRate = Utils.findRequiredViewAsType(source, R.id.tv_play_rate, "field 'tvPlayRate'", TextView.class);
    target.tvRateFree = Utils.findRequiredViewAsType(source, R.id.tv_rate_free, "field 'tvRateFree'", TextView.class);
    target.tvResolution = Utils.findRequiredViewAsType(source, R.id.tv_resolution, "field 'tvResolution'", TextView.class);
    target.tvError1 = Utils.findRequiredViewAsType(source, R.id.tv_error1, "field 'tvError1'", TextView.class);
    target.tvError2 = Utils.findRequiredViewAsType(source, R.id.tv_error2, "field 'tvError2'", TextView.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'nextBtn'", ImageView.class);
    target.tvPlayList = Utils.findRequiredViewAsType(source, R.id.tv_play_list, "field 'tvPlayList'", TextView.class);
    target.mCurPos = Utils.findRequiredViewAsType(source, R.id.cur_pos, "field 'mCurPos'", TextView.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'mDuration'", TextView.class);
    target.mCacheState = Utils.findRequiredViewAsType(source, R.id.cache_label, "field 'mCacheState'", TextView.class);
    target.tvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'tvVideoName'", TextView.class);
    target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'mPlayBtn'", ImageView.class);
    target.vGradual1 = Utils.findRequiredView(source, R.id.view_gradual1, "field 'vGradual1'");
    target.vGradual2 = Utils.findRequiredView(source, R.id.view_gradual2, "field 'vGradual2'");
    target.loadView = Utils.findRequiredView(source, R.id.load_view, "field 'loadView'");
    target.tvLoad = Utils.findRequiredViewAsType(source, R.id.tv_load, "field 'tvLoad'", TextView.class);
    // Last lookup; adding a field needs a matching line here and a matching null reset in unbind.
    target.vMusicAudio = Utils.findRequiredView(source, R.id.music_audio, "field 'vMusicAudio'");
  }

  @Override
  public void unbind() {
    // Reads the target into a local so the field can be cleared before the activity's fields are
    // reset.
    VideoPlayerActivity target = this.target;
    // A second call finds target null and throws, so a caller must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing the references lets views of the torn-down layout be collected; any later use of
    // one of these fields meets null rather than a stale view.
    target.mVideoView = null;
    target.mPlaySeek = null;
    target.mRoot = null;
    target.playlistLayout = null;
    target.lvPlayRate = null;
    target.lvResolution = null;
    target.llPlayRate = null;
    target.llResolution = null;
    target.mTitle = null;
    target.mCtrl = null;
    target.mSeek = null;
    target.clListen = null;
    target.mBack = null;
    target.tvPlayRate = null;
    target.tvRateFree = null;
    target.tvResolution = null;
    target.tvError1 = null;
    target.tvError2 = null;
    target.nextBtn = null;
    target.tvPlayList = null;
    target.mCurPos = null;
    target.mDuration = null;
    target.mCacheState = null;
    target.tvVideoName = null;
    target.mPlayBtn = null;
    target.vGradual1 = null;
    target.vGradual2 = null;
    target.loadView = null;
    target.tvLoad = null;
    target.vMusicAudio = null;
  }
}
