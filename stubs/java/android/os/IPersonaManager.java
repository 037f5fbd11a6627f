/*
 * Declares getPersonaInfo; asInterface here finds only a local Stub and otherwise gives null.
 */
package android.os;

import android.content.pm.PersonaInfo;

/**
 * Stand-in for the binder interface of the device's persona service, as ServiceManager publishes
 * it under "persona". Only the call this app makes is here.
 */
public interface IPersonaManager extends IInterface {

    PersonaInfo getPersonaInfo(int personaId) throws RemoteException;

    abstract class Stub extends Binder implements IPersonaManager {
        private static final String DESCRIPTOR = "android.os.IPersonaManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPersonaManager asInterface(IBinder binder) {
            return binder == null ? null : (IPersonaManager) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
