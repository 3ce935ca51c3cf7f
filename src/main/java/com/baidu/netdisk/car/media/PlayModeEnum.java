package com.baidu.netdisk.car.media;

/**
 * Play modes as stored in the preferences: LOOP 0, SHUFFLE 1, SINGLE 2.
 */
public enum PlayModeEnum {
    LOOP(0),
    SHUFFLE(1),
    SINGLE(2);

    private final int value;

    PlayModeEnum(int value) {
        this.value = value;
    }

    public static PlayModeEnum valueOf(int value) {
        return values()[value];
    }

    public int value() {
        return value;
    }
}
