/*
 * Checks that the lock-settings handler the service registers answers every call with null. Each
 * setter, getter, pattern and password call, and removeUser, is made once for the container user,
 * so a handler that starts returning a Bundle for any of them fails here.
 */
package com.sec.knox.securehandler.handler;

import static org.junit.Assert.assertNull;

import android.content.pm.IPersonaLockSettingsHandler;
import android.os.PersonaManager;

import com.sec.knox.securehandler.HostStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KnoxLockSettingsHandlerTest {

    @Test
    public void everyOperationReturnsNull() throws Exception {
        // The handler is read from the manager that setUpDevice returned, and only after
        // startService, because the service registers its handlers at start.
        PersonaManager persona = HostStart.setUpDevice();
        HostStart.startService();
        IPersonaLockSettingsHandler handler =
                (IPersonaLockSettingsHandler) persona.handlers.get("persona_lock_settings");
        int user = HostStart.CONTAINER_USER;
        // Any bytes serve as the hash, since every call is expected to give null whatever it is
        // given.
        byte[] hash = {1, 2, 3};

        assertNull(handler.setBoolean("key", true, user));
        assertNull(handler.setLong("key", 1L, user));
        assertNull(handler.setString("key", "value", user));
        assertNull(handler.getBoolean("key", true, user));
        assertNull(handler.getLong("key", 1L, user));
        assertNull(handler.getString("key", "value", user));
        assertNull(handler.havePassword(user));
        assertNull(handler.havePattern(user));
        assertNull(handler.setLockPattern(hash, user));
        assertNull(handler.checkPattern(hash, user));
        assertNull(handler.setLockPassword(hash, user));
        assertNull(handler.checkPassword(hash, user));
        assertNull(handler.removeUser(user));
    }
}
