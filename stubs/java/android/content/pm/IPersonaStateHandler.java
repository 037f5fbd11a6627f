/*
 * Declares three state calls; Stub is empty.
 */
package android.content.pm;

import android.os.Binder;
import android.os.RemoteException;

/**
 * Stand-in for the framework's interface of the "persona_state" handler.
 */
public interface IPersonaStateHandler {

    int mapToNormalizedState(int inState) throws RemoteException;

    int postEvent(PersonaEvent event) throws RemoteException;

    int postEventForPersona(int personaId, PersonaEvent event) throws RemoteException;

    abstract class Stub extends Binder implements IPersonaStateHandler {
    }
}
