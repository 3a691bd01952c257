/*
 * Checks that a PvrManager taken before any pvr_manager service is registered never throws and
 * answers each job with a default. The boolean jobs give false, features give "", brightness gives
 * a zeroed pair, and LED and strap status give -1; the void jobs have no visible effect. The test
 * then registers the service and shows that the next getInstance reaches it.
 */
package com.prilevik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Binder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

/** With no pvr_manager registered at first, every job logs and returns its default (a JVM of its own). */
@RunWith(RobolectricTestRunner.class)
public class PvrManagerNoServiceTest {
    @Test
    public void everyJobReturnsItsDefaultAndNeverThrowsUntilTheServiceIsRegistered() {
        PvrManager pvr = PvrManager.getInstance(RuntimeEnvironment.getApplication());
        PvrCallback cb = value -> { };
        assertFalse(pvr.setSystemFeatures(1, "on"));
        assertEquals("", pvr.getSystemFeatures(1));
        assertFalse(pvr.addSystemService("tracker", new Binder()));
        pvr.addPvrCallback("pkg", cb, PvrManager.PVR_CALLBACK_TYPE_HMD);
        pvr.sendPvrMessage("pkg", "msg", PvrManager.PVR_CALLBACK_TYPE_HMD);
        pvr.removePvrCallback("pkg");
        pvr.addPvrCallback(cb);
        pvr.sendPvrMessage("pkg", "msg");
        pvr.removePvrCallback(PvrManager.PVR_CALLBACK_TYPE_ALL);
        pvr.updateUserSettings("pkg");
        pvr.updateDistributionChannel("store", true);
        pvr.setCurrentScreenBrightnessLevel(0, 50);
        // new int[2] is {0, 0}, one entry per screen.
        assertArrayEquals(new int[2], pvr.getScreenbBrightnessLevel());
        assertEquals(-1, pvr.setLedStatus(PvrManager.ALL_LED, 0, 0, 0, 0));
        assertEquals(-1, pvr.getHeadstrapStatus());

        // Registered after the first getInstance, the service is reached from the next one.
        ShadowServiceManager.addBinderService("pvr_manager", IPvrManagerService.class, new PvrManagerService());
        // True proves the call got through, because PvrManagerService stores any non-null feature
        // value and answers true.
        assertTrue(PvrManager.getInstance(RuntimeEnvironment.getApplication()).setSystemFeatures(1, "on"));
    }
}
