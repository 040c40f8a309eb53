// Stand-in for the publisher's analytics service (UbSaTrackManager), which can't be had here:
// events are logged instead of being sent.
package com.garvobex.data.business;

import android.util.Log;

import java.util.Map;

public class UbSaTrackManager {
    private static final String TAG = "UbSaTrackManager";

    public static void sensorsTrack(String eventId, Map<String, String> params, boolean realTime) {
        Log.d(TAG, "sensorsTrack " + eventId + " " + params + " realTime=" + realTime);
    }
}
