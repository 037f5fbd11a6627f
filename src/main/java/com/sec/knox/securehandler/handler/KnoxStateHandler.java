/*
 * Drives the container's state changes for the current user. postEvent reads the stored state from
 * PersonaManager, looks up the next state in KnoxStateTransitionTable and writes it back, while
 * mapToNormalizedState folds raw states into two values. The observer returned by getObserver
 * receives state notifications on a binder thread and reposts the work to a Handler. There, a few
 * states trigger actions: forcing a rollup, switching the home component to the container's lock
 * activity and launching it, or refreshing the timer. Events 0 and 5 depend on the MDM
 * authentication policy read through EnterpriseKnoxManager.
 */
package com.sec.knox.securehandler.handler;

import android.app.ActivityThread;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageManager;
import android.content.pm.IPersonaObserver;
import android.content.pm.IPersonaStateHandler;
import android.content.pm.PackageManager;
import android.content.pm.PersonaEvent;
import android.content.pm.PersonaInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersonaManager;
import android.os.RemoteException;
import android.os.UserHandle;
import android.util.Log;

import com.sec.enterprise.knox.EnterpriseKnoxManager;
import com.sec.enterprise.knox.container.ContainerConfigurationPolicy;
import com.sec.enterprise.knox.container.KnoxContainerManager;
import com.sec.knox.securehandler.state.KnoxEvent;
import com.sec.knox.securehandler.state.KnoxState;
import com.sec.knox.securehandler.state.KnoxStateTransitionTable;

/**
 *
 *	- manages the state engine for knox container.
 */
public class KnoxStateHandler extends IPersonaStateHandler.Stub {
	
	/* this is the instance of personamanager used to access its api */
	private PersonaManager personaManager = null;	  

	private Context mContext = null;
	
	private PersonaInfo mPersonaInfo = null;
	private final Handler mHandler;

	public KnoxStateHandler(Context context) {
		mContext = context;
		this.personaManager =(PersonaManager) context.getSystemService("persona");
		// new Handler() binds to the Looper of the thread running this constructor, which is the
		// thread running KnoxSecureHandler.onCreate. Observer work therefore runs there rather
		// than on the calling binder thread.
		mHandler = new Handler();
	}
	
	public IPersonaObserver getObserver() {
		return mPersonaObserver;
	}
	
	/**
	 * Field initializers run before the constructor body, so getObserver returns this same
	 * non-null instance from the moment the handler exists.
	 */
	private IPersonaObserver mPersonaObserver = new IPersonaObserver.Stub() {
		
		@Override
		public void onStateChange(final int state,final int oldState) throws RemoteException {
			Log.i("KnoxStateHandler", "IPersonaObserver.onStateChange() new state:" + state +
					" and old state : " + oldState);
			// Posting lets the binder call return at once. The Runnable sees state through the
			// captured final parameters.
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					final int userId = UserHandle.myUserId();
					// States 7, 8 and 9 force a rollup with an empty Bundle. States other than
					// these, 5 and 0 are only logged.
					if (state == 8 || state == 7 || state == 9)
					{
						Log.i("KnoxStateHandler", "IPersonaObserver.onStateChange() about to call 'sleepNow()'");
						personaManager.forceRollup(new Bundle());
					}
					else if (state == 5) {
				        // For state 5, the launcher component is disabled and the lock activity
				        // enabled for this user. Each change sits in its own try, so a failure in
				        // one still lets the other change and the launch go ahead. DONT_KILL_APP
				        // keeps the owning process running across the change.
				        IPackageManager ipm = ActivityThread.getPackageManager();
				        ComponentName cn = new ComponentName("com.sec.knox.containeragent2", "com.sec.knox.containeragent2.ui.keyguard.LockActivity");
				        ComponentName launcherComponent = new ComponentName("com.sec.android.app.launcher", "com.android.launcher2.Launcher");
						 try {
							 Log.i("KnoxStateHandler",  "onActivityResult() disabling com.sec.android.app.launcher ");
							 ipm.setComponentEnabledSetting(launcherComponent, 
									                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 
									                        PackageManager.DONT_KILL_APP, userId, mContext.getPackageName());
						 } catch (Exception e) {
							 Log.e("KnoxStateHandler", "onActivityResult() disabling com.sec.android.app.launcher failed");
				        }
						 
						try {
							Log.i("KnoxStateHandler",  "onActivityResult() enabling com.sec.knox.containeragent2 ");
							ipm.setComponentEnabledSetting(cn, 
									                       PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 
									                       PackageManager.DONT_KILL_APP, userId, mContext.getPackageName());
						} catch (Exception e) {
							Log.e("KnoxStateHandler", "onActivityResult() enabling com.sec.knox.containeragent2 failed");
                        }

						Log.i("KnoxStateHandler", "IPersonaObserver.onStateChange() about to launch reset pw activity");
						Intent i = new Intent();
						i.setComponent(cn);
                        // Starting an activity from a context that is not an activity requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(i);
					} else if (state == 0) {
						Log.i("KnoxStateHandler", "IPersonaObserver.onStateChange() about to launch reset pw activity");
						// State 0 only refreshes the current user's timer; despite the log text,
						// no activity is launched.
						personaManager.refreshTimer(userId);
					}
				}
			});
		}
		
		@Override public void onSessionExpired() {
			Log.i("KnoxStateHandler", "IPersonaObserver.onSessionExpired()");
		}
		
		@Override
		public void onPersonaSwitch() {
			Log.i("KnoxStateHandler", "IPersonaObserver.onPersonaSwitch()");
		}

		@Override
		public void onKeyGuardStateChanged(boolean isKeyguardLocked) {
			Log.i("KnoxStateHandler", "IPersonaObserver.onKeyGuardStateChanged()");
		}

		@Override
		public void onFirstBoot() throws RemoteException {
			Log.i("KnoxStateHandler", "IPersonaObserver.onFirstBoot()");
			
		}

		@Override
		public void onInit() throws RemoteException {
			Log.i("KnoxStateHandler", "IPersonaObserver.onInit()");			
		}
	};
	
	/**
	 * Reads the current user's stored state through PersonaManager; postEvent uses it as the
	 * transition's source state.
	 */
	private int getCurrentState() throws RemoteException {
		return this.personaManager.getPersonaState(UserHandle.myUserId());
	}
 	
 	@Override
 	public int mapToNormalizedState(int inState) throws RemoteException {
 		int outState;
 		Log.i("KnoxStateHandler", "getNormalizedState() " + inState);
 		
 		// states 0, 3 and 5 map to normalized state 0, all others to 2
 		switch (inState) {
        	case 0:
        	case 3:
        	case 5:
        		outState = 0;
        		break;
        // Any unlisted value, including -1, maps to 2; for example, 3 gives 0 and 4 gives 2.
        default :outState = 2;
        		break;
       }
       return outState;
 	}


	@Override
	public int postEvent(PersonaEvent event) throws RemoteException {
		 Log.i("KnoxStateHandler", "postEvent eventId " + KnoxEvent.toReadableString(event.getEvent()));
		 final int personaId = UserHandle.myUserId();
		 int inEvent = event.getEvent();
		 // The current state is read before the event gate below, so even an ignored event costs
		 // one PersonaManager call.
		 int fromState = getCurrentState();
		 int toState = -1;

		 // events 0 and 5 are ignored unless MDM enforces authentication for the container
		 if ((inEvent == 0 || inEvent == 5)
				&& !isKeyGuardEnabledFromMDM(personaId)) {
			 // -1 is returned and the stored state is not touched.
			 return -1;
		 }
		 
		 Log.i("KnoxStateHandler", "postEvent fromState " + KnoxState.toReadableString(fromState));

        // Find next state from state Transition table 
        toState = KnoxStateTransitionTable.nextState(fromState, inEvent);
         
        Log.i("KnoxStateHandler", "postEvent toState " + KnoxState.toReadableString(toState));

        // A -1 from the table leaves the stored state untouched. Any other value is written for
        // the current user, and the same value is returned to the caller.
        if(toState != -1) {
            personaManager.setPersonaState(personaId, toState);
        }

		return toState;
	}

	/**
	 * Returns the event id itself. No state is read or written, and personaId is not used.
	 */
	@Override
	public int postEventForPersona(int personaId, PersonaEvent event)
			throws RemoteException {
		return event.getEvent();
	}
	
	// Whether MDM enforces authentication for the container; true if the policy can't be read.
	private boolean isKeyGuardEnabledFromMDM(int personaId) {	 
	    // Starts true, so when the policy can't be read the gate in postEvent lets events 0 and 5
	    // through.
	    boolean returnValue = true;

	    EnterpriseKnoxManager ekm = EnterpriseKnoxManager.getInstance();
    	// Only SecurityException is caught; any other exception from the manager lookups
    	// propagates out to postEvent's caller.
    	try {	
    		KnoxContainerManager containerMgr = ekm.getKnoxContainerManager(mContext, personaId);
	    	ContainerConfigurationPolicy ccp = containerMgr.getContainerConfigurationPolicy();
	    	returnValue = ccp.getEnforceAuthForContainer();
    	} catch (SecurityException e) {
    		Log.w("KnoxStateHandler","SecurityException:"+Log.getStackTraceString(e));
    	}
    	Log.d("KnoxStateHandler", "isKeyGuardEnabledFromMDM : "+returnValue);
		return returnValue;
	}

}
