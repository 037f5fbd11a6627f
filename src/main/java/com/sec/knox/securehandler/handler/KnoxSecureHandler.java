/*
 * Runs as an Android service that, inside an existing persona user, builds the policy, state,
 * lock-settings and validator handlers around one shared context. It registers each handler with
 * PersonaManager under its own name, and the state handler's observer is registered with it. After
 * registration it copies selected values from the container's KnoxConfigurationType into the
 * persona policy service. On a user with no persona the service still starts and binds, but it
 * creates and registers nothing. Every client that binds receives the same ServiceBinder instance.
 */
package com.sec.knox.securehandler.handler;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PersonaInfo;
import android.os.IBinder;
import android.os.PersonaManager;
import android.os.PersonaPolicyManager;
import android.os.UserHandle;
import android.util.Log;

import com.sec.enterprise.knox.container.KnoxConfigurationType;
import com.sec.enterprise.knox.container.KnoxContainerManager;
import com.sec.knox.securehandler.interfaces.IKnoxSecureHandler;

/**
 *	- the policy, state, lock settings and validator handlers are registered with
 *    PersonaManager for customization and lie in different implementation classes
 */
public class KnoxSecureHandler extends Service {

    /**
     * Created once together with the service, so every onBind returns this same object whether or
     * not any handlers were registered.
     */
    private final IBinder mBinder = new ServiceBinder();
    private KnoxPolicyHandler mPolicyHandler;
    private KnoxStateHandler mStateHandler;
    private KnoxLockSettingsHandler mLockSettingsHandler;
    private KnoxValidator mKnoxValidator;
    /**
     * Assigned only when a persona exists for the current user; otherwise it stays null, as do the
     * four handler fields.
     */
    private Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        PersonaManager persona = (PersonaManager)getSystemService("persona");
        int personaId = UserHandle.myUserId();
        // Without a persona service or an existing persona for this user there is nothing to
        // register, so skip all container related setup.
        if ((persona != null) && (persona.exists(personaId))) {
            // The service itself is the context shared by all the handlers built below.
            mContext = this;
            Intent intentNotif = new Intent();
            intentNotif.setAction("com.sec.knox.modeswitcher.receiver.SHOW_NOTIFICATION");
            // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers in packages that
            // are in the stopped state, which Android skips by default.
            intentNotif.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            sendBroadcast(intentNotif);
            Log.d("KnoxSecureHandler", "onCreate called for KnoxSecureHandler");
            mPolicyHandler = new KnoxPolicyHandler(mContext);
            mStateHandler = new KnoxStateHandler(mContext);
            mLockSettingsHandler = new KnoxLockSettingsHandler(mContext);
            mKnoxValidator = new KnoxValidator();
            Log.d("KnoxSecureHandler","Registering handlers " + mPolicyHandler + "State is: " + mStateHandler);
            // Each handler is registered under a fixed name. Only the state handler passes an
            // observer, so PersonaManager's state notifications reach KnoxStateHandler's observer.
            // For the validator, the object returned by getValidator() is registered, not the
            // KnoxValidator itself.
            persona.registerHandler("persona_policy", mPolicyHandler, null);
            persona.registerHandler("persona_state", mStateHandler, mStateHandler.getObserver());
            persona.registerHandler("persona_lock_settings", mLockSettingsHandler, null);
            persona.registerHandler("persona_validator", mKnoxValidator.getValidator(), null);
            // Runs after all four registrations. Any exception from the policy copy is logged and
            // swallowed, so onCreate still completes and the handlers stay registered.
            try {
                setupPersonaPolicies();
            } catch (Exception e) {
                Log.e("KnoxSecureHandler", "Not able to set persona policy default values.");
                e.printStackTrace();
            }
        } else {
            Log.d("KnoxSecureHandler", "KnoxSecureHandler did not create any handlers on main user...");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The extra is read with false as its default. It also stays false when the intent is
        // null, which happens when the system restarts a sticky service.
        boolean enable_eula = false;
        if (intent != null) {
            enable_eula = intent.getBooleanExtra("enable_eula", false);
        }
        Log.d("KnoxSecureHandler", " KnoxSecureHandler- onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and its registrations again.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class ServiceBinder extends IKnoxSecureHandler.Stub {
        public ServiceBinder() {
        }


        /**
         * Returns without doing anything with newPassword.
         */
        @Override
        public void resetPassword(String newPassword){
        }
    }

    /**
     * Copies the container configuration of an existing, active persona into the persona
     * policy service.
     */
    private void setupPersonaPolicies() {
        Log.i("KnoxSecureHandler", "setupPersonaPolicies()");
        PersonaManager persona = (PersonaManager) getSystemService("persona");

        // persona is not null-checked here because onCreate calls this method only after it has
        // confirmed that the persona service exists.
        PersonaPolicyManager personaPolicy = (PersonaPolicyManager) persona
                .getPersonaService("persona_policy");

        if(personaPolicy == null)
        {
            Log.e("KnoxSecureHandler","persona policy is NULL.");
        }
        else
        {
            final int userId = UserHandle.myUserId();
            KnoxConfigurationType type = KnoxContainerManager.getConfigurationType(userId);
            // Without a configuration type for this user, nothing is copied and the method
            // returns.
            if (type == null) {
                return;
            }

            PersonaInfo personaInfo = persona.getPersonaInfo(userId);

            // Values are copied only when the persona is in state 1. Any other state, or a missing
            // PersonaInfo, leaves the policy service unchanged.
            if(personaInfo != null && personaInfo.state == 1) {
                // Flag bit 0x20 (32) turns on the encryption status and bit 0x40 (64) turns on the
                // secure keystore. Each test is true exactly when its bit is set, and a clear bit
                // writes nothing.
                if((personaInfo.flags & 0x20) == 32) {
                    personaPolicy.setEncryptionStatus(userId, true);
                } 

                if((personaInfo.flags & 0x40) == 64) {
                    personaPolicy.setSecureKeystoreEnabled(userId, true);
                }

                // Each setting below is written only when it holds the value its test checks, and
                // the opposite value is never written. For example, getAllowPrint returning false
                // leaves the print policy as the service already has it. Camera mode, the
                // switch-widget disable, container reset, DLNA, print, AllShare, export files, and
                // export-and-delete are written only when true.
                boolean allowCameraMode = type.getCameraModeChangeEnabled();
                if (allowCameraMode) {
                    personaPolicy.setCameraModeChangeEnabled(userId, allowCameraMode);
                }

                // Custom badge, custom persona icon, color identification, shortcut creation,
                // lock-screen timeout, gear support, pen window, air command, universal caller id
                // and import files are written only when false.
                boolean allowCustomBadge = type.getAllowCustomBadgeIcon();
                if (!allowCustomBadge) {
                    personaPolicy.setAllowCustomBadgeIcon(userId, allowCustomBadge);
                }

                boolean disableSwitchWidget = type.getDisableSwitchWidgetOnLockScreen();
                if (disableSwitchWidget) {
                    personaPolicy.setDisableSwitchWidgetOnLockScreen(userId, disableSwitchWidget);
                }

                boolean allowCustomPersona = type.getAllowCustomPersonaIcon();
                if (!allowCustomPersona) {
                    personaPolicy.setAllowCustomPersonaIcon(userId, allowCustomPersona);
                }

                boolean allowCustomColorIdentification = type.getAllowCustomColorIdentification();
                if (!allowCustomColorIdentification) {
                    personaPolicy.setAllowCustomColorIdentification(userId, allowCustomColorIdentification);
                }

                boolean allowSelfReset = type.getAllowContainerReset();
                if (allowSelfReset) {
                    personaPolicy.setAllowContainerReset(userId, allowSelfReset);
                }

                boolean allowShortCutCreation = type.getAllowShortCutCreation();
                if (!allowShortCutCreation) {
                    personaPolicy.setAllowShortCutCreation(userId, allowShortCutCreation);
                }

                boolean allowDLNA = type.getAllowDLNADataTransfer();
                if (allowDLNA) {
                    personaPolicy.setAllowDLNADataTransfer(userId, allowDLNA);
                }

                boolean allowPrint = type.getAllowPrint();
                if (allowPrint) {
                    personaPolicy.setAllowPrint(userId, allowPrint);
                }

                boolean allowModifyLockScreenTimeout = type.getModifyLockScreenTimeout();
                if (!allowModifyLockScreenTimeout) {
                    personaPolicy.setModifyLockScreenTimeout(userId, allowModifyLockScreenTimeout);
                }

                boolean allowAllShare = type.getAllowAllShare();
                if (allowAllShare) {
                    personaPolicy.setAllowAllShare(userId, allowAllShare);
                }

                boolean allowGearSupport = type.getGearSupportEnabled();
                if (!allowGearSupport) {
                    personaPolicy.setGearSupportEnabled(userId, allowGearSupport);
                }

                boolean allowPenWindow = type.getPenWindowEnabled();
                if (!allowPenWindow) {
                    personaPolicy.setPenWindowEnabled(userId, allowPenWindow);
                }

                boolean allowAirCommand = type.getAirCommandEnabled();
                if (!allowAirCommand) {
                    personaPolicy.setAirCommandEnabled(userId, allowAirCommand);
                }
                boolean allowUniversalCallerId = type.getAllowUniversalCallerId();
                if (!allowUniversalCallerId) {
                    personaPolicy.setAllowUniversalCallerId(userId, allowUniversalCallerId);
                }
                boolean allowImportFiles = type.getAllowImportFiles();
                if (!allowImportFiles) {
                    personaPolicy.setAllowImportFiles(userId, allowImportFiles);
                }
                boolean allowExportFiles = type.getAllowExportFiles();
                if (allowExportFiles) {
                    personaPolicy.setAllowExportFiles(userId, allowExportFiles);
                }
                boolean allowExportAndDeleteFiles = type.getAllowExportAndDeleteFiles();
                if (allowExportAndDeleteFiles) {
                    personaPolicy.setAllowExportAndDeleteFiles(userId, allowExportAndDeleteFiles);
                }
            }
        }
    }
}
