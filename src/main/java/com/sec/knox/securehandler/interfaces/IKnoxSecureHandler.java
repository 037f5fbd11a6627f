package com.sec.knox.securehandler.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IKnoxSecureHandler extends IInterface {

	/**
	 * Resets the password of the Knox container
	 * 
	 * @param password
	 * 			the new password
	 */
	void resetPassword (String password) throws RemoteException;
	

	abstract class Stub extends Binder implements IKnoxSecureHandler {
		public Stub() {
			attachInterface(this, "com.sec.knox.securehandler.interfaces.IKnoxSecureHandler");
		}	  
			  
		@Override
		public IBinder asBinder(){
			return this;
		}
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code)
			{
			case FIRST_CALL_TRANSACTION: 	{
				data.enforceInterface("com.sec.knox.securehandler.interfaces.IKnoxSecureHandler");
				String password = data.readString();
				this.resetPassword(password);
				reply.writeNoException();
				return true;
				}
			case INTERFACE_TRANSACTION:
				reply.writeString("com.sec.knox.securehandler.interfaces.IKnoxSecureHandler");
				break;
			default:
				return super.onTransact(code, data, reply, flags);
			}
			return true;
		}
	}
}
