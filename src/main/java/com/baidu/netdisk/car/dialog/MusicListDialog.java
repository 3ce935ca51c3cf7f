/*
 * Shows the audio player's queue in a fixed-size popup and keeps it in step with playback. The
 * Builder registers itself with the shared AudioPlayer as a position listener and fills a list
 * from the player's queue. It turns taps into play, delete, clear-all and play-mode changes on the
 * player. The dialog's dismiss unregisters that listener. After each change the mode icon and
 * label are re-read from the player. Clearing the list, whether from the clear button or by
 * removing the last item, goes through a confirmation prompt.
 */
package com.baidu.netdisk.car.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.netdisk.car.R;
import com.baidu.netdisk.car.adapter.DialogMusicListAdapter;
import com.baidu.netdisk.car.media.AudioPlayer;
import com.baidu.netdisk.car.media.MusicItemInfo;
import com.baidu.netdisk.car.media.OnPlayerPositionChangeListener;
import com.baidu.netdisk.car.media.PlayModeEnum;
import com.baidu.netdisk.car.utils.MyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * @Summary: 音频播放列表的Dialog框
 */
public class MusicListDialog extends Dialog {

    public MusicListDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Dropping the listener here stops the player from pushing position updates into the views of
     * a closed dialog; init registers it again on each create.
     */
    @Override
    public void dismiss() {
        // 清除注册
        AudioPlayer.get().clearPositionListener();
        super.dismiss();
    }

    /**
     * The Builder outlives create: it is the position listener and holds the views and adapter
     * that the callbacks update.
     */
    public static class Builder implements OnPlayerPositionChangeListener {
        private ImageView ivMode;
        private TextView tvMode;
        private TextView tvCount;
        private TextView tvClose;
        private ImageView ivAllDel;

        private Context context;
        private Dialog dialog;
        private DialogMusicListAdapter mAdapter;
        private RecyclerView rvList;
        private List<MusicItemInfo> list;

        public Builder(Context context) {
            this.context = context;
        }


        public MusicListDialog create() {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            MusicListDialog dialog = new MusicListDialog(context, R.style.CommDialogStyle);
            // Stored before init runs below, because the clear-all handler set up in init
            // dismisses through this field, not the local variable.
            this.dialog = dialog;

            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // A fixed size in pixels, applied regardless of the layout's own measurements.
            attributes.width = 1374;
            attributes.height = 500;
            window.setAttributes(attributes);
            window.setGravity(Gravity.CENTER);


            View layout = inflater.inflate(R.layout.dialog_music_list, null);
            tvCount = layout.findViewById(R.id.tv_count);
            tvClose = layout.findViewById(R.id.tv_close);
            ivMode = layout.findViewById(R.id.iv_mode);
            tvMode = layout.findViewById(R.id.tv_mode);
            ivAllDel = layout.findViewById(R.id.iv_all_del);
            init(layout);
            ivMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchPlayMode();
                }
            });
            // text的点击事件，和icon保持一致
            tvMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchPlayMode();

                }
            });
            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }

        private void init(View layout) {
            // mAdapter is still null here, and the listener is registered before init builds it.
            AudioPlayer.get().setOnPlayerPositionListener(this);
            // 拿到播放列表
            list = AudioPlayer.get().getMusicItemInfo();
            rvList = layout.findViewById(R.id.rv_list);
            rvList.setLayoutManager(new LinearLayoutManager(context));
            mAdapter = new DialogMusicListAdapter(R.layout.item_dialog_music_list, list);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Repeated taps inside the fast-click window, and taps on the row already
                    // playing, are dropped so the current track isn't restarted.
                    if (MyUtils.isFastClick()) {
                        return;
                    }
                    if (position == mAdapter.getCurrentPos()) {
                        return;
                    }
                    AudioPlayer.get().play(position);
                    // The highlight moves to the tapped row right away.
                    mAdapter.setCurrentPos(position);
                }
            });
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (MyUtils.isFastClick()) {
                        return;
                    }
                    // 判断列表是不是只剩一个了，剩一个时点击移除要弹窗解释
                    if (list != null && list.size() == 1) {
                        toDeleteAll();
                        return;
                    }
                    // The highlight is re-read from the player after the removal, since the player
                    // decides which index is playing once a row is gone.
                    AudioPlayer.get().delete(position);
                    mAdapter.setCurrentPos(AudioPlayer.get().getPlayPosition());
                    // With 4 items left the label reads "(4)"; a null list shows "(0)".
                    tvCount.setText(String.format("(%s)", list != null ? list.size() : 0));
                }
            });
            // When the list opens, the current track is highlighted and scrolled into view.
            mAdapter.setCurrentPos(AudioPlayer.get().getPlayPosition());
            rvList.setAdapter(mAdapter);
            rvList.scrollToPosition(AudioPlayer.get().getPlayPosition());
            initPlayMode();
            tvCount.setText(String.format("(%s)", list != null ? list.size() : 0));
            // 清空播放列表
            ivAllDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list dialog closes first, so only the confirmation prompt stays on
                    // screen.
                    dialog.dismiss();
                    toDeleteAll();
                }
            });
        }

        /**
         * 弹dialog框提示用户是否删除所有音频列表
         */
        private void toDeleteAll() {
            // Confirming shows a toast and empties the player's queue. Cancelling does nothing, so
            // the queue is untouched.
            new CommonDialog.Builder(context).setTitle("确定要清空播放列表吗？").setButtonClickListener(new CommonDialog.OnCommClickListener() {
                @Override
                public void onConfirmClick() {
                    MyUtils.toToast(R.string.music_list_clear);
                    AudioPlayer.get().deleteAll();
                }

                @Override
                public void onCancleClick() {

                }
            }).create().show();
        }

        private void initPlayMode() {
            int mode = AudioPlayer.get().getMode();
            // The mode number also selects the icon's drawable level. Modes 0 and 1 have their own
            // labels, and any other value shows the third label.
            ivMode.setImageLevel(mode);
            if (mode == 0) {
                tvMode.setText(context.getString(R.string.play_mode_0));
            } else if (mode == 1) {
                tvMode.setText(context.getString(R.string.play_mode_1));
            } else {
                tvMode.setText(context.getString(R.string.play_mode_2));
            }
        }

        @Override
        public void onCurrentPosition(int pos) {
            // Guards the window in init where the listener is already registered but the adapter
            // has not been built yet.
            if (mAdapter != null) {
                mAdapter.setCurrentPos(pos);
                // Unlike the other count updates, this one takes the count from the player
                // rather than from the dialog's list.
                tvCount.setText(String.format("(%s)", AudioPlayer.get().getInfoCount()));
            }
        }

        private void switchPlayMode() {
            // 获取当前播放模式
            PlayModeEnum mode = PlayModeEnum.valueOf(AudioPlayer.get().getMode());
            // 根据当前播放模式更新至下一个播放模式
            switch (mode) {
                case LOOP:
                    mode = PlayModeEnum.SHUFFLE;
                    break;
                case SHUFFLE:
                    mode = PlayModeEnum.SINGLE;
                    break;
                case SINGLE:
                    mode = PlayModeEnum.LOOP;
                    break;
                default:
                    break;
            }
            // 更新播放模式
            AudioPlayer.get().putMode(mode.value());
            initPlayMode();
        }
    }


}
