// Stand-in for React Native, whose served package can't run here (its bridge loads Android native
// libraries): just the members the app uses.
// It holds the registered native modules, calls them as JavaScript does (by module and method name,
// @ReactMethod only) and records the events sent to JavaScript.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ReactApplicationContext extends ContextWrapper {
    private final Map<String, NativeModule> modules = new HashMap<>();
    private final DeviceEventManagerModule.Recorder emitter = new DeviceEventManagerModule.Recorder();

    public ReactApplicationContext(Context base) {
        super(base);
    }

    public void registerNativeModule(NativeModule module) {
        modules.put(module.getName(), module);
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(emitter);
    }

    public DeviceEventManagerModule.Recorder getEmitter() {
        return emitter;
    }

    /** What JavaScript's NativeModules.[module].[method](args) does. */
    public void callNativeMethod(String moduleName, String methodName, Object... args) throws Exception {
        NativeModule module = modules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("No native module " + moduleName);
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                method.invoke(module, args);
                return;
            }
        }
        throw new IllegalArgumentException("No @ReactMethod " + moduleName + "." + methodName);
    }
}
