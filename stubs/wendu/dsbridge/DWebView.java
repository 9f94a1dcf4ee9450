// Stand-in for the DSBridge JS bridge library (not served by any registry): a WebView whose page
// reaches the registered native objects by "name.method" through one JavaScript interface.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import js.callback.Callback;

import org.json.JSONArray;
import org.json.JSONObject;

public class DWebView extends WebView {

    /** The page calls window._dsbridge.call("name.method", '{"data": argument, "callback": "fn"}'). */
    public static final String BRIDGE_NAME = "_dsbridge";

    private final Map<String, Object> objects = new LinkedHashMap<>();

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(this, BRIDGE_NAME);
    }

    public void addJavascriptObject(Object object, String name) {
        objects.put(name, object);
    }

    public Set<String> getJavascriptObjectNames() {
        return objects.keySet();
    }

    /**
     * Calls the object's @JavascriptInterface method taking (Object) or (Object, Callback); the
     * Callback answers the page function named by "callback". Answers {"code": 0, "data": return
     * value}, or {"code": -1, "data": message} for an unknown name or method, bad JSON or a failure.
     */
    @JavascriptInterface
    public String call(String method, String args) {
        JSONObject answer = new JSONObject();
        try {
            int dot = method.lastIndexOf('.');
            Object target = dot < 0 ? null : objects.get(method.substring(0, dot));
            if (target == null)
                throw new NoSuchMethodException("no object for " + method);
            JSONObject json = new JSONObject(args == null || args.isEmpty() ? "{}" : args);
            Object data = json.isNull("data") ? null : json.get("data");
            String name = method.substring(dot + 1);
            Method async = find(target, name, Object.class, Callback.class);
            Method sync = find(target, name, Object.class);
            Object result;
            if (async != null)
                result = async.invoke(target, data, reply(json.optString("callback")));
            else if (sync != null)
                result = sync.invoke(target, data);
            else
                throw new NoSuchMethodException("no method " + method);
            answer.put("code", 0).put("data", JSONObject.wrap(result));
        } catch (InvocationTargetException e) {
            fail(answer, e.getCause());
        } catch (Exception e) {
            fail(answer, e);
        }
        return answer.toString();
    }

    /** Calls the page's global function name with args, when the page defines it. */
    public void callHandler(String name, Object[] args) {
        // Unlike DSBridge, whose callHandler sends the call through
        // window._handleMessageFromNative to a handler the page registered, this stub calls a
        // global function of that name directly, and only when the page defines one.
        evaluate("window." + name + " && " + name + "(" + arguments(args) + ")");
    }

    private static Method find(Object target, String name, Class<?>... types) {
        try {
            Method method = target.getClass().getMethod(name, types);
            return method.isAnnotationPresent(JavascriptInterface.class) ? method : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static void fail(JSONObject answer, Throwable error) {
        try {
            answer.put("code", -1).put("data", String.valueOf(error));
        } catch (Exception ignored) {
            // keys and values here are always valid
        }
    }

    private Callback<Object> reply(final String function) {
        return new Callback<Object>() {
            @Override
            public void onResult(Object value) {
                evaluate(function + "(" + arguments(value) + "); delete window." + function);
            }

            @Override
            public void onEvent(Object value) {
                evaluate(function + "(" + arguments(value) + ")");
            }
        };
    }

    /** The values as a JavaScript argument list. */
    private static String arguments(Object... values) {
        String list = new JSONArray(Arrays.asList(values)).toString();
        return list.substring(1, list.length() - 1);
    }

    /** Runs the script on the UI thread, where the WebView lives. */
    private void evaluate(final String script) {
        Log.d(BRIDGE_NAME, script);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }
}
