/*
 * Stand-in for React Native (com.facebook.react), whose JS engine and renderer are native
 * libraries that cannot load here: only what the customer-service window calls.
 * The context keeps its native modules, one a name, and each call to the page's script modules in
 * scriptCalls ("module.method args"), where a run can read them.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {
    public static final List<String> scriptCalls = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
    private volatile Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /** Refuses a module whose name is taken, unless it may override the one there. */
    public synchronized void addNativeModules(List<NativeModule> modules) {
        for (NativeModule module : modules) {
            if (nativeModules.containsKey(module.getName()) && !module.canOverrideExistingModule()) {
                throw new IllegalStateException("Native module " + module.getName() + " is registered already");
            }
            nativeModules.put(module.getName(), module);
        }
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public synchronized <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : nativeModules.values()) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }

    public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        scriptCalls.add(jsInterface.getSimpleName() + "." + method.getName() + " " + Arrays.toString(args));
                        return null;
                    }
                }));
    }
}
