package com.sec.knox.securehandler.state;

/**
 * Readable names for the Knox container states, indexed by state id
 */
public class KnoxState {
    public static final String readableStrings[] = new String[] {
            "KNOX_STATE_ACTIVE",
            "KNOX_STATE_INITIALIZE",
            "KNOX_STATE_LOCKED",
            "KNOX_STATE_DELETING",
            "KNOX_STATE_CREATE",
            "KNOX_STATE_RESET_PASSWORD",
            "KNOX_STATE_UPGRADING",
            "KNOX_STATE_TIMA_COMPROMISED",
            "KNOX_STATE_ADMIN_LOCKED",
            "KNOX_STATE_KLMS_LOCKED"
    };

    public static String toReadableString(int state) {
        if (state < 0 || state >= readableStrings.length) {
            return "KNOX_STATE_INVALID";
        } else {
            return readableStrings[state];
        }
    }
}
