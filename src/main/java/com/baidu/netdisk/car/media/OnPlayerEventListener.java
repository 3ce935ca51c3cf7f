/*
 * Callbacks that AudioPlayer invokes on item change, start, pause, progress and list clearing.
 */
package com.baidu.netdisk.car.media;

public interface OnPlayerEventListener {

    void onChange(MusicItemInfo music);

    void onPlayerStart();

    void onPlayerPause();

    void onPublish(long progress);

    void onBufferingUpdate(int percent);

    void onClearAll();
}
