/*
 * Declares six observer callbacks; Stub here is empty.
 */
package android.content.pm;

import android.os.Binder;
import android.os.RemoteException;

/**
 * Stand-in for the framework's interface of a persona observer, which the persona service tells
 * of state changes and other container events.
 */
public interface IPersonaObserver {

    void onStateChange(int state, int oldState) throws RemoteException;

    void onSessionExpired() throws RemoteException;

    void onPersonaSwitch() throws RemoteException;

    void onKeyGuardStateChanged(boolean isKeyguardLocked) throws RemoteException;

    void onFirstBoot() throws RemoteException;

    void onInit() throws RemoteException;

    abstract class Stub extends Binder implements IPersonaObserver {
    }
}
