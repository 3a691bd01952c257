package com.prilevik;

import com.prilevik.IPvrCallback;

/** Binder interface of the headset's pvr_manager system service, as PvrManagerInternal calls it. */
interface IPvrManagerService {
    boolean setSystemFeatures(int service, String value, IBinder token);
    String getSystemFeatures(int service, IBinder token);
    boolean addSystemService(String service, IBinder binder, IBinder token);
    void addPvrCallback(String packageName, IPvrCallback cb, int deviceType);
    void removePvrCallback(String packageName);
    void sendPvrMessage(String packageName, String msg, int deviceType);
    void addPvrCallbacks(IPvrCallback cb);
    void removePvrCallbacks(int deviceType);
    void sendPvrMessages(String packageName, String msg);
    void updateUserSettings(String name, boolean isPublicUid);
    void updateDistributionChannel(String name, boolean isPublicUid);
    int[] getScreenBrightnessLevel();
    void setCurrentScreenBrightnessLevel(int screenId, int level);
    int setLedStatus(int num, int colorR, int colorG, int colorB, int hz);
    int getHeadstrapStatus();
}
