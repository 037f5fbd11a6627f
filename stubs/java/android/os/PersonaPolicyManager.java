/*
 * A user's inner map is created only on that user's first write, so policies.get gives null for a
 * user nothing was set for, and the tests rely on this. Calling a setter again overwrites its
 * earlier value, and nothing is ever removed.
 */
package android.os;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the device's persona policy service: each setter keeps its value for that user,
 * under the setter's name without "set".
 */
public class PersonaPolicyManager {

    public final Map<Integer, Map<String, Boolean>> policies = new HashMap<>();

    private void set(int userId, String name, boolean value) {
        policies.computeIfAbsent(userId, id -> new HashMap<>()).put(name, value);
    }

    public void setEncryptionStatus(int userId, boolean value) {
        set(userId, "EncryptionStatus", value);
    }

    public void setSecureKeystoreEnabled(int userId, boolean value) {
        set(userId, "SecureKeystoreEnabled", value);
    }

    public void setCameraModeChangeEnabled(int userId, boolean value) {
        set(userId, "CameraModeChangeEnabled", value);
    }

    public void setAllowCustomBadgeIcon(int userId, boolean value) {
        set(userId, "AllowCustomBadgeIcon", value);
    }

    public void setDisableSwitchWidgetOnLockScreen(int userId, boolean value) {
        set(userId, "DisableSwitchWidgetOnLockScreen", value);
    }

    public void setAllowCustomPersonaIcon(int userId, boolean value) {
        set(userId, "AllowCustomPersonaIcon", value);
    }

    public void setAllowCustomColorIdentification(int userId, boolean value) {
        set(userId, "AllowCustomColorIdentification", value);
    }

    public void setAllowContainerReset(int userId, boolean value) {
        set(userId, "AllowContainerReset", value);
    }

    public void setAllowShortCutCreation(int userId, boolean value) {
        set(userId, "AllowShortCutCreation", value);
    }

    public void setAllowDLNADataTransfer(int userId, boolean value) {
        set(userId, "AllowDLNADataTransfer", value);
    }

    public void setAllowPrint(int userId, boolean value) {
        set(userId, "AllowPrint", value);
    }

    public void setModifyLockScreenTimeout(int userId, boolean value) {
        set(userId, "ModifyLockScreenTimeout", value);
    }

    public void setAllowAllShare(int userId, boolean value) {
        set(userId, "AllowAllShare", value);
    }

    public void setGearSupportEnabled(int userId, boolean value) {
        set(userId, "GearSupportEnabled", value);
    }

    public void setPenWindowEnabled(int userId, boolean value) {
        set(userId, "PenWindowEnabled", value);
    }

    public void setAirCommandEnabled(int userId, boolean value) {
        set(userId, "AirCommandEnabled", value);
    }

    public void setAllowUniversalCallerId(int userId, boolean value) {
        set(userId, "AllowUniversalCallerId", value);
    }

    public void setAllowImportFiles(int userId, boolean value) {
        set(userId, "AllowImportFiles", value);
    }

    public void setAllowExportFiles(int userId, boolean value) {
        set(userId, "AllowExportFiles", value);
    }

    public void setAllowExportAndDeleteFiles(int userId, boolean value) {
        set(userId, "AllowExportAndDeleteFiles", value);
    }
}
