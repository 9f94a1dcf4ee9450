/*
 * Holds the process-wide settings that AdBridge.prepare reads, and asks an activity for the SDK's
 * runtime permissions.
 */
package com.pelvavik.fusionsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide SDK settings, and the SDK's permission request.
 */
public class FusionNative {

    /**
     * Read by AdBridge.prepare, so set them before init.
     */
    public static boolean sSecondaryConfirm;
    public static String sTempUserId;

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Asks an activity for the permissions the SDK needs that are not granted yet; any other
     * context cannot ask.
     */
    public static void requestPermissionIfNecessary(Context context) {
        if (!(context instanceof Activity))
            return;
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            // Only permissions not yet granted are collected; when all are granted no request is
            // made and no dialog appears.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        if (!missing.isEmpty())
            ((Activity) context).requestPermissions(missing.toArray(new String[0]), 1024);
    }
}
