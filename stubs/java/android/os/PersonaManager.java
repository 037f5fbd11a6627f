/*
 * Keeps personas, handlers and observers in public collections. setPersonaState calls each
 * observer synchronously with the new and old state, and forceRollup and refreshTimer only record
 * their arguments. getPersonaService returns the policy store for persona_policy and null for
 * every other name.
 */
package android.os;

import android.content.pm.IPersonaObserver;
import android.content.pm.PersonaInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device's "persona" system service, which no registry serves. It keeps the
 * personas by id, each registered handler by its name and the observers, and tells every observer
 * of a state change as the framework does. The host's start fills it.
 */
public class PersonaManager {

    public final Map<Integer, PersonaInfo> personas = new HashMap<>();
    public final Map<String, IBinder> handlers = new HashMap<>();
    public final List<IPersonaObserver> observers = new ArrayList<>();
    public final PersonaPolicyManager policy = new PersonaPolicyManager();
    /** What forceRollup and refreshTimer were given, in order of the calls. */
    public final List<Bundle> rollups = new ArrayList<>();
    public final List<Integer> refreshedTimers = new ArrayList<>();

    /** The binder service behind this manager, as ServiceManager publishes it under "persona". */
    public final IPersonaManager.Stub service = new IPersonaManager.Stub() {
        @Override
        public PersonaInfo getPersonaInfo(int personaId) {
            return PersonaManager.this.getPersonaInfo(personaId);
        }
    };

    public boolean exists(int personaId) {
        return personas.containsKey(personaId);
    }

    public PersonaInfo getPersonaInfo(int personaId) {
        return personas.get(personaId);
    }

    public int getPersonaState(int personaId) {
        return personas.get(personaId).state;
    }

    public void setPersonaState(int personaId, int state) throws RemoteException {
        PersonaInfo info = personas.get(personaId);
        int oldState = info.state;
        info.state = state;
        for (IPersonaObserver observer : observers) {
            observer.onStateChange(state, oldState);
        }
    }

    public void registerHandler(String name, IBinder handler, IPersonaObserver observer) {
        handlers.put(name, handler);
        if (observer != null) {
            observers.add(observer);
        }
    }

    public Object getPersonaService(String name) {
        return "persona_policy".equals(name) ? policy : null;
    }

    public void forceRollup(Bundle options) {
        rollups.add(options);
    }

    public void refreshTimer(int personaId) {
        refreshedTimers.add(personaId);
    }
}
