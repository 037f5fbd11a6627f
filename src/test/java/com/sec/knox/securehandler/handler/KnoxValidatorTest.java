/*
 * Checks the validator binder that the service registers under persona_validator. The helper
 * writes the caller id, method name and persona id into a Parcel, in the order the validator reads
 * them, and reads back its int answer: 0 allows the call and -1 refuses it.
 */
package com.sec.knox.securehandler.handler;

import static org.junit.Assert.assertEquals;

import android.os.IBinder;
import android.os.Parcel;
import android.os.PersonaManager;

import com.sec.knox.securehandler.HostStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KnoxValidatorTest {

    @Test
    public void onlyResetPersonaFromTheParentOfAKnownPersonaIsAllowed() throws Exception {
        PersonaManager persona = HostStart.setUpDevice();
        HostStart.startService();
        IBinder validator = persona.handlers.get("persona_validator");

        // Caller 0 asking resetPersona on the container user is allowed. Changing the caller to 5,
        // the method to removePersona, or the persona to the unknown id 7 gives -1.
        assertEquals(0, validate(validator, 0, "resetPersona", HostStart.CONTAINER_USER));
        assertEquals(-1, validate(validator, 5, "resetPersona", HostStart.CONTAINER_USER));
        assertEquals(-1, validate(validator, 0, "removePersona", HostStart.CONTAINER_USER));
        assertEquals(-1, validate(validator, 0, "resetPersona", 7));
    }

    /** Asks the validator through its binder, as the framework does. */
    private static int validate(IBinder validator, long callerId, String method, int personaId)
            throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeLong(callerId);
        data.writeString(method);
        data.writeInt(personaId);
        // Both Parcels must be rewound after writing, or the reads would start past the written
        // data.
        data.setDataPosition(0);
        validator.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
        reply.setDataPosition(0);
        return reply.readInt();
    }
}
