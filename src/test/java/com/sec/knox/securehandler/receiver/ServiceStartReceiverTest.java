package com.sec.knox.securehandler.receiver;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ServiceStartReceiverTest {

    @Test
    public void takesABroadcastAndDoesNothing() {
        Application app = RuntimeEnvironment.getApplication();
        new ServiceStartReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        ShadowApplication shadow = shadowOf(app);
        assertNull(shadow.getNextStartedService());
        assertNull(shadow.getNextStartedActivity());
        assertTrue(shadow.getBroadcastIntents().isEmpty());
    }
}
