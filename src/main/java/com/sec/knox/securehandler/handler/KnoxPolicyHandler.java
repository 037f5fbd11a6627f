/*
 * Supplies policy decisions and badged icon images for a container user. allowChangePolicy logs
 * the policy name and approves every policy. addLockOnImage opens a badge image, taking either the
 * custom file named in the container's configuration or a bundled asset chosen by persona name. It
 * decodes the badge, resizes it through getScaledImage relative to the icon, and draws it into the
 * icon's bottom-right corner on a mutable copy. Any exception on that path returns the caller's
 * bitmap unchanged, and the badge stream is closed in every case.
 */
package com.sec.knox.securehandler.handler;

import android.content.Context;
import android.content.pm.IPersonaPolicyHandler;
import android.content.pm.PersonaInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.PersonaManager;
import android.os.RemoteException;
import android.os.UserHandle;
import android.util.Log;

import com.sec.enterprise.knox.container.KnoxConfigurationType;
import com.sec.enterprise.knox.container.KnoxContainerManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class KnoxPolicyHandler extends IPersonaPolicyHandler.Stub {

	/**
	 * The context from the service; addLockOnImage uses it to reach the persona system service and
	 * the app's bundled assets.
	 */
	private Context mContext = null;
	
	public KnoxPolicyHandler(Context context) {
		mContext = context;
	}

	// Logs which policy is being changed; every change is allowed.
	@Override
	public boolean allowChangePolicy (String policyName){
		// A null policyName throws NullPointerException at the first equals call, because equals
		// is called on it. Names not in the list fall through to the final else and are still
		// approved.
		Log.d("KnoxPolicyHandler", "allowChangePolicy");
        if (policyName.equals("passwordLock")){
            Log.d("KnoxPolicyHandler", "PASSWORD_LOCK");
        }
        else if (policyName.equals("encryption")){
            Log.d("KnoxPolicyHandler", "ENCRYPTION");
        }
        else if (policyName.equals("secureKeystore")){
            Log.d("KnoxPolicyHandler", "SECURE_KEYSTORE");
        }
        else if (policyName.equals("cameraMode")){
            Log.d("KnoxPolicyHandler", "CAMERA_MODE");
        }
        else if (policyName.equals("customBadgeIcon")){
            Log.d("KnoxPolicyHandler", "CUSTOM_BADGEICON");
        }
        else if (policyName.equals("disableSwitchWidget")){
            Log.d("KnoxPolicyHandler", "DISABLE_SWITCHWIDGET");
        }
        else if (policyName.equals("customPersonaIcon")){
            Log.d("KnoxPolicyHandler", "CUSTOM_PERSONAICON");
        }
        else if (policyName.equals("customColorIdentification")){
            Log.d("KnoxPolicyHandler", "CUSTOM_COLORIDENTIFICATION");
        }
        else if (policyName.equals("containerReset")){
            Log.d("KnoxPolicyHandler", "CONTAINER_RESET");
        }
        else if (policyName.equals("shortcutCreation")){
            Log.d("KnoxPolicyHandler", "SHORTCUT_CREATION");
        }
        else if (policyName.equals("dlnaDataTransfer")){
            Log.d("KnoxPolicyHandler", "DLNA_DATATRANSFER");
        }
        else if (policyName.equals("print")){
            Log.d("KnoxPolicyHandler", "PRINT");
        }
        else if (policyName.equals("modifyTimeout")){
            Log.d("KnoxPolicyHandler", "MODIFY_TIMEOUT");
        }
        else if (policyName.equals("allShare")){
            Log.d("KnoxPolicyHandler", "ALLSHARE");
        }
        else if (policyName.equals("gearSupport")){
            Log.d("KnoxPolicyHandler", "GEAR_SUPPORT");
        }
        else if (policyName.equals("penWindow")) {
            Log.d("KnoxPolicyHandler", "PENWINDOW");
        } else if (policyName.equals("airCommand")) {
            Log.d("KnoxPolicyHandler", "AIRCOMMAND");
        } else if (policyName.equals("universalCallerId")) {
            Log.d("KnoxPolicyHandler", "UNIVERSAL_CALLER_ID");
        }
        else if (policyName.equals("importFiles")) {
            Log.d("KnoxPolicyHandler", "IMPORT_FILES");
        }
        else if (policyName.equals("exportFiles")) {
            Log.d("KnoxPolicyHandler", "EXPORT_FILES");
        }
        else if (policyName.equals("exportAndDeleteFiles")) {
            Log.d("KnoxPolicyHandler", "EXPORT_AND_DELETE_FILES");
        }
        else if (policyName.equals("switchNotif")){
            Log.d("KnoxPolicyHandler", "SWITCH_NOTIF");
        }
        else{
            Log.d("KnoxPolicyHandler", "Default value");
        }
		return true;
	}

	 @Override
	    public Bitmap addLockOnImage(Bitmap bm) throws RemoteException {
	        // Starts as the input, so bm itself is returned when the badge drawing fails. The
	        // catch also returns bm explicitly.
	        Bitmap bitmap = bm;
	        InputStream is = null;
	        try {
	            //adding lock to the bitmap
	            final int userId = UserHandle.myUserId();
	            KnoxConfigurationType type = KnoxContainerManager.getConfigurationType(userId);
	            // A custom badge path in the configuration takes priority over the bundled assets.
	            // The file is opened directly from that path, so a missing or unreadable file
	            // raises an exception, and the catch turns that into returning bm.
	            if (type != null && type.getCustomBadgeIcon() != null) {
	                String imagepath = type.getCustomBadgeIcon();
	                Log.d("KnoxPolicyHandler", "badge icon path : " + imagepath);
	                is = new BufferedInputStream(new FileInputStream(
	                        new File(imagepath)));
	            } else {
                // pick the bundled badge matching the container name
                PersonaManager personaManager = (PersonaManager) mContext
                        .getSystemService("persona");
                if (personaManager != null) {
                    PersonaInfo pi = personaManager.getPersonaInfo(userId);
                    if (pi != null) {
                        // Only the names KNOX and KNOX II, compared ignoring case, have a bundled
                        // badge. For any other name, a null PersonaInfo or a missing persona
                        // service, is stays null.
                        if ("KNOX".equalsIgnoreCase(pi.name)) {
                            Log.i("KnoxPolicyHandler", "selecting the lock badge for KNOX container");
                            is = mContext.getAssets().open("security_home_icon_badge_KNOX.png");
                        } else if ("KNOX II".equalsIgnoreCase(pi.name)) {
                            Log.i("KnoxPolicyHandler", "selecting the lock badge for KNOX II container");
                            is = mContext.getAssets().open("security_home_icon_badge_KNOX_II.png");
                        }
                    }
                } else {
                    Log.i("KnoxPolicyHandler", "PersonaManager is null!!");
                }
                if (null == is) {
                    Log.e("KnoxPolicyHandler", "this should have never happened. No lock image is added!");
                }
	            }
          
	            // With a null stream, decodeStream returns null, and getScaledImage then fails on
	            // getWidth. The catch therefore returns bm without a badge.
	            Bitmap lock = BitmapFactory.decodeStream(is);
	            // Sizes the badge against the icon's dimensions rather than its own, so the badge
	            // covers the same share of the icon at any resolution.
	            lock = getScaledImage(lock, bm.getWidth(), bm.getHeight());
	            // Canvas needs a mutable bitmap, so the badge is drawn on a mutable ARGB_8888 copy
	            // and the caller's bm is left as it was.
	            bitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
        		Canvas canvas = new Canvas(bitmap);
        		// calculate the lock's off set.
        		int left = bitmap.getWidth() - lock.getWidth();
        		int top = bitmap.getHeight() - lock.getHeight();
        		canvas.drawBitmap(lock, left, top, null);
	        } catch (Exception e) {
	            Log.d("KnoxPolicyHandler",
	                    "Error in writeLockOnImage" + e.getMessage());
                e.printStackTrace();
                return bm;
	        } finally {
	            // The badge stream is closed whether or not the badge could be drawn.
	            if (is != null) {
	                try {
	                    is.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	        return bitmap;
	    }

/**
 * Returns a copy of preBitmap scaled to 22/48 of the given width and 25/48 of the given height,
 * the lock proportions on a 48 by 48 base icon. For a 96 by 96 icon and an 88 by 100 badge, the
 * target is 44 by 50, the scale factors are 0.5 and 0.5, and the result is about 44 by 50.
 */
private Bitmap getScaledImage(Bitmap preBitmap, float width, float height) throws IOException {
		int baseIconWidth = 48;
		int baseIconHeight = 48;
		int baseLockWidth = 22;
		int baseLockHeight= 25;
		int imageWidth = preBitmap.getWidth();
		int imageHeight = preBitmap.getHeight();
		
		// Target badge size in pixels. Float arithmetic keeps the fraction, so a width of 100
		// gives 45.83 instead of a truncated whole number.
		float scaleWidth = (width * baseLockWidth)/baseIconWidth; 
		float scaleHeight = (height * baseLockHeight)/baseIconHeight; 
		// Dividing by the badge's own size turns the target size into a Matrix scale factor; for
		// example, 44 over 88 gives 0.5.
		scaleWidth = scaleWidth/imageWidth;
		scaleHeight = scaleHeight/imageHeight;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// The final true asks createBitmap to filter the source while scaling, which smooths the
		// resized badge.
		return Bitmap.createBitmap(preBitmap, 0, 0, imageWidth, imageHeight,
				matrix, true);
	}

}
