/*
 * Receives the new play index each time AudioPlayer stores one.
 */
package com.baidu.netdisk.car.media;

public interface OnPlayerPositionChangeListener {

    void onCurrentPosition(int position);
}
