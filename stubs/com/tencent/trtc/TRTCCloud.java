// Plain stand-in for the TRTC audio engine (a device and a media cloud): entering a room "connects" at once,
// reported to the listener on the main thread; there is no microphone and no sound. Only the calls the call screen
// makes.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;

public class TRTCCloud {
    private static TRTCCloud sInstance;
    private final Handler mHandler;
    private TRTCCloudListener mListener;

    private TRTCCloud(Context context) {
        mHandler = new Handler(context.getMainLooper());
    }

    public static TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud(context.getApplicationContext());
        }
        return sInstance;
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    private final Runnable mEntered = new Runnable() {
        @Override
        public void run() {
            mListener.onEnterRoom();
        }
    };

    /**
     * Joins the room; onEnterRoom follows on the main thread unless exitRoom comes first.
     */
    public void enterRoom(String roomId) {
        mHandler.post(mEntered);
    }

    public void startLocalAudio() {
        // No microphone here: there is nothing to capture.
    }

    public void exitRoom() {
        mHandler.removeCallbacks(mEntered);
    }
}
