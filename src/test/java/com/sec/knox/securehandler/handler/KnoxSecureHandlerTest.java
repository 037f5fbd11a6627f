/*
 * Starts the service on a prepared device and checks what onCreate leaves on the persona manager:
 * one broadcast, four registered handlers, one observer, and per-user policy values taken from the
 * container's configuration and the persona's flag bits. Two lists split the configuration
 * settings by the one value each is ever written with. Further tests cover a process of the main
 * user, onStartCommand, and the binder from onBind, which is driven through raw Parcels that carry
 * the interface descriptor.
 */
package com.sec.knox.securehandler.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.PersonaManager;

import com.sec.enterprise.knox.container.KnoxConfigurationType;
import com.sec.enterprise.knox.container.KnoxContainerManager;
import com.sec.knox.securehandler.HostStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class KnoxSecureHandlerTest {

    /**
     * Settings copied only when true: left unset they leave no entry in the policies, and set to
     * true they appear as true.
     */
    private static final List<String> WRITTEN_WHEN_TRUE = Arrays.asList("CameraModeChangeEnabled",
            "DisableSwitchWidgetOnLockScreen", "AllowContainerReset", "AllowDLNADataTransfer",
            "AllowPrint", "AllowAllShare", "AllowExportFiles", "AllowExportAndDeleteFiles");
    /**
     * Settings written only as false: with no configured value each is written false, and set to
     * true it leaves no entry at all.
     */
    private static final List<String> WRITTEN_WHEN_FALSE = Arrays.asList("AllowCustomBadgeIcon",
            "AllowCustomPersonaIcon", "AllowCustomColorIdentification", "AllowShortCutCreation",
            "ModifyLockScreenTimeout", "GearSupportEnabled", "PenWindowEnabled", "AirCommandEnabled",
            "AllowUniversalCallerId", "AllowImportFiles");
    /**
     * The interface token that transaction 1 of the onBind binder takes, and that
     * INTERFACE_TRANSACTION gives back.
     */
    private static final String DESCRIPTOR = "com.sec.knox.securehandler.interfaces.IKnoxSecureHandler";

    private PersonaManager persona;

    @Before
    public void setUp() {
        persona = HostStart.setUpDevice();
    }

    @Test
    public void onCreateOnContainerUserNotifiesRegistersHandlersAndWritesPolicies() {
        HostStart.startService();

        // Exactly one broadcast is sent on create. Its flags must equal
        // FLAG_INCLUDE_STOPPED_PACKAGES alone, so a receiver in a stopped package still gets it.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("com.sec.knox.modeswitcher.receiver.SHOW_NOTIFICATION", sent.get(0).getAction());
        assertEquals(Intent.FLAG_INCLUDE_STOPPED_PACKAGES, sent.get(0).getFlags());
        assertTrue(persona.handlers.get("persona_policy") instanceof KnoxPolicyHandler);
        assertTrue(persona.handlers.get("persona_state") instanceof KnoxStateHandler);
        assertTrue(persona.handlers.get("persona_lock_settings") instanceof KnoxLockSettingsHandler);
        // The validator is a plain binder rather than one of the handler classes, so only its
        // presence is checked.
        assertTrue(persona.handlers.containsKey("persona_validator"));
        assertEquals(1, persona.observers.size());

        // With no configured settings and the default flags, EncryptionStatus and
        // SecureKeystoreEnabled are written true and every write-only-false setting is written
        // false. The whole map is compared, so no write-only-true setting may appear.
        Map<String, Boolean> expected = new HashMap<>();
        expected.put("EncryptionStatus", true);
        expected.put("SecureKeystoreEnabled", true);
        for (String name : WRITTEN_WHEN_FALSE) {
            expected.put(name, false);
        }
        assertEquals(expected, persona.policy.policies.get(HostStart.CONTAINER_USER));
    }

    @Test
    public void eachSettingAndFlagBitIsWrittenInItsOneDirectionOnly() {
        // Bits 0x40 and 0x80 on the persona drop EncryptionStatus from the written policies, while
        // SecureKeystoreEnabled is still written true.
        persona.personas.get(HostStart.CONTAINER_USER).flags = 0x40 | 0x80;
        for (String name : WRITTEN_WHEN_TRUE) {
            configuration().settings.put(name, true);
        }
        // Setting every name to true shows which ones each direction keeps: only the
        // write-only-true list survives.
        for (String name : WRITTEN_WHEN_FALSE) {
            configuration().settings.put(name, true);
        }
        HostStart.startService();

        Map<String, Boolean> expected = new HashMap<>();
        expected.put("SecureKeystoreEnabled", true);
        for (String name : WRITTEN_WHEN_TRUE) {
            expected.put(name, true);
        }
        assertEquals(expected, persona.policy.policies.get(HostStart.CONTAINER_USER));
    }

    @Test
    public void noPoliciesForAnotherStateOrWithoutConfiguration() {
        // In state 0 nothing is written, unlike state 1, in which the other tests start the
        // service.
        persona.personas.get(HostStart.CONTAINER_USER).state = 0;
        HostStart.startService();
        assertNull(persona.policy.policies.get(HostStart.CONTAINER_USER));

        persona.personas.get(HostStart.CONTAINER_USER).state = 1;
        // Back in state 1 but with no container in KnoxContainerManager, there is no configuration
        // to read, so again nothing is written.
        KnoxContainerManager.containers.clear();
        HostStart.startService();
        assertNull(persona.policy.policies.get(HostStart.CONTAINER_USER));
        // The second start registers under the same four names, so the map still holds four
        // entries and not eight.
        assertEquals(4, persona.handlers.size());
    }

    @Test
    public void onCreateOnMainUserRegistersNothing() {
        // Uid 10001 belongs to user 0 (uid / 100000), not to the container user. For that user
        // onCreate registers, writes and sends nothing.
        ShadowProcess.setUid(10001);
        HostStart.startService();

        assertTrue(persona.handlers.isEmpty());
        assertTrue(persona.observers.isEmpty());
        assertTrue(persona.policy.policies.isEmpty());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }

    @Test
    public void onStartCommandIsSticky() {
        KnoxSecureHandler service = HostStart.startService();

        // START_STICKY comes back for a null intent, as on a sticky restart, and for an intent
        // carrying enable_eula.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 2));
        Intent intent = new Intent().putExtra("enable_eula", true);
        assertEquals(Service.START_STICKY, service.onStartCommand(intent, 0, 3));
    }

    @Test
    public void onBindGivesBinderThatTakesResetPasswordAndAnswersDescriptor() throws Exception {
        IBinder binder = HostStart.startService().onBind(new Intent());
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Transaction 1 takes the interface token and then one string. readException then throws
        // if the reply carries an error instead of a clear header.
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeString("new password");
        assertTrue(binder.transact(1, data, reply, 0));
        reply.setDataPosition(0);
        reply.readException();

        // The reply is rewound so the descriptor is written at its start. INTERFACE_TRANSACTION
        // needs no token in its data.
        reply.setDataPosition(0);
        assertTrue(binder.transact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0));
        reply.setDataPosition(0);
        assertEquals(DESCRIPTOR, reply.readString());
    }

    /**
     * The configuration object read for the container user at start; tests change its settings
     * before calling startService.
     */
    private static KnoxConfigurationType configuration() {
        return KnoxContainerManager.getConfigurationType(HostStart.CONTAINER_USER);
    }
}
