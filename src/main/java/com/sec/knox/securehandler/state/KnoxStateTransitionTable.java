/*
 * Gives the next container state for a state and an event by indexing a fixed matrix, with the row
 * chosen by state id and the column by event id. The value -1 means the event is refused, and the
 * caller leaves the state as it is.
 */
package com.sec.knox.securehandler.state;

/**
 * The Knox container state engine: for each KnoxState (row) and KnoxEvent (column), the state the
 * event leads to, or -1 where the event has no transition from that state. The framework creates
 * a container in KNOX_STATE_INITIALIZE; KNOX_STATE_DELETING is final.
 */
public class KnoxStateTransitionTable {
    private static final int N = -1;

    /**
     * Every row must hold one entry per name in KnoxEvent, because nextState checks the column
     * against that array and not against the row. DELETE leads to 3 from every state except
     * DELETING itself.
     */
    private static final int table[][] = new int[][] {
            // LOCK UNLOCK RESET_PW RESET_DONE ADMIN_LOCK TIMEOUT ADMIN_UNLOCK TIMA KLMS CREATE INITIALIZE DELETE UPGRADE
            { 2, N, 5, N, 8, 2, N, 7, 9, N, N, 3, 6 }, // ACTIVE
            { N, N, N, N, N, N, N, N, N, 4, N, 3, N }, // INITIALIZE
            { N, 0, 5, N, 8, N, N, 7, 9, N, N, 3, 6 }, // LOCKED
            { N, N, N, N, N, N, N, N, N, N, N, N, N }, // DELETING
            { N, 0, N, N, N, N, N, N, N, N, N, 3, N }, // CREATE
            { N, N, N, 0, 8, N, N, 7, N, N, N, 3, N }, // RESET_PASSWORD
            { N, N, N, N, N, N, N, N, N, N, 1, 3, N }, // UPGRADING
            { N, N, N, N, N, N, N, N, N, N, N, 3, N }, // TIMA_COMPROMISED
            { N, N, N, N, N, N, 2, 7, N, N, N, 3, N }, // ADMIN_LOCKED
            { N, N, N, N, N, N, N, 7, N, N, N, 3, N }  // KLMS_LOCKED
    };

    public static int nextState(int fromState, int event) {
        // Out-of-range input gives -1 before any indexing. For example, nextState(2, 13) is -1,
        // while nextState(2, 1), which is UNLOCK from LOCKED, gives 0 (ACTIVE).
        if (fromState < 0 || fromState >= table.length
                || event < 0 || event >= KnoxEvent.readableStrings.length) {
            return N;
        }
        return table[fromState][event];
    }
}
