// Stand-in for the analytics SDK's manager: records and logs events and flows, sends nothing.
package com.baidu.ubc;

import android.os.SystemClock;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UBCManager {
    public static final String SERVICE_REFERENCE = "ubc";
    private static final String TAG = "UBCManager";

    /** Each event as "id json"; each flow after flowEnd. */
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public final List<Flow> flows = Collections.synchronizedList(new ArrayList<>());

    public void onEvent(String id, JSONObject content) {
        events.add(id + " " + content);
        Log.d(TAG, "event " + id + " " + content);
    }

    public Flow beginFlow(String id) {
        return new Flow(id, SystemClock.elapsedRealtime());
    }

    public void flowSetValueWithDuration(Flow flow, String value) {
        if (flow != null) {
            flow.value = value;
            flow.duration = SystemClock.elapsedRealtime() - flow.getStartTime();
        }
    }

    public void flowEnd(Flow flow) {
        if (flow == null || flow.ended) {
            return;
        }
        flow.ended = true;
        flow.duration = SystemClock.elapsedRealtime() - flow.getStartTime();
        flows.add(flow);
        Log.d(TAG, "flow " + flow.getId() + " " + flow.duration + "ms " + flow.value);
    }
}
