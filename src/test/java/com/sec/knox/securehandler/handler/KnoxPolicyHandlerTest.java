/*
 * Exercises the policy handler's two calls on a 96 by 96 icon: addLockOnImage, which draws a lock
 * badge onto a copy of the icon, and allowChangePolicy. What was drawn is read back through
 * Robolectric's legacy bitmap shadow. Its description records each bitmap drawn onto a bitmap,
 * together with the matrix and position, so the tests compare only the end of that text. A
 * temporary folder holds the badge file for the configured-badge case.
 */
package com.sec.knox.securehandler.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.IPersonaPolicyHandler;
import android.graphics.Bitmap;
import android.os.PersonaManager;

import com.sec.enterprise.knox.container.KnoxContainerManager;
import com.sec.knox.securehandler.HostStart;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class KnoxPolicyHandlerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PersonaManager persona;
    private IPersonaPolicyHandler handler;
    private Bitmap icon;

    @Before
    public void setUp() {
        persona = HostStart.setUpDevice();
        HostStart.startService();
        handler = (IPersonaPolicyHandler) persona.handlers.get("persona_policy");
        // The source icon starts with nothing drawn on it, so its description stays plain unless a
        // call draws onto it directly.
        icon = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void bundledBadgeOfTheContainerIsDrawnScaledAtTheBottomRightOfACopy() throws Exception {
        // With the device's default container name, the bundled badge is scaled by 0.88 across and
        // 1.0 down and placed at (52,46). This is the same target area that the configured badge
        // below fills.
        assertTrue(drawn(handler.addLockOnImage(icon)).endsWith("post=[scale 0.88 1.0]] with filter at (52,46)"));

        // A lower-case name still gets the bundled badge. The log line shows the name was
        // upper-cased before it was compared.
        persona.personas.get(HostStart.CONTAINER_USER).name = "knox ii";
        assertTrue(drawn(handler.addLockOnImage(icon)).endsWith("post=[scale 0.88 1.0]] with filter at (52,46)"));
        assertTrue(ShadowLog.getLogsForTag("KnoxPolicyHandler").stream()
                .anyMatch(log -> log.msg.equals("selecting the lock badge for KNOX II container")));
        // The caller's icon keeps its plain description, so the badge went onto a copy and not
        // onto the bitmap passed in.
        assertEquals("Bitmap (96 x 96)", drawn(icon));
    }

    @Test
    public void configuredBadgeComesBeforeTheBundledOne() throws Exception {
        File badge = folder.newFile("badge.png");
        // A real 22 by 25 PNG is written so it can be decoded. Its path goes into the container's
        // configuration, where the handler looks for a custom badge.
        ImageIO.write(new BufferedImage(22, 25, BufferedImage.TYPE_INT_ARGB), "png", badge);
        KnoxContainerManager.getConfigurationType(HostStart.CONTAINER_USER).customBadgeIcon = badge.getPath();

        // The 22 by 25 badge scaled by 2.0 fills 44 by 50. Since 96 - 44 = 52 and 96 - 50 = 46, it
        // sits flush in the bottom-right corner, drawn instead of the bundled one.
        assertTrue(drawn(handler.addLockOnImage(icon)).endsWith("post=[scale 2.0 2.0]] with filter at (52,46)"));
    }

    @Test
    public void iconIsGivenBackUnchangedForAnotherNameOrAnUnreadableBadge() throws Exception {
        // A name the handler does not badge, here "Work", gives back the very same object rather
        // than a copy.
        persona.personas.get(HostStart.CONTAINER_USER).name = "Work";
        assertSame(icon, handler.addLockOnImage(icon));

        persona.personas.get(HostStart.CONTAINER_USER).name = "KNOX";
        // With an accepted name but a badge path that does not exist, the handler neither falls
        // back to the bundled badge nor draws anything; it returns its input.
        KnoxContainerManager.getConfigurationType(HostStart.CONTAINER_USER).customBadgeIcon =
                new File(folder.getRoot(), "missing.png").getPath();
        assertSame(icon, handler.addLockOnImage(icon));
        assertEquals("Bitmap (96 x 96)", drawn(icon));
    }

    @Test
    public void everyPolicyChangeIsAllowed() throws Exception {
        // Known and unknown policy names alike are answered true.
        assertTrue(handler.allowChangePolicy("passwordLock"));
        assertTrue(handler.allowChangePolicy("switchNotif"));
        assertTrue(handler.allowChangePolicy("unknownPolicy"));
    }

    /**
     * A bitmap that nothing was drawn onto reads as "Bitmap (96 x 96)".
     */
    private static String drawn(Bitmap bitmap) {
        return ((ShadowLegacyBitmap) Shadow.extract(bitmap)).getDescription();
    }
}
