package com.prilevik;

import android.os.Bundle;

/**
 * Implemented by an app to receive the events that the pvr_manager service sends to the callbacks
 * registered through PvrManager.addPvrCallback.
 */
public interface PvrCallback {
    void onEventChanged(Bundle value);
}
