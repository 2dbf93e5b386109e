/*
 * Requests a set of runtime permissions for an Activity and reports one combined result through a
 * callback. requestAllPermissions stores the callback in a static field. It then either completes
 * at once with SUCC, when the device or the app's target SDK is below 23 or everything is already
 * granted, or starts a system request. The host Activity must forward its
 * onRequestPermissionsResult to this class's method for the stored callback to fire. Only one
 * request is tracked at a time, because each call replaces the stored callback.
 */
package com.dh.usdk.interactive.unity.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class PermissionUtil {

	public interface PermissionCallBack {
		int SUCC = 1;
		int FAILED = -1;
		void onComplete(int result);
	}

	/**
	 * Shared between the request and the later result, overwritten on each request and never
	 * cleared.
	 */
	private static PermissionCallBack mCallBack;
	/**
	 * Tags this class's request so that results for other request codes are ignored.
	 */
	private static final int REQUEST_CODE = 20003;

	public static void requestAllPermissions(Activity activity, String[] all, PermissionCallBack callBack) {
		mCallBack = callBack;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
			if (mCallBack != null) {
				mCallBack.onComplete(PermissionCallBack.SUCC);
			}
		} else {
			// Checks which permissions are missing so that an all-granted set can skip the system
			// dialog.
			ArrayList<String> requestPermissions = checkALlPermissions(activity, all);
			if (requestPermissions.size() == 0) {
				if (mCallBack != null) {
					mCallBack.onComplete(PermissionCallBack.SUCC);
				}
			} else {
				// Requests the whole array, not just the missing permissions. The missing list is
				// used only for its size.
				activity.requestPermissions(all, REQUEST_CODE);
			}
		}
	}

	public static void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Results for other request codes return without calling the callback.
		if (requestCode == REQUEST_CODE) {
			if (allPermissionGranted(grantResults)) {
				if (mCallBack != null) {
					mCallBack.onComplete(PermissionCallBack.SUCC);
				}
			} else {
				if (mCallBack != null) {
					mCallBack.onComplete(PermissionCallBack.FAILED);
				}
			}
		}
	}

	private static ArrayList<String> checkALlPermissions(Activity activity, String[] all) {
		ArrayList<String> result = new ArrayList<String>();
		for (String permission : all) {
			int checkSelfPermission = activity.checkSelfPermission(permission);
			if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
				result.add(permission);
			}
		}
		return result;
	}

	/**
	 * Unlike requestAllPermissions, this checks only the device API level and not the target SDK.
	 * An empty array returns true.
	 */
	public static boolean checkALlPermissionsIsAllowed(Activity activity, String[] all) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		} else {
			for (String permission : all) {
				int checkSelfPermission = activity.checkSelfPermission(permission);
				if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
			return true;
		}
	}

	private static boolean allPermissionGranted(int[] grantResult) {
		// An empty result array, as delivered for a cancelled request, counts as failure.
		if (grantResult.length < 1) {
			return false;
		} else {
			for (int result : grantResult) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
			return true;
		}
	}

}
