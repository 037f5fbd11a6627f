/*
 * Declares two policy calls; Stub is empty.
 */
package android.content.pm;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.RemoteException;

/**
 * Stand-in for the framework's interface of the "persona_policy" handler.
 */
public interface IPersonaPolicyHandler {

    boolean allowChangePolicy(String policyName) throws RemoteException;

    Bitmap addLockOnImage(Bitmap bm) throws RemoteException;

    abstract class Stub extends Binder implements IPersonaPolicyHandler {
    }
}
