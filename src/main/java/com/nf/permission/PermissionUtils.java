/*
 * Requests Android runtime permissions for an Activity or Fragment and reports the outcome three
 * ways: a reflective call to the host method the internal helper finds for PermissionSuccess or
 * PermissionFail and the request code, an optional CallBackInt called with 1 or 2, and an
 * NFLocation notification for the location code. Requests made through the builder or through
 * needPermission both go through requestPermissions. Only permissions not yet granted are
 * requested; if none are missing, or the internal version check returns false, success runs at
 * once. Otherwise the host forwards onRequestPermissionsResult here so the outcome is reported.
 */
package com.nf.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.nf.cinterface.CallBackInt;
import com.nf.entry.GameEntry;
import com.nf.notification.NFNotification;
import com.nf.util.NFDebug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Description:权限管理类
 *
 *
 */
public class PermissionUtils {
    /**
     * Pending callbacks keyed by request code and shared by all instances; an entry lasts from the
     * request until success or failure removes it.
     */
    private static final Map<Integer,CallBackInt> mCallBacks = new HashMap<>();
    /**
     * The Activity or Fragment that requests the permissions and receives the reflective result
     * call.
     */
    private Object object;
    private int mRequestCode;
    private String[] mPermissions;

    private PermissionUtils(Object object) {
        this.object = object;
    }

    public static PermissionUtils create (Activity activity) {
        return new PermissionUtils(activity);
    }
    public static PermissionUtils create (Fragment fragment) {
        return new PermissionUtils(fragment);
    }

    public PermissionUtils permissions(String... permissions) {
        this.mPermissions = permissions;
        return this;
    }

    public PermissionUtils addRequestCode(int requestCode){
        this.mRequestCode = requestCode;
        return this;
    }

    public void request() {
        // Uses the permissions and code set on this builder; the code is 0 if addRequestCode was
        // never called.
        requestPermissions(object, mRequestCode, mPermissions);
    }


    /**
     * 根据权限进行结果回调
     *
     * @param activity activity
     * @param request  requestCode
     */
    public static void needPermission (Activity activity, int request, String [] permissions) {
        requestPermissions(activity, request, permissions);
    }
    /**
     * 根据权限进行结果回调
     *
     * @param activity activity
     * @param request  requestCode
     */
    public static void needPermission (Activity activity, int request, String [] permissions,CallBackInt call) {
        // call is stored under request and called once, with 1 or 2, when the outcome is known.
        requestPermissions(activity, request, permissions,call);
    }
    /**
     * 根据权限进行结果回调
     *
     * @param fragment fragment
     * @param request  requestCode
     */
    public static void needPermission (Fragment fragment, int request, String[] permissions) {
        requestPermissions(fragment, request, permissions);
    }

    /**
     * 根据权限进行结果回调
     *
     * @param activity activity
     * @param request  requestCode
     */
    public static void needPermission (Activity activity, int request, String permission) {
        // The single permission is wrapped in a one-element array.
        needPermission(activity, request, new String[]{permission});
    }

    public static void needPermission (Activity activity, int request, String permission,CallBackInt call) {
        needPermission(activity, request, new String[]{permission},call);
    }
    /**
     * 根据权限进行结果回调
     *
     * @param fragment fragment
     * @param request  requestCode
     */
    public static void needPermission (Fragment fragment, int request, String permission) {
        needPermission(fragment, request, new String[]{permission});
    }

    private static void requestPermissions (Object object, int requestCode, String [] permissions) {
        requestPermissions(object, requestCode, permissions, null);
    }
    private static void requestPermissions (Object object, int requestCode, String [] permissions,CallBackInt call) {

        if(call != null){
            // First callback wins: a second request with the same code while one is still pending
            // keeps the earlier callback, and the new one is never called.
            if(!mCallBacks.containsKey(requestCode)){
                mCallBacks.put(requestCode,call);
            }
        }
        // When the internal check returns false, the success path runs at once and nothing is
        // requested.
        if (!com.nf.permission.internal.PermissionUtils.isOverMarshmallow()) {
            doExecuteSuccess(object, requestCode);
        }else {
            // Set before the system dialog appears and cleared again in doExecuteSuccess or
            // doExecuteFail.
            GameEntry.Activity().SetNotEnterBackground(true);
            List<String> deniedPermissions = com.nf.permission.internal.PermissionUtils.findDeniedPermissions(
                    com.nf.permission.internal.PermissionUtils.getActivity(object), permissions);
            // Only missing permissions are requested; for example, asking for A and B with A
            // already granted requests just B.
            if (deniedPermissions.size() > 0) {
                if (object instanceof Activity) {
                    ((Activity) object).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
                } else if (object instanceof Fragment) {
                    ((Fragment) object).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
                } else {
                    // An unsupported host gets here only when some permission is missing; if all
                    // are granted, it goes to doExecuteSuccess instead.
                    throw new IllegalArgumentException(object.getClass().getName() + " is not supported");
                }
            } else {
                doExecuteSuccess(object, requestCode);
            }
        }
    }

    /**
     * 执行申请权限成功方法
     */
    private static void doExecuteSuccess (Object activity, int requestCode) {
        // If no method matches the annotation and code, the method is null and executeMethod skips
        // it.
        Method executeMethod = com.nf.permission.internal.PermissionUtils.findMethodWithRequestCode(activity.getClass(), PermissionSuccess.class, requestCode);
        // Here the flag is cleared before the host method runs; doExecuteFail clears it after.
        GameEntry.Activity().SetNotEnterBackground(false);
        executeMethod(activity, executeMethod, requestCode);
        // The callback gets 1 and is removed, so a later request with the same code can register a
        // new one.
        if(mCallBacks.containsKey(requestCode)){
            CallBackInt call = mCallBacks.get(requestCode);
            Objects.requireNonNull(call).onCallBack(1);
            mCallBacks.remove(requestCode);
        }

        if(requestCode == PermissionType.ACCESS_FINE_LOCATION_COARSE_LOCATION){
            // Location outcomes also go out as a notification carrying the code and result as
            // strings, "99004" and "1".
            NFNotification.PushData("NFLocation","Permission",String.valueOf(requestCode),String.valueOf(1));
        }
    }

    /**
     * 执行申请权限失败方法
     */
    private static void doExecuteFail (Object activity, int requestCode) {
        Method executeMethod = com.nf.permission.internal.PermissionUtils.findMethodWithRequestCode(activity.getClass(),
                PermissionFail.class, requestCode);
        executeMethod(activity, executeMethod, requestCode);
        GameEntry.Activity().SetNotEnterBackground(false);
        if(mCallBacks.containsKey(requestCode)){
            CallBackInt call = mCallBacks.get(requestCode);
            // 2 marks failure; the entry is removed just as on success.
            Objects.requireNonNull(call).onCallBack(2);
            mCallBacks.remove(requestCode);
        }
        if(requestCode == PermissionType.ACCESS_FINE_LOCATION_COARSE_LOCATION){
            // Same notification as on success, but carrying "2".
            NFNotification.PushData("NFLocation","Permission",String.valueOf(requestCode),String.valueOf(2));
        }
    }

    /**
     * 通过反射执行方法
     */
    private static void executeMethod (Object reflectObject, Method executeMethod, int requestCode) {
        if (executeMethod != null) {
            try {
                // Lets private annotated methods be called.
                if (!executeMethod.isAccessible()) {
                    executeMethod.setAccessible(true);
                }
                // The host method gets the request code as its one argument; access and invocation
                // errors are printed, not rethrown.
                executeMethod.invoke(reflectObject, requestCode);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    public static void onRequestPermissionsResult (Activity activity, int requestCode,
                                                   String[] permissions, int[] grantResults) {
        // The host has to call this from its own onRequestPermissionsResult, or no result call,
        // callback or flag reset follows the system dialog.
        requestResult(activity, requestCode, permissions, grantResults);
    }

    public static void onRequestPermissionsResult (Fragment fragment, int requestCode,
                                                   String[] permissions, int[] grantResults) {
        requestResult(fragment, requestCode, permissions, grantResults);
    }

    private static void requestResult (Object object, int requestCode, String [] permissions, int [] grantResults) {
        // permissions and grantResults are read by index, so grantResults[i] gives the result for
        // permissions[i].
        List<String> deniedPermissions = new ArrayList<>();
        // One non-granted entry fails the whole request. An empty grantResults array, a cancelled
        // or interrupted request, grants nothing and fails as well.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        if (deniedPermissions.size() > 0 || grantResults.length == 0) {
            doExecuteFail(object, requestCode);
        } else {
            doExecuteSuccess(object, requestCode);
        }
    }

    public static boolean   checkSelfPermission(Context context, String permission) {
        // Returns false and logs the permission name when it is not granted; it never requests
        // anything.
        if (ContextCompat.checkSelfPermission(context, permission)
                != PackageManager.PERMISSION_GRANTED) {
            NFDebug.LogE("PermissionUtils checkSelfPermission miss " + permission + " permission.");
            return false;
        }
        return true;
    }

    public static void gotoPermissionSetting(Context context) {
        Intent localIntent = new Intent();
        // Needed because context may be a Context that is not an Activity, and such a context
        // cannot start an activity without a new task.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // GINGERBREAD is 9 and FROYO is 8, so the two branches cover every SDK level: 9 and up
        // open the app details screen, 8 and below use the older InstalledAppDetails class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A package URI with this app's package name selects which app's details screen opens.
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        else
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(localIntent);
    }



}
