package com.sec.knox.securehandler;

import android.content.pm.PersonaInfo;
import android.os.IPersonaManager;
import android.os.PersonaManager;

import com.sec.enterprise.knox.container.KnoxContainerManager;
import com.sec.knox.securehandler.handler.KnoxSecureHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * Stand-in for the device's part in starting this app, run under Robolectric. It makes this
 * process the container user 100, gives the persona service that persona ("KNOX", state 1, flag
 * bits 0x20 and 0x40) and a container configuration, publishes the service, then creates and
 * starts KnoxSecureHandler as Android does and prints the app's log.
 * Run it with: mvn test -Dtest=HostStart
 */
@RunWith(RobolectricTestRunner.class)
public class HostStart {

    public static final int CONTAINER_USER = 100;

    /** Fills the host as a device with one container, and gives back its persona service. */
    public static PersonaManager setUpDevice() {
        // Android reads a uid's user as uid / 100000, so 100 * 100000 + 10001 = 10010001 makes
        // this process user 100 with app id 10001, which on a device the system assigns.
        ShadowProcess.setUid(CONTAINER_USER * 100000 + 10001);
        PersonaManager persona = new PersonaManager();
        persona.personas.put(CONTAINER_USER, new PersonaInfo("KNOX", 1, 0x20 | 0x40, 0));
        KnoxContainerManager.containers.clear();
        KnoxContainerManager.containers.put(CONTAINER_USER, new KnoxContainerManager());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setSystemService("persona", persona);
        ShadowServiceManager.addBinderService("persona", IPersonaManager.class, persona.service);
        return persona;
    }

    /** Creates the service, then delivers its start command, as Android does. */
    public static KnoxSecureHandler startService() {
        return Robolectric.buildService(KnoxSecureHandler.class).create().startCommand(0, 1).get();
    }

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        setUpDevice();
        startService();
    }
}
