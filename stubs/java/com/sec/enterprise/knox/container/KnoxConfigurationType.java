package com.sec.enterprise.knox.container;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the enterprise SDK's container configuration. Each setting is kept under its
 * getter's name without "get" and is false until set; the badge path is null until set.
 */
public class KnoxConfigurationType {

    public final Map<String, Boolean> settings = new HashMap<>();
    public String customBadgeIcon;

    private boolean is(String name) {
        return Boolean.TRUE.equals(settings.get(name));
    }

    public String getCustomBadgeIcon() {
        return customBadgeIcon;
    }

    public boolean getCameraModeChangeEnabled() {
        return is("CameraModeChangeEnabled");
    }

    public boolean getAllowCustomBadgeIcon() {
        return is("AllowCustomBadgeIcon");
    }

    public boolean getDisableSwitchWidgetOnLockScreen() {
        return is("DisableSwitchWidgetOnLockScreen");
    }

    public boolean getAllowCustomPersonaIcon() {
        return is("AllowCustomPersonaIcon");
    }

    public boolean getAllowCustomColorIdentification() {
        return is("AllowCustomColorIdentification");
    }

    public boolean getAllowContainerReset() {
        return is("AllowContainerReset");
    }

    public boolean getAllowShortCutCreation() {
        return is("AllowShortCutCreation");
    }

    public boolean getAllowDLNADataTransfer() {
        return is("AllowDLNADataTransfer");
    }

    public boolean getAllowPrint() {
        return is("AllowPrint");
    }

    public boolean getModifyLockScreenTimeout() {
        return is("ModifyLockScreenTimeout");
    }

    public boolean getAllowAllShare() {
        return is("AllowAllShare");
    }

    public boolean getGearSupportEnabled() {
        return is("GearSupportEnabled");
    }

    public boolean getPenWindowEnabled() {
        return is("PenWindowEnabled");
    }

    public boolean getAirCommandEnabled() {
        return is("AirCommandEnabled");
    }

    public boolean getAllowUniversalCallerId() {
        return is("AllowUniversalCallerId");
    }

    public boolean getAllowImportFiles() {
        return is("AllowImportFiles");
    }

    public boolean getAllowExportFiles() {
        return is("AllowExportFiles");
    }

    public boolean getAllowExportAndDeleteFiles() {
        return is("AllowExportAndDeleteFiles");
    }
}
