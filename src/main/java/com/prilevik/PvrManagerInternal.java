package com.prilevik;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

/**
 * this class is to communicate with PvrManagerService.
 *
 */
public class PvrManagerInternal {
	private final static String TAG = "PvrManagerInternal";
	private static final boolean DEBUG = true;
	/**
	 * Fixed at construction. If the binder lookup failed then, this stays null and every call logs
	 * and returns its default, until getInstance finds the service and builds a new singleton.
	 */
	private final IPvrManagerService mPvrManagerService;
	/**
	 * One token per PvrManagerInternal, and so one per process once the service is reached. It is
	 * sent with setSystemFeatures, getSystemFeatures and addSystemService, so the service receives
	 * the same binder object on each of those calls.
	 */
	private final Binder mToken = new Binder();
	private static IBinder mPvrManagerServiceIBinder = null;
	private Context mContext = null;
	private static PvrManagerInternal mPvrManagerInternal = null;


	/**
     *  constructor of PvrManagerInternal,this will try to get PvrManagerService instance,
  	 *  if can not get, it will log an error.
     */
     private PvrManagerInternal(Context context) {
          mContext = context;
          // asInterface returns null for a null binder, which is how a missing service shows up
          // here. When the service lives in the same process it returns the local object directly.
          mPvrManagerService = IPvrManagerService.Stub.asInterface(mPvrManagerServiceIBinder);
  		if(mPvrManagerService==null){
            Log.e(TAG, "Could not instantiate PvrManagerService when construct PvrManagerInternal.");
            return;
		}
          if(DEBUG) {
              LOG("PvrManagerInternal");
          }
	}

 	/**
 	 * Same as the Context constructor, except that mContext stays null.
 	 */
 	private PvrManagerInternal() {

		    mPvrManagerService = IPvrManagerService.Stub.asInterface(mPvrManagerServiceIBinder);
  		if(mPvrManagerService==null){
            Log.e(TAG, "Could not instantiate PvrManagerService when construct PvrManagerInternal.");
            return;
		}
          if(DEBUG) {
              LOG("PvrManagerInternal");
          }
	}


     public static synchronized PvrManagerInternal getInstance(Context context) {
        // ServiceManager.getService returns null while "pvr_manager" is not registered. The lookup
        // repeats on later calls while this is null, and the instance is rebuilt from its result
        // until one holds the service.
        if (mPvrManagerServiceIBinder == null) {
            mPvrManagerServiceIBinder = ServiceManager.getService("pvr_manager");
        }
           
        // Only the context of the call that builds the kept instance is stored.
        if (mPvrManagerInternal == null || mPvrManagerInternal.mPvrManagerService == null) {
            mPvrManagerInternal = new PvrManagerInternal(context);
        }

        return mPvrManagerInternal;
     }

   /**
     *  Set a system feature through PvrManagerService.
     *  @param service
           the id of the feature to be set
     *  @param value
           the value to be set for the feature
     *  @return boolean
            Boolean.TRUE is setting the feature successfully, otherwise Boolean.FALSE
    */
    public boolean setSystemFeatures(int service, String value){
        if(mPvrManagerService!=null){
            try{
                // A RemoteException, for example from a dead service process, becomes false.
                // Runtime exceptions are not caught here and propagate to PvrManager.
                return mPvrManagerService.setSystemFeatures(service,value,mToken);
            } catch (RemoteException e) {
                Log.e(TAG, "Exception occured when setSystemFeatures : " + e.toString());
                return false;
            }
        } else {
            Log.e(TAG, "PvrManagerService dont instantiate properly,please check it.");
        }
        return false;
    }
    
     public boolean addSystemService(String service,IBinder binder){
        if(mPvrManagerService!=null){
            try{
                return mPvrManagerService.addSystemService(service,binder,mToken);
            } catch (RemoteException e) {
                Log.e(TAG, "Exception occured when addSystemService : " + e.toString());
                return false;
            }
        } else {
            Log.e(TAG, "PvrManagerService dont instantiate properly,please check it.");
        }
        return false;
    }
    
   /**
    *  Get a system feature value from PvrManagerService.
    *  @param
            service
        the id of the system feature which is going to be get
    *  @return String
            the feature value, or an empty string on failure
    */

    public String getSystemFeatures(int service){
        // Returned as is when the call fails. On success the service's value replaces it
        // unchanged.
        String ret = "";
        if(mPvrManagerService!=null){
            try{
                ret = mPvrManagerService.getSystemFeatures(service,mToken);
            } catch (RemoteException e) {
                Log.e(TAG, "Exception occured when getSystemFeatures : " + e.toString());
                return ret;
            }
        } else {
            Log.e(TAG, "PvrManagerService dont instantiate properly,please check it.");
        }
        return ret;
    }

    public void addPvrCallback(String packageName, PvrCallback cb,int deviceType){
        if(mPvrManagerService==null){
            Log.e(TAG, "addPvrCallBack PvrManagerService dont instantiate properly,please check it.");
            return;
        }
        try{
            // A new Stub per call, so the service receives a fresh binder each time, even for the
            // same cb.
            mPvrManagerService.addPvrCallback(packageName,new PvrCallBackTransport(cb),deviceType);
        } catch (RemoteException exception) {
                Log.e(TAG, "addPvrCallBack : " + exception.toString());
        }
    }
    
    public void removePvrCallback(String packageName){
        if(mPvrManagerService==null){
            Log.e(TAG, "removePvrCallBack PvrManagerService dont instantiate properly,please check it.");
            return;
        }
        try{
            // Package-keyed removal goes to removePvrCallback; the int overload below uses
            // removePvrCallbacks instead.
            mPvrManagerService.removePvrCallback(packageName);
        } catch (RemoteException exception) {
                Log.e(TAG, "Exception occured when removePvrCallBack : " + exception.toString());
                return;
        }
    }
    
  /**
    *   sendPvrMessage
    *   @param deviceType
    *           this correspond to device's type(all,hmd,box)
    *   @param msg
    *          the message is to be sent.
    */
    public void sendPvrMessage(String packageName,String msg,int deviceType){
        if(mPvrManagerService==null){
            Log.e(TAG, "sendPvrMessage PvrManagerService dont instantiate properly,please check it.");
            return;
        }
        try{
            mPvrManagerService.sendPvrMessage(packageName,msg,deviceType);
        } catch (RemoteException exception) {
                Log.e(TAG, "Exception occured when sendPvrMessage : " + exception.toString());
        }
    }
    
    public void addPvrCallback(PvrCallback cb){
        if(mPvrManagerService==null){
            Log.e(TAG, "addPvrCallBack PvrManagerService dont instantiate properly,please check it.");
            return;
        }
        try{
            mPvrManagerService.addPvrCallbacks(new PvrCallBackTransport(cb));
        } catch (RemoteException exception) {
                Log.e(TAG, "PvrManagerInternal addPvrCallBack Exception!", exception);
        }
    }
    
    public void removePvrCallback(int deviceType){
        if(mPvrManagerService==null){
            Log.e(TAG, "removePvrCallBack PvrManagerService dont instantiate properly,please check it.");
            return;
        }
        try{
            mPvrManagerService.removePvrCallbacks(deviceType);
        } catch (RemoteException exception) {
                Log.e(TAG, "Exception occured when removePvrCallBack!", exception);
        }
    }
    
        public void sendPvrMessage(String packageName,String msg){
        if(mPvrManagerService==null){
            Log.e(TAG, "sendPvrMessage PvrManagerService dont instantiate properly,please check it.");
            return;
        }
        try{
            // The overload without deviceType uses the service's separate sendPvrMessages method.
            mPvrManagerService.sendPvrMessages(packageName,msg);
        } catch (RemoteException exception) {
                Log.e(TAG, "Exception occured when sendPvrMessage", exception);
        }
    }
    
        public void updateUserSettings(String name){
        // isPublicUid defaults to true, matching PvrManager.
        updateUserSettings(name, true);
    }

        public void updateUserSettings(String name, boolean isPublicUid){
        if(mPvrManagerService==null){
            Log.e(TAG, "updateUserSettings PvrManagerService dont instantiate properly,please check it.");
            return;
        }
        try{
            mPvrManagerService.updateUserSettings(name, isPublicUid);
        } catch (RemoteException exception) {
                Log.e(TAG, "Exception occured when updateUserSettings : " + exception.toString());
        }
    }

        public void updateDistributionChannel(String name, boolean isPublicUid){
        if(mPvrManagerService==null){
            Log.e(TAG, "updateDistributionChannel PvrManagerService dont instantiate properly,please check it.");
            return;
        }
        try{
            mPvrManagerService.updateDistributionChannel(name, isPublicUid);
        } catch (RemoteException exception) {
                Log.e(TAG, "Exception occured when updateDistributionChannel.", exception);
        }
    }

    public int[] getScreenbBrightnessLevel(){
        // Two zeros are returned when the service is missing or the call fails.
        int[] ret = new int[2];
        if(mPvrManagerService!=null){
            try{
                ret = mPvrManagerService.getScreenBrightnessLevel();
            } catch (RemoteException exception) {
                Log.e(TAG, "Exception occured when getScreenbBrightnessLevel : " + exception.toString());
            }
        } else {
            Log.e(TAG, "getScreenbBrightnessLevel PvrManagerService dont instantiate properly,please check it.");
        }
        return ret;
    }
    
    public void setCurrentScreenBrightnessLevel(int screenId,int level){
        if(mPvrManagerService==null){
            Log.e(TAG, "setCurrentScreenBrightnessLevel PvrManagerService dont instantiate properly,please check it.");
            return;
        }
        try{
            mPvrManagerService.setCurrentScreenBrightnessLevel(screenId,level);
        } catch (RemoteException exception) {
                Log.e(TAG, "Exception occured when setCurrentScreenBrightnessLevel : " + exception.toString());
        }
    }

    public int setLedStatus(int num,int colorR,int colorG,int colorB,int hz){
        int ret = -1;
        if(mPvrManagerService!=null){
        // Unlike most methods here this catches Exception, so runtime exceptions also end as -1
        // and never reach PvrManager.
        try{
            ret = mPvrManagerService.setLedStatus(num,colorR,colorG,colorB,hz);
        } catch (Exception exception) {
            Log.e(TAG, "Exception occured when setLedStatus : " + exception.toString());
        }
        }else{
            Log.e(TAG, "setLedStatus PvrManagerService dont instantiate properly,please check it.");
        }
        return ret;
    }

    public int getHeadstrapStatus() {
        int ret = -1;
        if(mPvrManagerService != null) {
            try{
                // Catches Exception as setLedStatus does, so every failure ends as -1 here.
                ret = mPvrManagerService.getHeadstrapStatus();
            } catch (Exception exception) {
                Log.e(TAG, "Exception occured when getHeadstrapStatus : " + exception.toString());
            }
        } else {
            Log.e(TAG, "getHeadstrapStatus PvrManagerService dont instantiate properly,please check it.");
        }
        return ret;
    }

    private void LOG(String message) {
       Log.i(TAG, message);
   }
   
        /**
         * Adapts the app's PvrCallback to the IPvrCallback binder interface. As a non-static inner
         * class, each transport also holds a reference to this PvrManagerInternal.
         */
        private class PvrCallBackTransport extends IPvrCallback.Stub{
        private PvrCallback mPcb;
        PvrCallBackTransport(PvrCallback cb){
            mPcb = cb;
        }
        
       @Override
       public void onEventChanged(Bundle value) {
            // When the service calls in from another process, this runs on a binder thread rather
            // than the main thread, so mPcb must handle its own threading.
            mPcb.onEventChanged(value);
        }
       };
}
