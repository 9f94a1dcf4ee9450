// Stand-in for the runtime-permission library behind core.permission.api (not served by any
// registry): collects permissions, asks the system for them and hands the answer on.
package core.permission.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PermissionRequest {

    private static final String PREFERENCES = "core.permission.api";
    private static boolean checkMode;
    private static int requests;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    /** Kept as given; this stand-in always checks against the system. */
    public static void setCheckMode(boolean checkMode) {
        PermissionRequest.checkMode = checkMode;
    }

    public PermissionRequest addPermissions(List<String> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    /** True when one of the permissions is missing and the user told the system not to ask again. */
    public static boolean isPermanentlyDenied(Activity activity, List<String> permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
                    && !activity.shouldShowRequestPermissionRationale(permission)
                    && deniedForever(activity).contains(permission))
                return true;
        }
        return false;
    }

    /** Opens the app's own details page in Settings. */
    public static void openSettings(Activity activity, List<String> permissions) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    public void request(final PermissionCallback callback) {
        boolean all = true;
        for (String permission : permissions)
            all &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        if (all) {
            callback.onGranted(permissions, true);
            return;
        }
        final List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
        launcher.add(((ComponentActivity) activity).getActivityResultRegistry().register(
                PREFERENCES + (requests++), new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        launcher.get(0).unregister();
                        answer(result, callback);
                    }
                }));
        launcher.get(0).launch(permissions.toArray(new String[0]));
    }

    private void answer(Map<String, Boolean> result, PermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : permissions) {
            if (Boolean.TRUE.equals(result.get(permission))) {
                granted.add(permission);
            } else {
                denied.add(permission);
                never |= !activity.shouldShowRequestPermissionRationale(permission);
            }
        }
        if (never) {
            HashSet<String> forever = new HashSet<>(deniedForever(activity));
            forever.addAll(denied);
            preferences(activity).edit().putStringSet(PREFERENCES, forever).apply();
        }
        if (!granted.isEmpty())
            callback.onGranted(granted, denied.isEmpty());
        if (!denied.isEmpty())
            callback.onDenied(denied, never);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static Set<String> deniedForever(Context context) {
        return preferences(context).getStringSet(PREFERENCES, new HashSet<String>());
    }
}
