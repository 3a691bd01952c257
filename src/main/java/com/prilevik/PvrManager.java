package com.prilevik;

import android.content.Context;
import android.os.IBinder;
import android.util.Log;

/**
 * Client entry point that forwards calls to PvrManagerService through PvrManagerInternal.
 *
 */
public class PvrManager {
    private final static String TAG = "PvrManager";
    /**
     * Set by every getInstance to PvrManagerInternal's own instance, so every caller in the process
     * shares one PvrManagerInternal.
     */
    private static PvrManagerInternal mPvrManagerInternal = null;
    private static PvrManager mPvrManager;
    private Context mContext = null;

    private static final boolean DEBUG = true;
    /** callback type on all of the device */
    final public static int PVR_CALLBACK_TYPE_ALL = 0x00;
    /** callback type on all of the box */
    final public static int PVR_CALLBACK_TYPE_BOX = 0x01;
    /** callback type on all of the HMD devices */
    final public static int PVR_CALLBACK_TYPE_HMD = 0x02;

    /**
     * LED identifiers. They start at 0 like the callback types, so the two sets share values and a
     * bare int does not show which set it belongs to.
     */
    final public static int ALL_LED = 0x00;
    final public static int OPERATOR_LED = 0x01;
    final public static int DIAGNOSTIC_LED = 0x02;

    //the brightness level setting range
    final public static int VR_BRIGHTNESS_LEVEL_MAX = 100;
    /**
     * Valid levels run from 1 to 100, so 0 is not a level. Screen off is signalled by the separate
     * value -100.
     */
    final public static int VR_BRIGHTNESS_LEVEL_MIN = 1;
    /**
     * The step values DOWN (1000) and UP (1001) sit far above the 100 maximum, so a step request
     * can never be read as an absolute level.
     */
    final public static int VR_BRIGHTNESS_LEVEL_SCREEN_OFF = -100;
    //these values is used to lower and heigher the soft backlight level
    final public static int VR_BRIGHTNESS_LEVEL_DOWN = 1000;
    final public static int VR_BRIGHTNESS_LEVEL_UP = 1001;

    //function invoke type
    final public static int SURFACEVIEW_VRMODE_CHANGE = 0;
    /**
     * These invoke types share one number space (0 to 6, controller codes 10 to 19,
     * PVR_KILL_PACKAGE at 30, SET_SYSTEM_PROP at 100), so a new type needs an unused value.
     */
    final public static int SURFACEVIEW_ORIENTATION_CHANGE = 1;
    final public static int SF_WORLD_BACKGROUND_CHANGE = 2;
    final public static int SF_CROSSHAIR_VISABLE_CHANGE = 3;
    final public static int SF_LOCKSCREEN_STATE_CHANGE = 4;
    final public static int PVR_VRTOAST_ACTION_SHOW = 5;
    final public static int PVR_CTLMODE_CHANGE = 6;
    final public static int PVR_KILL_PACKAGE = 30;

    final public static int PVR_CONTROLLER_STATUS_SHOW = 10;
    final public static int PVR_CONTROLLER_STATUS_HIDE = 11;

    final public static int PVR_CONTROLLER_BATTERYWARNING_SHOW = 12;
    final public static int PVR_CONTROLLER_BATTERYWARNING_HIDE = 13;

    final public static int PVR_CONTROLLER_LEFT_CONNECT = 14;
    final public static int PVR_CONTROLLER_RIGHT_CONNECT = 15;

    final public static int PVR_CONTROLLER_LEFT_DISCONNECT = 16;
    final public static int PVR_CONTROLLER_RIGHT_DISCONNECT = 17;

    final public static int PVR_CONTROLLER_ALL_DISCONNECT = 18;
    final public static int PVR_CONTROLLER_ALL_UNPAIR = 19;

    final public static int SET_SYSTEM_PROP = 100;

    /**
     *  Get a inctance of PvrManager.
     *  @param context
     *              the context used to obtain PvrManagerInternal
     *  @return pvrmanager
     *              the shared pvrmanager instance
     */
    public static synchronized PvrManager getInstance(Context context) {
    
        // Synchronized, so concurrent first calls cannot build two instances. PvrManagerInternal
        // keeps its own instance and rebuilds it while it has no service, so ask it each time.
        mPvrManagerInternal = PvrManagerInternal.getInstance(context);
        
        if (mPvrManager == null) {
            mPvrManager = new PvrManager();
        }
        
        return mPvrManager;
    }

    /**
     * Private so that getInstance is the only way in, since getInstance is what sets up
     * mPvrManagerInternal.
     */
    private PvrManager() {
   }
   
   /**
     *  Set system features.
     *  @param service
     *              the id of the system feature which is going to be set
     *  @param value
     *              the system feature's value which is going to be set
     *  @return boolean
     *              Boolean.TRUE is setting feature successfully, otherwise Boolean.FALSE
     */
    public boolean setSystemFeatures(int service, String value) {
        boolean ret = false;
        // Every wrapper in this class keeps one contract: it never throws, it logs, and it returns
        // a fixed default when the internal layer is missing or throws. A false result therefore
        // does not tell a refusal from a failed call.
        if (mPvrManagerInternal != null) {
            // Catches Exception because PvrManagerInternal already handles RemoteException here.
            // What arrives is a runtime exception, such as a SecurityException or
            // IllegalArgumentException that the service rethrew across the binder.
            try {
                ret = mPvrManagerInternal.setSystemFeatures(service,value);
            } catch (Exception exception) {
                Log.e(TAG, "Exception occured when setSystemFeatures : " + exception.toString());
            }
        } else {
            Log.e(TAG, "setSystemFeatures could not get pvrManagerInternal.");
        }
        return ret;
    }
    
    /**
       *  Get system features value.
       *  @param service
       *              the id of the system feature which is going to be get
       *  @return String
       *              the feature value, or an empty string on failure
       */
    public String getSystemFeatures(int service) {
        // The same empty string comes back when the service cannot be reached, so an empty feature
        // value cannot be told apart from a failed call.
        String ret = "";
        if (mPvrManagerInternal != null) {
            try {
                ret = mPvrManagerInternal.getSystemFeatures(service);
            } catch (Exception exception) {
                Log.e(TAG, "Exception occured when getSystemFeatures : " + exception.toString());
            }
        } else {
            Log.e(TAG, "getSystemFeatures could not get pvrManagerInternal.");
        }
        return ret;
    }

    /**
     * Registers binder under the name service through PvrManagerService. Returns false whenever
     * the call could not be completed.
     */
    public boolean addSystemService(String service,IBinder binder){
        boolean ret = false;
        if (mPvrManagerInternal != null) {
            try {
                ret = mPvrManagerInternal.addSystemService(service,binder);
            } catch (Exception exception) {
                Log.e(TAG, "Exception occured when addSystemService : " + exception.toString());
            }
        } else {
            Log.e(TAG, "addSystemService could not get pvrManagerInternal.");
        }
        return ret;
    }
    
    /**
     * add pvr callback,you can add callback depends on the device.
     * @param packageName,the caller package the callback is registered for
     * @param cb,the PvrCallback object which is going to enqueue
     * @param deviceType,specify which devices(all,hmd,box) callback is sent to.
     */
    public void addPvrCallback(String packageName, PvrCallback cb,int deviceType){
        if(mPvrManagerInternal==null){
            Log.e(TAG, "addPvrCallBack could not get pvrManagerInternal");
            return;
        }
        try{
            // Each call wraps cb in a new transport binder, so registering the same cb twice gives
            // the service two distinct callbacks.
            mPvrManagerInternal.addPvrCallback(packageName,cb,deviceType);
        } catch (Exception exception) {
                Log.e(TAG, "Exception occured when addPvrCallBack : " + exception.toString());
        }
    }
    

    public void removePvrCallback(String packageName){
        if(mPvrManagerInternal==null){
            Log.e(TAG, "removePvrCallBack could not get pvrManagerInternal");
            return;
        }
        try{
            // Removal is keyed by package name only; no callback object is needed.
            mPvrManagerInternal.removePvrCallback(packageName);
        } catch (Exception exception) {
                Log.e(TAG, "Exception occured when removePvrCallBack : " + exception.toString());
        }
    }
    
    /**
     *  Send some message to all of the dispatched callbacks by this type,all callback which use this type is callbacked
    * with these messages
     *  @param deviceType
      *            this correspond to device's type(all,hmd,box)
     *             @param msg
      *                      the message is to be sent.
      */
    public void sendPvrMessage(String packageName,String msg,int deviceType){
        if(mPvrManagerInternal==null){
            Log.e(TAG, "sendPvrMessage could not pvrManagerInternal");
            return;
        }
        try{
            mPvrManagerInternal.sendPvrMessage(packageName,msg,deviceType);
        } catch (Exception exception) {
                Log.e(TAG, "Exception occured when sendPvrMessage : " + exception.toString());
        }
    }
    
    /**
     *  Register a pvr callback with the service.
     *  @param cb
     *            the PvrCallback object which is going to enqueue
     */
    public void addPvrCallback(PvrCallback cb){
        // This overload and the int and two-argument overloads below reach the service's plural
        // methods (addPvrCallbacks, removePvrCallbacks, sendPvrMessages). Those are separate from
        // the package and deviceType methods above.
        if(mPvrManagerInternal==null){
            Log.e(TAG, "addPvrCallBack could not get pvrManagerInternal");
            return;
        }
        try{
            mPvrManagerInternal.addPvrCallback(cb);
        } catch (Exception exception) {
                Log.e(TAG, "Exception occured when addPvrCallBack!", exception);
        }
    }
    
        /**
         * Removes by device type (a PVR_CALLBACK_TYPE_* value) rather than by package.
         */
        public void removePvrCallback(int deviceType){
        if(mPvrManagerInternal==null){
            Log.e(TAG, "removePvrCallBack could not get pvrManagerInternal");
            return;
        }
        try{
            mPvrManagerInternal.removePvrCallback(deviceType);
        } catch (Exception exception) {
                Log.e(TAG, "Exception occured when removePvrCallBack!", exception);
        }
    }
    
        public void sendPvrMessage(String packageName,String msg){
        if(mPvrManagerInternal==null){
            Log.e(TAG, "sendPvrMessage could not pvrManagerInternal");
            return;
        }
        try{
            mPvrManagerInternal.sendPvrMessage(packageName,msg);
        } catch (Exception exception) {
                Log.e(TAG, "Exception occured when sendPvrMessage", exception);
        }
    }

    public void updateUserSettings(String name){
        // isPublicUid defaults to true.
        updateUserSettings(name, true);
    }

    /**
     * this functon is to update the user settings for the given package
     * @param name,the package to decide different user
     */
        public void updateUserSettings(String name, boolean isPublicUid){
        if(mPvrManagerInternal==null){
            Log.e(TAG, "updateUserSettings could not pvrManagerInternal");
            return;
        }
        try{
            mPvrManagerInternal.updateUserSettings(name, isPublicUid);
        } catch (Exception exception) {
                Log.e(TAG, "Exception occured when updateUserSettings : " + exception.toString());
        }
    }

        /**
         * swapSettings is passed unchanged as the second argument; PvrManagerInternal names that
         * same slot isPublicUid.
         */
        public void updateDistributionChannel(String name, boolean swapSettings){
        if(mPvrManagerInternal==null){
            Log.e(TAG, "updateDistributionChannel pvrManagerInternal is null");
            return;
        }
        try{
            mPvrManagerInternal.updateDistributionChannel(name,swapSettings);
        } catch (Exception exception) {
                Log.e(TAG, "Exception occured when updateDistributionChannel.", exception);
        }
    }
    
    public int[] getScreenbBrightnessLevel(){
        // The fallback is two zeros, both below VR_BRIGHTNESS_LEVEL_MIN, so zeros mean no answer
        // was obtained.
        int[] ret = new int[2];
        if(mPvrManagerInternal!=null){
            try{
                ret = mPvrManagerInternal.getScreenbBrightnessLevel();
            } catch (Exception exception) {
                    Log.e(TAG, "Exception occured when getScreenbBrightnessLevel : " + exception.toString());
            }
        } else {
                Log.e(TAG, "getScreenbBrightnessLevel could not get pvrManagerInternal.");
        }
        return ret;
    }
    
    /** set the  current screen brightness level to pvrManager service
     * @param screenId ,the screen to set
     * @param level,the level is to set for this screen
     */
        public void setCurrentScreenBrightnessLevel(int screenId,int level){
        if(mPvrManagerInternal==null){
            Log.e(TAG, "setCurrentScreenBrightnessLevel could not get pvrManagerInternal.");
            return;
        }
        try{
            mPvrManagerInternal.setCurrentScreenBrightnessLevel(screenId,level);
        } catch (Exception exception) {
                Log.e(TAG, "Exception occured when setCurrentScreenBrightnessLevel : " + exception.toString());
        }
    }

    public int setLedStatus(int num,int colorR,int colorG,int colorB,int hz){
        // -1 means the internal layer was missing or the call threw. Any other value is the
        // service's own result, passed through.
        int ret = -1;
        if(mPvrManagerInternal!=null){
        try{
            ret = mPvrManagerInternal.setLedStatus(num,colorR,colorG,colorB,hz);
        } catch (Exception exception) {
            Log.e(TAG, "Exception occured when setLedStatus : " + exception.toString());
        }
        }else{
            Log.e(TAG, "setLedStatus could not get pvrManagerInternal.");
        }
        return ret;
    }
    private void LOG(String message) {
       Log.i(TAG, message);
    }

    public int getHeadstrapStatus() {
        // -1 follows the same failure convention as setLedStatus.
        int ret = -1;
        if(mPvrManagerInternal != null) {
            try{
                ret = mPvrManagerInternal.getHeadstrapStatus();
            } catch (Exception exception) {
                Log.e(TAG, "Exception occured when getHeadstrapStatus : " + exception.toString());
            }
        } else {
            Log.e(TAG, "getHeadstrapStatus could not get pvrManagerInternal.");
        }
        return ret;
    }
}
