/*
 * Turns a numeric container event id into its name. The id is the array index, so the order of the
 * entries fixes every id, and the transition table's columns and its event bound follow this same
 * order and length.
 */
package com.sec.knox.securehandler.state;

/**
 * Readable names for the Knox container events, indexed by event id. Events 0 and 5 are the two
 * lock events that the device policy gates.
 */
public class KnoxEvent {
    public static final String readableStrings[] = new String[] {
            "KNOX_EVENT_LOCK",
            "KNOX_EVENT_UNLOCK",
            "KNOX_EVENT_RESET_PASSWORD",
            "KNOX_EVENT_RESET_PASSWORD_DONE",
            "KNOX_EVENT_ADMIN_LOCK",
            "KNOX_EVENT_TIMEOUT_LOCK",
            "KNOX_EVENT_ADMIN_UNLOCK",
            "KNOX_EVENT_TIMA_COMPROMISED",
            "KNOX_EVENT_KLMS_LOCK",
            "KNOX_EVENT_CREATE",
            "KNOX_EVENT_INITIALIZE",
            "KNOX_EVENT_DELETE",
            "KNOX_EVENT_UPGRADE"
    };

    public static String toReadableString(int event) {
        // Ids outside the array, such as -1 or 13, give a fixed marker instead of an index
        // exception.
        if (event < 0 || event >= readableStrings.length) {
            return "KNOX_EVENT_INVALID";
        } else {
            return readableStrings[event];
        }
    }
}
