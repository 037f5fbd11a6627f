/*
 * Every transaction code reaches validateCallerForAPI, with its arguments read as long, string,
 * int.
 */
package android.content.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Stand-in for the framework's validator base class. The framework keeps the binder from
 * getValidator() and asks through it whether a caller may use a persona API: the caller id, the
 * method name and the persona id go in, and validateCallerForAPI's answer comes back.
 */
public abstract class PersonaValidator {

    private final IBinder mValidator = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            reply.writeInt(validateCallerForAPI(data.readLong(), data.readString(), data.readInt()));
            return true;
        }
    };

    public abstract int validateCallerForAPI(long callerId, String methodName, int personaId);

    public IBinder getValidator() {
        return mValidator;
    }
}
