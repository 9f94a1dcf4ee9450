/*
 * Hosts a full-screen bridged WebView that loads the web app, exposes every plugin loaded by
 * H5XApplication plus a toast plugin to JavaScript, and forwards start and stop events to the
 * page. Web file-chooser requests go to a single-image picker: onShowFileChooser stores the
 * callback, openPictureSelector launches the picker under code 21611, and onActivityResult, after
 * offering the result to each plugin, turns the first picked item into a URI for the stored
 * callback and clears it. Back presses walk web history first, then need a second press within two
 * seconds to exit.
 */
package uni.UNI44A9708;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.PermissionChecker;

import com.h5x.plugin.H5XPlugin;
import com.h5x.plugin.engine.ImageEngineFactory;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dralarix.h5x.ToastPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.DWebView;

public class H5XActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate; onBackPressed, onStart and onStop dereference it, so they rely on
     * onCreate having run.
     */
    public DWebView webView;
    public View reloadButton;

    public ValueCallback<Uri> fileCallback;
    /**
     * Pending callback of the page's file chooser, set in onShowFileChooser and set back to null
     * once a result or cancellation is delivered.
     */
    public ValueCallback<Uri[]> fileCallbackArray;

    /**
     * Time in milliseconds of the last back press that showed the exit hint; -1 means none yet.
     */
    public long lastBackPressTime = -1;

    /**
     * Runtime permissions that requestMissingPermissions checks at startup.
     */
    public final String[] permissions = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Gathers the entries of permissions not yet granted and requests them under code 200. Below
     * API 23, where requestPermissions cannot be called, it reports each missing permission as
     * granted straight to onRequestPermissionsResult, so both paths end in the same callback.
     * Example: with only location missing, a one-element array is requested or reported.
     */
    public void requestMissingPermissions() {
        ArrayList<String> permissionsRequest = new ArrayList<>(permissions.length);
        for (int i = 0; i < permissions.length; i++) {
            if (PermissionChecker.checkCallingOrSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED)
                permissionsRequest.add(permissions[i]);
        }
        // 需要申请权限
        if (permissionsRequest.size() > 0) {
            String[] permissionsRequestArray = new String[permissionsRequest.size()];
            permissionsRequest.toArray(permissionsRequestArray);
            // 注意当SDK < 23 时不能调用requestPermissions方法
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(permissionsRequestArray, 200);
            else {
                int[] permissionsRequestFakeResultArray = new int[permissionsRequestArray.length];
                for (int i = 0; i < permissionsRequestFakeResultArray.length; i++)
                    permissionsRequestFakeResultArray[i] = PackageManager.PERMISSION_GRANTED;
                onRequestPermissionsResult(
                        200,
                        permissionsRequestArray,
                        permissionsRequestFakeResultArray
                );
            }
        }
    }

    /**
     * Answers the array-style chooser with the first selected item only, or null when nothing was
     * picked; clears fileCallbackArray after delivering.
     */
    public final void handleAboveResult(int requestCode, Intent data) {
        Log.e("DevUser", "返回调用方法--chooseAbove");
        // The picker runs in single mode, so only element 0 of the returned selection is used.
        List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
        Uri[] uriArray = null;
        if (result != null && result.size() > 0) {
            LocalMedia media = result.get(0);
            String path = media.getPath();
            Uri uri;
            // Paths accepted by PictureMimeType.isContent are parsed as URI strings; any other path is
            // wrapped as a file URI.
            if (PictureMimeType.isContent(path))
                uri = Uri.parse(path);
            else
                uri = Uri.fromFile(new File(path));
            uriArray = new Uri[]{uri};
        }
        // A null array is still delivered, so the WebView learns the chooser ended with no file.
        fileCallbackArray.onReceiveValue(uriArray);
        fileCallbackArray = null;
    }

    /**
     * Single-URI counterpart of handleAboveResult: same first-item conversion, delivered as one
     * Uri or null to fileCallback, which is then cleared. The requestCode argument is not read.
     */
    public final void handleBelowResult(int requestCode, Intent data) {
        Log.e("DevUser", "返回调用方法--chooseBelow");
        List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
        Uri uri = null;
        if (result != null && result.size() > 0) {
            LocalMedia media = result.get(0);
            String path = media.getPath();
            if (PictureMimeType.isContent(path)) {
                uri = Uri.parse(path);
            } else {
                uri = Uri.fromFile(new File(path));
            }
        }
        fileCallback.onReceiveValue(uri);
        fileCallback = null;
    }

    public final void openPictureSelector() {
        // Images only, single selection, with a camera entry, so at most one item comes back under
        // code 21611.
        PictureSelectionModel model = PictureSelector.create(this).openGallery(PictureMimeType.ofImage());
        model.selectionMode(PictureConfig.SINGLE);
        model.isCamera(true);
        model.imageEngine(ImageEngineFactory.create());
        // 21611 is the request code handled in onActivityResult
        model.forResult(21611);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Plugins see every result first, in list order; the first returning true consumes it and
        // the method returns early, skipping both chooser handling and super.onActivityResult.
        H5XApplication app = (H5XApplication) getApplication();
        for (H5XPlugin plugin: app.plugins)
            if (plugin.onActivityResult(requestCode, resultCode, data))
                return;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A successful picker result goes to whichever chooser callback is pending, the
                // single-URI one taking precedence.
                case 21611:
                    if (fileCallback != null)
                        handleBelowResult(resultCode, data);
                    else if (fileCallbackArray != null)
                        handleAboveResult(resultCode, data);
                    else {
                        if (fileCallback != null)
                            fileCallback.onReceiveValue(null);
                        if (fileCallbackArray != null)
                            fileCallbackArray.onReceiveValue(null);
                        Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Any other successful request code answers a pending chooser with null and clears
                // both fields, so a later chooser never finds a stale callback.
                default:
                    if (fileCallback != null)
                        fileCallback.onReceiveValue(null);
                    if (fileCallbackArray != null)
                        fileCallbackArray.onReceiveValue(null);
                    fileCallback = null;
                    fileCallbackArray = null;
                    break;
            }
        }
        else {
            // Cancelled or failed results also answer a pending chooser with null, so the page is
            // not left waiting on it.
            if (fileCallback != null)
                fileCallback.onReceiveValue(null);
            if (fileCallbackArray != null)
                fileCallbackArray.onReceiveValue(null);
            fileCallback = null;
            fileCallbackArray = null;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Web history is used up before the exit logic applies.
        if (this.webView.canGoBack())
            this.webView.goBack();
        else {
            long currentTime = System.currentTimeMillis();
            // Example: a press at 10000 ms shows the hint; one at 11500 ms (1500 < 2000) exits,
            // while one at 12500 ms shows the hint again and restarts the window.
            if (lastBackPressTime == -1 || currentTime - lastBackPressTime >= 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentTime;
            }
            else
                super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this stays ahead of the
        // layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.h5x_webview);
        requestMissingPermissions();
        reloadButton = findViewById(R.id.h5x_webview_reload);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5XActivity.this.webView.reload();
            }
        });
        webView = findViewById(R.id.h5x_webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                // Sets a global flag in the page after each finished load so page scripts can
                // check that loading completed.
                H5XActivity.this.webView.evaluateJavascript("h5xready = true;", null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Only the array callback is stored; returning true tells the WebView the chooser
                // is handled and the callback will be answered later.
                H5XActivity.this.fileCallbackArray = filePathCallback;
                openPictureSelector();
                return true;
            }
        });
        H5XApplication app = (H5XApplication) getApplication();
        // Each plugin is bound to this activity and WebView and registered under its configured
        // name as a JavaScript namespace, before loadUrl so the page can find it.
        for (H5XPlugin plugin: app.plugins) {
            plugin.setActivity(this);
            plugin.setDWebView(webView);
            webView.addJavascriptObject(plugin, plugin.getName());
        }
        // The toast plugin is built here rather than from plugins.json and is always registered
        // under the name toast.
        H5XPlugin toast = new ToastPlugin();
        toast.setName("toast");
        toast.setActivity(this);
        toast.setDWebView(webView);
        webView.addJavascriptObject(toast, toast.getName());
        webView.loadUrl("https://h5.webapp.example/h5");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 200:
                ArrayList<String> permissionsDeny = new ArrayList<>(this.permissions.length);
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                        permissionsDeny.add(permissions[i]);
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Calls a page-side handler named onStart with no arguments; onStop mirrors this.
        webView.callHandler("onStart", new Object[0]);
    }

    @Override
    public void onStop() {
        super.onStop();
        webView.callHandler("onStop", new Object[0]);
    }
}
