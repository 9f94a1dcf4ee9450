/*
 * Calls a named static method by reflection and turns every failure into a logged null.
 */
package com.pelvavik.fusionsdk;

import android.content.Context;
import android.util.Log;

/**
 * Calls the ad plugin's static methods by reflection, so the SDK runs without the plugin on the
 * class path.
 */
public class PluginInvoker {

    /**
     * Returns the method's result, or null when the class or method is missing or the call fails.
     */
    public static Object invoke(Context context, String className, String methodName, Class<?>[] types, Object... args) {
        try {
            ClassLoader loader = context != null ? context.getClassLoader() : PluginInvoker.class.getClassLoader();
            // Invoking with a null target works only for static methods, and getMethod finds only
            // public ones; an exception thrown inside the plugin method also lands in the catch.
            return Class.forName(className, true, loader).getMethod(methodName, types).invoke(null, args);
        } catch (Exception e) {
            Log.e("PluginInvoker", className + "." + methodName, e);
            return null;
        }
    }
}
