/*
 * Requests Android runtime permissions and reports a single SUCC or FAILED code through a callback
 * kept in a static field. requestAllPermissions stores the callback. It answers at once when the
 * device or target SDK is old or every permission is already granted; otherwise it asks the
 * system. The host activity must then forward its onRequestPermissionsResult to the static method
 * here, which answers only for this class's request code. checkALlPermissionsIsAllowed is a
 * separate synchronous check that never touches the callback.
 */
package com.dh.base.commutils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

/**
 * 权限请求工具类
 */
public class PermissionUtl {
    /**
     * Passed to requestPermissions and compared in onRequestPermissionsResult, so results of other
     * requests never fire the callback.
     */
    private static final int REQUEST_CODE = 1023093091;//权限请求的识别码

    /**
     * Only one callback is held; calling requestAllPermissions again before a result arrives
     * replaces it, and the pending result goes to the newer callback.
     */
    private static PermissionCallBack mCallBack;//回调接口

    public static void requestAllPermissions(Activity activity,String[] permissions,PermissionCallBack callBack){
        mCallBack = callBack;
        // Runtime permissions apply only when the device runs API 23 or higher and the app also
        // targets at least API 23; otherwise success is reported without any check.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M||activity.getApplicationInfo().targetSdkVersion<Build.VERSION_CODES.M){
            //6.0以下不需要动态获取权限
            if(mCallBack!=null){
                mCallBack.onComplete(PermissionCallBack.SUCC);
            }
        }else{
            ArrayList<String> noPermissions = checkALlPermissions(activity,permissions);
            // When any permission is missing, the whole permissions array is requested, not just
            // the missing ones, and the answer arrives later through onRequestPermissionsResult.
            if(noPermissions.size()==0){
                //说明都已经获取权限了
                if(mCallBack!=null){
                    mCallBack.onComplete(PermissionCallBack.SUCC);
                }
            }else{
                //说明有权限未允许
                activity.requestPermissions(permissions,REQUEST_CODE);
            }
        }
    }

    public static void onRequestPermissionsResult(int requestCode,

                                           String[] permissions,

                                           int[] grantResults){
        if(requestCode==REQUEST_CODE){
            if(allPermissionGranted(grantResults)){
                //全部允许
                if(mCallBack!=null){
                    mCallBack.onComplete(PermissionCallBack.SUCC);
                }
            }else{
                //有拒绝

                if(mCallBack!=null){
                    mCallBack.onComplete(PermissionCallBack.FAILED);
                }
            }
        }
    }

    //检查多个权限是否允许
    private static ArrayList<String> checkALlPermissions(Activity activity, String[] permissions){
        // Collects every permission not yet granted; an empty result means all are granted.
        ArrayList<String> noPermissions = new ArrayList<>();
        for(String permission:permissions){
            //检查该权限是否已经获取
            if(activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {//这个是成功的返回状态值
                //如果没有授予该权限，就去提示用户请求
                noPermissions.add(permission);
            }
        }
        return noPermissions;
    }

    //查看多个权限是否全部允许
    public static boolean checkALlPermissionsIsAllowed(Activity activity,String[] permissions){
        // Below API 23 this returns true without checking; an empty permissions array also yields
        // true.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            for(String permission:permissions){
                //检查该权限是否已经获取
                if(activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {//这个是成功的返回状态值
                    //说明有一个为获准
                    return false;
                }
            }
        }
        return true;
    }

    //在允许权限的回调里面检查权限是否都允许
    private static boolean allPermissionGranted(int[] grantResults){
        // An empty result array counts as a refusal, so the callback receives FAILED.
        if(grantResults.length<1){
            //说明没有请求权限
            return false;
        }else{
            for(int result:grantResults){
                if(result!=PackageManager.PERMISSION_GRANTED){
                    //说明有权限没允许
                    return false;
                }
            }
        }
        //说明都允许了权限了
        return true;
    }

    public interface PermissionCallBack{
        int SUCC = 1;
        int FAILED = -1;

        void onComplete(int result);
    }
}
