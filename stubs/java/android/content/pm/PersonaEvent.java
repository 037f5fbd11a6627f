/*
 * Holds one event id.
 */
package android.content.pm;

/**
 * Stand-in for the framework's container event, as it posts one to the state handler.
 */
public class PersonaEvent {

    private final int event;

    public PersonaEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
