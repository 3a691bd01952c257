/*
 * Runs each PvrManager job once against an in-memory PvrManagerService, printing what each
 * numbered step returns. The service is registered under "pvr_manager" first, then
 * PvrManager.getInstance is taken. Where a job returns nothing, the step reads the result back
 * through the service's own getters. One service instance and one printer callback serve every
 * step, so later steps depend on the earlier ones having run in this order.
 */
package com.prilevik.example;

import android.os.Binder;
import android.os.Bundle;

import com.prilevik.IPvrManagerService;
import com.prilevik.PvrCallback;
import com.prilevik.PvrManager;
import com.prilevik.PvrManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.Arrays;

/**
 * Drives every job of PvrManager once: the system registers the pvr_manager service (here the
 * stand-in from stubs/), then the app takes PvrManager.getInstance and calls it.
 * Run with: mvn -B test -Dtest=PvrManagerExample
 */
@RunWith(RobolectricTestRunner.class)
public class PvrManagerExample {
    @Test
    public void run() {
        // The system's part.
        PvrManagerService service = new PvrManagerService();
        // This must come before getInstance: PvrManagerNoServiceTest shows that a PvrManager taken
        // with no service registered answers every job with its default.
        ShadowServiceManager.addBinderService("pvr_manager", IPvrManagerService.class, service);

        // The app's part.
        PvrManager pvr = PvrManager.getInstance(RuntimeEnvironment.getApplication());
        System.out.println("1. getInstance -> " + pvr);

        System.out.println("2. setSystemFeatures(7, \"vr-mode\") -> " + pvr.setSystemFeatures(7, "vr-mode"));
        System.out.println("   getSystemFeatures(7) -> \"" + pvr.getSystemFeatures(7) + "\"");

        // Prints true because PvrManagerService keeps the first binder under each name; adding
        // "tracker" a second time would print false.
        System.out.println("3. addSystemService(\"tracker\", binder) -> " + pvr.addSystemService("tracker", new Binder()));

        // Reads the two keys PvrManagerService puts in each Bundle, so the next send prints
        // "callback got hello hmd from com.example.app".
        PvrCallback printer = (Bundle value) -> System.out.println("   callback got "
                + value.getString(PvrManagerService.KEY_MSG) + " from " + value.getString(PvrManagerService.KEY_PACKAGE_NAME));
        System.out.println("4. addPvrCallback(\"com.example.app\", cb, HMD); sendPvrMessage(..., \"hello hmd\", HMD)");
        pvr.addPvrCallback("com.example.app", printer, PvrManager.PVR_CALLBACK_TYPE_HMD);
        pvr.sendPvrMessage("com.example.app", "hello hmd", PvrManager.PVR_CALLBACK_TYPE_HMD);
        System.out.println("   removePvrCallback(\"com.example.app\"); sendPvrMessage again (nothing arrives)");
        pvr.removePvrCallback("com.example.app");
        // The registration was dropped by package name just above, so this message finds no
        // callback and prints nothing.
        pvr.sendPvrMessage("com.example.app", "after removal", PvrManager.PVR_CALLBACK_TYPE_HMD);

        System.out.println("5. addPvrCallback(cb); sendPvrMessage(\"com.example.app\", \"hello all\")");
        // Registered without a package, the printer receives messages of every device type;
        // PvrManagerTest checks that removing by PVR_CALLBACK_TYPE_ALL then silences it, as the
        // next lines do.
        pvr.addPvrCallback(printer);
        pvr.sendPvrMessage("com.example.app", "hello all");
        System.out.println("   removePvrCallback(ALL); sendPvrMessage again (nothing arrives)");
        pvr.removePvrCallback(PvrManager.PVR_CALLBACK_TYPE_ALL);
        pvr.sendPvrMessage("com.example.app", "after removal");

        pvr.updateUserSettings("com.example.app");
        pvr.updateUserSettings("com.example.private", false);
        // Prints true for the one-argument form and false for the explicit flag, as PvrManagerTest
        // also asserts.
        System.out.println("6. updateUserSettings: service received com.example.app=" + service.getUserSettings("com.example.app")
                + ", com.example.private=" + service.getUserSettings("com.example.private"));

        pvr.updateDistributionChannel("store", true);
        System.out.println("7. updateDistributionChannel(\"store\", true): service received " + service.getDistributionChannel("store"));

        pvr.setCurrentScreenBrightnessLevel(0, 40);
        // In PvrManagerService, screen 1 starts at VR_BRIGHTNESS_LEVEL_MAX, and DOWN steps one
        // below the current level, so the array prints 40 followed by one less than
        // VR_BRIGHTNESS_LEVEL_MAX.
        pvr.setCurrentScreenBrightnessLevel(1, PvrManager.VR_BRIGHTNESS_LEVEL_DOWN);
        System.out.println("8. setCurrentScreenBrightnessLevel(0, 40), (1, DOWN); getScreenbBrightnessLevel() -> "
                + Arrays.toString(pvr.getScreenbBrightnessLevel()));

        // Prints 0, then [0, 255, 0, 2], since PvrManagerService stores {r, g, b, hz} for the LED
        // named.
        System.out.println("9. setLedStatus(OPERATOR_LED, 0, 255, 0, 2) -> " + pvr.setLedStatus(PvrManager.OPERATOR_LED, 0, 255, 0, 2)
                + "; operator LED is now " + Arrays.toString(service.getLedStatus(PvrManager.OPERATOR_LED)));

        // setHeadstrapStatus belongs to PvrManagerService, not PvrManager; it plays the strap
        // sensor, so the next read prints 1.
        service.setHeadstrapStatus(1);
        System.out.println("10. strap sensor set to 1; getHeadstrapStatus() -> " + pvr.getHeadstrapStatus());
    }
}
