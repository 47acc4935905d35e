package com.pince.lifcycleliveav.pushPlayer;

import android.os.Bundle;

/** Part of the live library stand-in: follows a pusher; events are the SDK's TXLiveConstants.PUSH_* codes. */
public interface IPushController {
    void onPushEvent(int event, Bundle param);

    void onPushStop();
}
