/*
 * Helpers for runtime permission requests: which permissions are still denied, the activity behind
 * a fragment or activity, and the method to run for a request code. findMethodWithRequestCode
 * reads codes only from PermissionSuccess and PermissionFail.
 */
package com.nf.permission.internal;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.nf.permission.PermissionFail;
import com.nf.permission.PermissionSuccess;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Runtime permissions exist from Android 6.0 (API 23); below that they are granted at install.
     */
    public static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Keeps the order of the given permissions; an empty array gives an empty list.
     */
    public static List<String> findDeniedPermissions(Activity activity, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Anything that is neither a Fragment nor an Activity fails the cast with ClassCastException;
     * a detached fragment yields null.
     */
    public static Activity getActivity(Object object) {
        if (object instanceof Fragment) {
            return ((Fragment) object).getActivity();
        }
        return (Activity) object;
    }

    /**
     * The method of clazz carrying the annotation with this request code, or null.
     */
    public static <A extends Annotation> Method findMethodWithRequestCode(Class<?> clazz, Class<A> annotation, int requestCode) {
        // getDeclaredMethods sees only clazz's own methods, not inherited ones; with two methods
        // sharing a code, reflection order picks the one returned.
        for (Method method : clazz.getDeclaredMethods()) {
            A a = method.getAnnotation(annotation);
            if (a != null && requestCode(a) == requestCode) {
                return method;
            }
        }
        return null;
    }

    /**
     * -1 for any other annotation type, so such an annotation matches only the request code -1.
     */
    private static int requestCode(Annotation a) {
        if (a instanceof PermissionSuccess) return ((PermissionSuccess) a).requestCode();
        if (a instanceof PermissionFail) return ((PermissionFail) a).requestCode();
        return -1;
    }
}
