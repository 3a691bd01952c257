/*
 * Runs each PvrManager job against one PvrManagerService and checks the outcome in the service's
 * return values or in its state, read through its getters. The one static service outlives every
 * test, and test order is not fixed. So each test uses keys of its own (feature ids 10 to 13, its
 * own package names) and removes the callbacks it adds, and no test sees another's leftovers.
 */
package com.prilevik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.os.Binder;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.List;

/** Each job through PvrManager.getInstance, against one stand-in that the whole class shares. */
@RunWith(RobolectricTestRunner.class)
public class PvrManagerTest {
    // Once bound to a service, PvrManagerInternal keeps it for the life of the process.
    private static final PvrManagerService service = new PvrManagerService();
    private PvrManager pvr;

    @Before
    public void setUp() {
        // The same instance is registered again before each test, so the service PvrManager is
        // bound to is always the one the assertions read.
        ShadowServiceManager.addBinderService("pvr_manager", IPvrManagerService.class, service);
        pvr = PvrManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private static PvrCallback collect(List<String> got) {
        return (Bundle value) -> got.add(value.getString(PvrManagerService.KEY_MSG));
    }

    @Test
    public void connectKeepsOneInstanceBoundToTheService() {
        // A different Context wrapping the same application still yields the very same PvrManager.
        assertSame(pvr, PvrManager.getInstance(new ContextWrapper(RuntimeEnvironment.getApplication())));
        assertTrue(pvr.setSystemFeatures(10, "bound"));
    }

    @Test
    public void systemFeaturesRoundTrip() {
        assertTrue(pvr.setSystemFeatures(11, "on"));
        assertEquals("on", pvr.getSystemFeatures(11));
        // Feature 12 is never set, so the service answers its default "".
        assertEquals("", pvr.getSystemFeatures(12));
    }

    @Test
    public void addSystemServicePassesTheServiceAnswer() {
        assertTrue(pvr.addSystemService("tracker", new Binder()));
        // The service keeps the first binder under a name, so a second "tracker" is refused; for
        // the same reason no other test here may add "tracker".
        assertFalse(pvr.addSystemService("tracker", new Binder()));
    }

    @Test
    public void callbacksByPackageAndDeviceType() {
        List<String> hmd = new ArrayList<>();
        List<String> box = new ArrayList<>();
        pvr.addPvrCallback("pkg.hmd", collect(hmd), PvrManager.PVR_CALLBACK_TYPE_HMD);
        pvr.addPvrCallback("pkg.box", collect(box), PvrManager.PVR_CALLBACK_TYPE_BOX);
        // Traced through PvrManagerService: an HMD message matches only registrations of type HMD
        // or ALL, so hmd gets "to hmd" and box gets nothing.
        pvr.sendPvrMessage("pkg.sender", "to hmd", PvrManager.PVR_CALLBACK_TYPE_HMD);
        pvr.removePvrCallback("pkg.hmd");
        // pkg.hmd is already removed, and a message of type ALL matches every registration, so
        // only box receives "to all".
        pvr.sendPvrMessage("pkg.sender", "to all", PvrManager.PVR_CALLBACK_TYPE_ALL);
        pvr.removePvrCallback("pkg.box");
        assertEquals(List.of("to hmd"), hmd);
        assertEquals(List.of("to all"), box);
    }

    @Test
    public void callbacksWithoutPackage() {
        List<String> got = new ArrayList<>();
        pvr.addPvrCallback(collect(got));
        pvr.sendPvrMessage("pkg.sender", "first");
        // Removing by type ALL drops the registration added without a package, so "second" reaches
        // no callback.
        pvr.removePvrCallback(PvrManager.PVR_CALLBACK_TYPE_ALL);
        pvr.sendPvrMessage("pkg.sender", "second");
        assertEquals(List.of("first"), got);
    }

    @Test
    public void userSettingsCarryTheFlag() {
        // The one-argument form arrives at the service with the flag true, as the first assertion
        // below checks.
        pvr.updateUserSettings("pkg.public");
        pvr.updateUserSettings("pkg.private", false);
        assertEquals(Boolean.TRUE, service.getUserSettings("pkg.public"));
        assertEquals(Boolean.FALSE, service.getUserSettings("pkg.private"));
    }

    @Test
    public void distributionChannelCarriesSwapSettings() {
        pvr.updateDistributionChannel("store", false);
        assertEquals(Boolean.FALSE, service.getDistributionChannel("store"));
    }

    @Test
    public void screenBrightnessPerScreen() {
        pvr.setCurrentScreenBrightnessLevel(0, 30);
        pvr.setCurrentScreenBrightnessLevel(1, 60);
        // Each screen keeps its own level, in index order 0 then 1.
        assertArrayEquals(new int[] {30, 60}, pvr.getScreenbBrightnessLevel());
    }

    @Test
    public void ledStatusReachesTheLed() {
        // 0 is the success result; the refusal test below expects -1 on failure.
        assertEquals(0, pvr.setLedStatus(PvrManager.DIAGNOSTIC_LED, 10, 20, 30, 4));
        assertArrayEquals(new int[] {10, 20, 30, 4}, service.getLedStatus(PvrManager.DIAGNOSTIC_LED));
    }

    @Test
    public void headstrapStatusComesFromTheService() {
        // Set directly on the service, as the strap sensor would, with no call through PvrManager.
        service.setHeadstrapStatus(2);
        assertEquals(2, pvr.getHeadstrapStatus());
    }

    @Test
    public void refusalsByTheServiceEndAsDefaultsAndNeverThrow() {
        // PvrManagerService rejects a null feature value, an LED number it does not know and an
        // out-of-range level by throwing; these assertions show PvrManager turns each refusal into
        // a default result or ignores it.
        assertFalse(pvr.setSystemFeatures(13, null));
        assertEquals(-1, pvr.setLedStatus(9, 0, 0, 0, 0));
        pvr.setCurrentScreenBrightnessLevel(0, 50);
        // 500 is out of range and is refused, so the 50 set just before stays.
        pvr.setCurrentScreenBrightnessLevel(0, 500);
        assertEquals(50, pvr.getScreenbBrightnessLevel()[0]);
    }
}
