// Stand-in for the analytics SDK's timed flow: id, start time, value and duration (ms, SystemClock).
package com.baidu.ubc;

public class Flow {
    private final String id;
    private final long startTime;
    String value;
    long duration;
    boolean ended;

    Flow(String id, long startTime) {
        this.id = id;
        this.startTime = startTime;
    }

    public String getId() {
        return id;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getValue() {
        return value;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isEnded() {
        return ended;
    }
}
