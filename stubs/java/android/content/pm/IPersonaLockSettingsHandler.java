/*
 * Declares thirteen lock-settings calls, each giving a Bundle; Stub here is an empty Binder
 * subclass.
 */
package android.content.pm;

import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;

/**
 * Stand-in for the framework's interface of the "persona_lock_settings" handler.
 */
public interface IPersonaLockSettingsHandler {

    Bundle setBoolean(String key, boolean value, int userId) throws RemoteException;

    Bundle setLong(String key, long value, int userId) throws RemoteException;

    Bundle setString(String key, String value, int userId) throws RemoteException;

    Bundle getBoolean(String key, boolean defaultValue, int userId) throws RemoteException;

    Bundle getLong(String key, long defaultValue, int userId) throws RemoteException;

    Bundle getString(String key, String defaultValue, int userId) throws RemoteException;

    Bundle havePassword(int userId) throws RemoteException;

    Bundle havePattern(int userId) throws RemoteException;

    Bundle setLockPattern(byte[] hash, int userId) throws RemoteException;

    Bundle checkPattern(byte[] hash, int userId) throws RemoteException;

    Bundle setLockPassword(byte[] hash, int userId) throws RemoteException;

    Bundle checkPassword(byte[] hash, int userId) throws RemoteException;

    Bundle removeUser(int userId) throws RemoteException;

    abstract class Stub extends Binder implements IPersonaLockSettingsHandler {
    }
}
