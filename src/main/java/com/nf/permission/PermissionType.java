/*
 * Groups int request codes for permission requests; the annotation is kept only in source, while
 * its fields are ordinary constants any class can read.
 */
package com.nf.permission;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 权限类型类，主要用于各种权限操作使用
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PermissionType {



    int REQUEST_CODE_MORE = 99000;
    int REQUEST_CODE_VIBRATE = 99001;
    int REQUEST_CODE_READ_EXTERNAL_STORAGE = 99002;
    int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 99003;
    int ACCESS_FINE_LOCATION_COARSE_LOCATION = 99004;
    int RECEIVE_BOOT_COMPLETED = 99005;  // 开机自启动
    int POST_NOTIFICATIONS = 99006;
    int UPDATE_REQUEST_CODE = 99007;

    int READ_MEDIA_IMAGES = 99008;

    /**
     * Stands apart from the 99000 to 99008 block used by the other codes.
     */
    int Vibrate = 1001;

}
