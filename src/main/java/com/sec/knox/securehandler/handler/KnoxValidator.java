/*
 * Decides whether a caller may use a persona API. validateCallerForAPI loads the persona's
 * PersonaInfo through the persona binder service, which getPersonaManagerService fetches lazily
 * and caches. Only resetPersona called by the persona's own parent is allowed.
 */
package com.sec.knox.securehandler.handler;

import android.content.Context;
import android.content.pm.PersonaInfo;
import android.content.pm.PersonaValidator;
import android.os.IBinder;
import android.os.IPersonaManager;
import android.os.PersonaManager;
import android.os.ServiceManager;
import android.util.Log;

/**
 *	Implementation of PersonaValidator interface.
 *
 */
public class KnoxValidator extends PersonaValidator {

    private PersonaManager mPersona = null;
    private Context mContext = null;
    private IPersonaManager mPersonaManagerService = null;

    // Only resetPersona called by the persona's parent is allowed (0); everything else is denied (-1).
    @Override
    public int validateCallerForAPI(long callerId, String methodName, int personaId) {
        int result = -1;
        Log.i("KnoxValidator", "KNOX - validateCallerForAPI() callerid :" + callerId
                  + " method :" + methodName);
        PersonaInfo personaInfo = null;
        // A failing lookup is logged and leaves personaInfo null, which makes the result -1.
        if(getPersonaManagerService() != null)
        {
            try {
                personaInfo = getPersonaManagerService().getPersonaInfo(personaId);
            } catch (Exception e) {
                Log.d("KnoxValidator", "KNOX getPersona()  exception");
            }
        }
        if (personaInfo != null) {
            // methodName is only dereferenced once a PersonaInfo was found. With parent id 0,
            // callerId 0 gets 0 and callerId 10 gets -1.
            if (methodName.equals("resetPersona")) {
                Log.d("KnoxValidator", "KNOX method name is RESETPERSONA, parentId:" +  personaInfo.getParentId());
                if (personaInfo.getParentId() == callerId) {
                    result = 0;
                } else {
                    result = -1;
                }
            }
        }
        return result;
    }

    private IPersonaManager getPersonaManagerService() {
        // The binder is cached after the first successful lookup. asInterface returns null for a
        // null binder, so a missing service is looked up again on the next call.
        if (mPersonaManagerService == null) {
            IBinder b = ServiceManager.getService("persona");
            mPersonaManagerService = IPersonaManager.Stub.asInterface(b);
        }
        return mPersonaManagerService;
    }
}
