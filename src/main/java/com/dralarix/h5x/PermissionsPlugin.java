package com.dralarix.h5x;

import android.Manifest;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.NonNull;

import core.permission.api.PermissionCallback;
import core.permission.api.PermissionRequest;
import com.h5x.plugin.H5XPlugin;

import js.callback.Callback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionsPlugin extends H5XPlugin {
	@SuppressWarnings("unused")
	@JavascriptInterface
	public void request(Object args, final Callback<JSONObject> handler) {
		PermissionRequest.setCheckMode(true);
		final Map<String, Object> result = new HashMap<>();
		List<String> permissions = new ArrayList<>();
		permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		permissions.add(Manifest.permission.READ_PHONE_STATE);
		// All four permissions are checked and requested as one group.
		permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// 权限已被永久拒绝时提示并跳转到设置页
		if (PermissionRequest.isPermanentlyDenied(activity(), permissions)) {
			Toast.makeText(activity(),"请打开相关权限",Toast.LENGTH_SHORT).show();
			PermissionRequest.openSettings(activity(), permissions);
			// Returns without requesting, so no callback fills result or answers the page in this case.
			return;
		}
		PermissionRequest permission = PermissionRequest.with(activity());
		permission.addPermissions(permissions);
		permission.request(new PermissionCallback() {
			@Override
			public void onDenied(@NonNull List<String> permissions, boolean never) {
				result.put("status", -1);
				result.put("data", "onDenied");
				handler.onResult(new JSONObject(result));
			}

			@Override
			public void onGranted(@NonNull List<String> permissions, boolean guaranteed) {
				// Status 0 is set and sent only when guaranteed is true. Any other grant is recorded
				// like a denial, with status -1, and onDenied follows it and sends it.
				if (guaranteed) {
					result.put("status", 0);
					result.put("data", "onGranted");
					handler.onResult(new JSONObject(result));
				} else {
					result.put("status", -1);
					result.put("data", "onDenied");
				}
			}
		});
	}
}
