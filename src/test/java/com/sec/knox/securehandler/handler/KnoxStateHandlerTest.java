/*
 * Tests the state handler the service registers and the transition table it consults. postEvent
 * looks up the container's current state and the event in the table, writes any result to the
 * persona manager and returns it, or returns -1 and leaves the state alone; the two lock events
 * also depend on the container's policy. The registered observer's work runs as messages on the
 * main looper, so tests idle the looper before checking what a state change caused.
 */
package com.sec.knox.securehandler.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.IPersonaObserver;
import android.content.pm.IPersonaStateHandler;
import android.content.pm.PersonaEvent;
import android.os.PersonaManager;

import com.sec.enterprise.knox.container.KnoxContainerManager;
import com.sec.knox.securehandler.HostStart;
import com.sec.knox.securehandler.state.KnoxStateTransitionTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class KnoxStateHandlerTest {

    private static final int USER = HostStart.CONTAINER_USER;

    private PersonaManager persona;
    private IPersonaStateHandler handler;

    @Before
    public void setUp() {
        persona = HostStart.setUpDevice();
        HostStart.startService();
        handler = (IPersonaStateHandler) persona.handlers.get("persona_state");
    }

    @Test
    public void postEventWritesTheTablesNextStateOrNothing() throws Exception {
        // From the starting state 1 (INITIALIZE), event 9 (CREATE) leads to 4 (CREATE). Event 1
        // (UNLOCK) from 4 then leads to 0 (ACTIVE).
        assertEquals(4, handler.postEvent(new PersonaEvent(9)));
        assertEquals(4, persona.getPersonaState(USER));
        assertEquals(0, handler.postEvent(new PersonaEvent(1)));
        assertEquals(0, persona.getPersonaState(USER));

        // Event 3 has no entry from ACTIVE, and event 42 is past the last event. Both give -1, and
        // the state stays 0.
        assertEquals(-1, handler.postEvent(new PersonaEvent(3)));
        assertEquals(-1, handler.postEvent(new PersonaEvent(42)));
        assertEquals(0, persona.getPersonaState(USER));
    }

    @Test
    public void lockEventsAreTakenOnlyWhenAuthenticationIsEnforcedOrUnreadable() throws Exception {
        // In ACTIVE without enforced authentication, LOCK and TIMEOUT_LOCK are refused even though
        // the table gives 2 for both.
        persona.personas.get(USER).state = 0;
        assertEquals(-1, handler.postEvent(new PersonaEvent(0)));
        assertEquals(-1, handler.postEvent(new PersonaEvent(5)));
        assertEquals(0, persona.getPersonaState(USER));

        // Enforcing authentication in the container's policy lets LOCK through to 2 (LOCKED).
        KnoxContainerManager.containers.get(USER).policy.enforceAuthForContainer = true;
        assertEquals(2, handler.postEvent(new PersonaEvent(0)));
        assertEquals(2, persona.getPersonaState(USER));

        persona.personas.get(USER).state = 0;
        // With no container entry the policy cannot be read, and the lock event is taken as if
        // authentication were enforced, so TIMEOUT_LOCK moves 0 to 2.
        KnoxContainerManager.containers.clear();
        assertEquals(2, handler.postEvent(new PersonaEvent(5)));
        assertEquals(2, persona.getPersonaState(USER));
    }

    @Test
    public void transitionTableHasNoTransitionOutsideItsStatesAndEvents() {
        // Rows -1 and 10 and columns -1 and 13 lie outside the table and give -1; the last line is
        // an in-range control.
        assertEquals(-1, KnoxStateTransitionTable.nextState(-1, 1));
        assertEquals(-1, KnoxStateTransitionTable.nextState(10, 1));
        assertEquals(-1, KnoxStateTransitionTable.nextState(2, -1));
        assertEquals(-1, KnoxStateTransitionTable.nextState(2, 13));
        assertEquals(0, KnoxStateTransitionTable.nextState(2, 1));
    }

    @Test
    public void mapToNormalizedStateGivesZeroForActiveDeletingAndResetPassword() throws Exception {
        for (int state = -1; state <= 10; state++) {
            // States 0 (ACTIVE), 3 (DELETING) and 5 (RESET_PASSWORD) map to 0. Every other value
            // from -1 to 10, including out-of-range ones, maps to 2.
            int expected = (state == 0 || state == 3 || state == 5) ? 0 : 2;
            assertEquals(expected, handler.mapToNormalizedState(state));
        }
    }

    @Test
    public void postEventForPersonaReturnsTheEventAndChangesNoState() throws Exception {
        // The event id itself, 9, comes back and the persona stays in state 1, whereas postEvent
        // with the same event would have moved it to 4.
        assertEquals(9, handler.postEventForPersona(USER, new PersonaEvent(9)));
        assertEquals(1, persona.getPersonaState(USER));
    }

    @Test
    public void observerActsOnStateChangesOnTheMainLooper() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Entering 7, 8 and 9 (TIMA_COMPROMISED, ADMIN_LOCKED, KLMS_LOCKED) asks for one
        // forceRollup each. setPersonaState calls the observer at once, but no rollup happens
        // until the main looper runs the posted work.
        for (int state : new int[] {7, 8, 9}) {
            persona.setPersonaState(USER, state);
        }
        assertTrue(persona.rollups.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(3, persona.rollups.size());

        // Entering 5 (RESET_PASSWORD) starts the container agent's lock activity with NEW_TASK as
        // its only flag, which Android requires when starting from a non-activity context.
        persona.setPersonaState(USER, 5);
        ShadowLooper.idleMainLooper();
        Intent started = app.getNextStartedActivity();
        assertEquals(new ComponentName("com.sec.knox.containeragent2",
                "com.sec.knox.containeragent2.ui.keyguard.LockActivity"), started.getComponent());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());

        // Entering 0 (ACTIVE) refreshes the timer once, for the container user.
        persona.setPersonaState(USER, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList(USER), persona.refreshedTimers);

        // Entering 2 (LOCKED) and each of the other observer callbacks cause no rollup, no timer
        // refresh and no activity, so the counts stay at 3 and 1.
        IPersonaObserver observer = persona.observers.get(0);
        persona.setPersonaState(USER, 2);
        observer.onSessionExpired();
        observer.onPersonaSwitch();
        observer.onKeyGuardStateChanged(true);
        observer.onFirstBoot();
        observer.onInit();
        ShadowLooper.idleMainLooper();
        assertEquals(3, persona.rollups.size());
        assertEquals(1, persona.refreshedTimers.size());
        assertNull(app.getNextStartedActivity());
    }
}
