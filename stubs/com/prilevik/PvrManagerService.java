/*
 * Stand-in for the headset's pvr_manager system service, which lives in the device's firmware and
 * is not rebuilt here. It keeps what it is given in memory so that PvrManager's jobs can run under
 * Robolectric; it is a test source and never packaged in the library.
 */
package com.prilevik;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PvrManagerService extends IPvrManagerService.Stub {
    /** Keys of the Bundle that sendPvrMessage and sendPvrMessages hand to each callback. */
    public static final String KEY_PACKAGE_NAME = "packageName";
    public static final String KEY_MSG = "msg";

    private static final class Registration {
        final String packageName;
        final IPvrCallback cb;
        final int deviceType;

        Registration(String packageName, IPvrCallback cb, int deviceType) {
            this.packageName = packageName;
            this.cb = cb;
            this.deviceType = deviceType;
        }
    }

    private final Map<Integer, String> mFeatures = new HashMap<>();
    private final Map<String, IBinder> mServices = new HashMap<>();
    private final List<Registration> mCallbacks = new ArrayList<>();
    private final Map<String, Boolean> mUserSettings = new HashMap<>();
    private final Map<String, Boolean> mDistributionChannels = new HashMap<>();
    private final int[] mBrightness = {PvrManager.VR_BRIGHTNESS_LEVEL_MAX, PvrManager.VR_BRIGHTNESS_LEVEL_MAX};
    private final Map<Integer, int[]> mLeds = new HashMap<>();
    private int mHeadstrapStatus;

    @Override
    public synchronized boolean setSystemFeatures(int service, String value, IBinder token) {
        if (value == null) {
            throw new IllegalArgumentException("no value for feature " + service);
        }
        mFeatures.put(service, value);
        return true;
    }

    @Override
    public synchronized String getSystemFeatures(int service, IBinder token) {
        return mFeatures.getOrDefault(service, "");
    }

    @Override
    public synchronized boolean addSystemService(String service, IBinder binder, IBinder token) {
        return mServices.putIfAbsent(service, binder) == null;
    }

    @Override
    public synchronized void addPvrCallback(String packageName, IPvrCallback cb, int deviceType) {
        mCallbacks.add(new Registration(packageName, cb, deviceType));
    }

    @Override
    public synchronized void removePvrCallback(String packageName) {
        mCallbacks.removeIf(r -> packageName.equals(r.packageName));
    }

    @Override
    public synchronized void sendPvrMessage(String packageName, String msg, int deviceType) throws RemoteException {
        for (Registration r : new ArrayList<>(mCallbacks)) {
            if (deviceType == PvrManager.PVR_CALLBACK_TYPE_ALL || r.deviceType == deviceType
                    || r.deviceType == PvrManager.PVR_CALLBACK_TYPE_ALL) {
                Bundle value = new Bundle();
                value.putString(KEY_PACKAGE_NAME, packageName);
                value.putString(KEY_MSG, msg);
                r.cb.onEventChanged(value);
            }
        }
    }

    @Override
    public synchronized void addPvrCallbacks(IPvrCallback cb) {
        mCallbacks.add(new Registration(null, cb, PvrManager.PVR_CALLBACK_TYPE_ALL));
    }

    @Override
    public synchronized void removePvrCallbacks(int deviceType) {
        mCallbacks.removeIf(r -> r.deviceType == deviceType);
    }

    @Override
    public synchronized void sendPvrMessages(String packageName, String msg) throws RemoteException {
        sendPvrMessage(packageName, msg, PvrManager.PVR_CALLBACK_TYPE_ALL);
    }

    @Override
    public synchronized void updateUserSettings(String name, boolean isPublicUid) {
        mUserSettings.put(name, isPublicUid);
    }

    @Override
    public synchronized void updateDistributionChannel(String name, boolean isPublicUid) {
        mDistributionChannels.put(name, isPublicUid);
    }

    @Override
    public synchronized int[] getScreenBrightnessLevel() {
        return mBrightness.clone();
    }

    @Override
    public synchronized void setCurrentScreenBrightnessLevel(int screenId, int level) {
        if (screenId != 0 && screenId != 1) {
            throw new IllegalArgumentException("no screen " + screenId);
        }
        if (level == PvrManager.VR_BRIGHTNESS_LEVEL_DOWN || level == PvrManager.VR_BRIGHTNESS_LEVEL_UP) {
            int step = level == PvrManager.VR_BRIGHTNESS_LEVEL_UP ? 1 : -1;
            level = Math.max(PvrManager.VR_BRIGHTNESS_LEVEL_MIN,
                    Math.min(PvrManager.VR_BRIGHTNESS_LEVEL_MAX, mBrightness[screenId] + step));
        } else if (level != PvrManager.VR_BRIGHTNESS_LEVEL_SCREEN_OFF
                && (level < PvrManager.VR_BRIGHTNESS_LEVEL_MIN || level > PvrManager.VR_BRIGHTNESS_LEVEL_MAX)) {
            throw new IllegalArgumentException("no brightness level " + level);
        }
        mBrightness[screenId] = level;
    }

    @Override
    public synchronized int setLedStatus(int num, int colorR, int colorG, int colorB, int hz) {
        if (num != PvrManager.ALL_LED && num != PvrManager.OPERATOR_LED && num != PvrManager.DIAGNOSTIC_LED) {
            throw new IllegalArgumentException("no LED " + num);
        }
        for (int c : new int[] {colorR, colorG, colorB}) {
            if (c < 0 || c > 255) {
                throw new IllegalArgumentException("colour out of 0..255: " + c);
            }
        }
        if (hz < 0) {
            throw new IllegalArgumentException("negative hz " + hz);
        }
        int[] state = {colorR, colorG, colorB, hz};
        if (num == PvrManager.ALL_LED) {
            mLeds.put(PvrManager.OPERATOR_LED, state);
            mLeds.put(PvrManager.DIAGNOSTIC_LED, state);
        } else {
            mLeds.put(num, state);
        }
        return 0;
    }

    @Override
    public synchronized int getHeadstrapStatus() {
        return mHeadstrapStatus;
    }

    /** Stands for the headset's strap sensor. */
    public synchronized void setHeadstrapStatus(int status) {
        mHeadstrapStatus = status;
    }

    /** The last isPublicUid flag given with updateUserSettings for name, or null. */
    public synchronized Boolean getUserSettings(String name) {
        return mUserSettings.get(name);
    }

    /** The last flag given with updateDistributionChannel for name, or null. */
    public synchronized Boolean getDistributionChannel(String name) {
        return mDistributionChannels.get(name);
    }

    /** {r, g, b, hz} of OPERATOR_LED or DIAGNOSTIC_LED, or null while never set. */
    public synchronized int[] getLedStatus(int num) {
        int[] state = mLeds.get(num);
        return state == null ? null : state.clone();
    }
}
