package com.pince.lifcycleliveav.pullPalyer;

import android.os.Bundle;

/** Part of the live library stand-in: follows a pull player; events are the SDK's TXLiveConstants.PLAY_* codes. */
public interface IPullPlayController {
    void onAttach(ILivePlayer player);

    void onPlayEvent(int event, Bundle param);

    /** The stand-in has no network statistics to report. */
    void onNetStatus(Bundle status);
}
