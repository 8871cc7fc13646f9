// Plain stand-in for the TRTC audio engine's event listener: only the event the call screen reads.
package com.tencent.trtc;

public interface TRTCCloudListener {
    /**
     * The local user is in the room; called on the main thread.
     */
    void onEnterRoom();
}
