/*
 * Answers lock-settings calls that the persona service hands to this binder object for a given
 * user. Every setter, getter, pattern and password method, and removeUser, returns null without
 * reading or storing any value. As a result, none of these calls produces a result Bundle.
 * setLockPassword also writes one debug log line.
 */
package com.sec.knox.securehandler.handler;

import android.content.Context;
import android.content.pm.IPersonaLockSettingsHandler;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

/**
 * handler to delegate the lock settings operations
 */
public class KnoxLockSettingsHandler extends IPersonaLockSettingsHandler.Stub {

	private Context mContext = null;

	/**
	 * Keeps the context passed in by KnoxSecureHandler.onCreate, which builds this handler only
	 * when a persona exists for the current user.
	 */
	public KnoxLockSettingsHandler(Context context) {
		mContext = context;
	}

	@Override
	public Bundle setBoolean(String key, boolean value, int userId) throws RemoteException {
		return null;
	}

	@Override
	public Bundle setLong(String key, long value, int userId) throws RemoteException {
		return null;	  
	}

	@Override
	public Bundle setString(String key, String value, int userId) throws RemoteException {
		return null;	  
	}

	@Override
	public Bundle getBoolean(String key, boolean defaultValue, int userId) throws RemoteException {
		return null;
	}

	@Override
	public Bundle getLong(String key, long defaultValue, int userId) throws RemoteException {
		return null;
	}

	@Override
	public Bundle getString(String key, String defaultValue, int userId) throws RemoteException {
		return null;
	}

	@Override
	public Bundle havePassword(int userId) throws RemoteException {
		return null;
	}

	@Override
	public Bundle havePattern(int userId) throws RemoteException {
		return null;
	}

	@Override
	public Bundle setLockPattern(byte[] hash, int userId) throws RemoteException {
		return null;
	}

	@Override
	public Bundle checkPattern(byte[] hash, int userId) throws RemoteException {
		return null;
	}

	@Override
	public Bundle setLockPassword(byte[] hash, int userId) throws RemoteException {
		// Logs only the call name, not the hash or the user id, and then returns null like the
		// other methods.
		Log.d("KnoxLockSettingsHandler", " setLockPassword ");
		return null;
	}

	@Override
	public Bundle checkPassword(byte[] hash, int userId) throws RemoteException {
		return null;
	}

	/**
	 * Unlike the other methods, this one declares no RemoteException; it returns null for any
	 * userId.
	 */
	@Override
	public Bundle removeUser(int userId) {
		return null;
	}
}
