package com.prilevik;

import android.os.Bundle;

/** Binder interface through which the pvr_manager service sends events back to an app. */
interface IPvrCallback {
    void onEventChanged(in Bundle value);
}
