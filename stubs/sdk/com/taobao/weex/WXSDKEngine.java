// Stand-in for weex (uni-app SDK): keeps the registered native modules by name, and
// invokeModuleMethod plays the mini program's part, JavaScript calling a module's @UniJSMethod.
package com.taobao.weex;

import android.content.Context;

import com.taobao.weex.common.WXException;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

public class WXSDKEngine {
    private static final Map<String, Class<?>> modules = new HashMap<>();

    public static void registerModule(String name, Class<?> moduleClass) throws WXException {
        if (name == null || name.isEmpty() || moduleClass == null || !UniModule.class.isAssignableFrom(moduleClass)) {
            throw new WXException("cannot register module " + name);
        }
        modules.put(name, moduleClass);
    }

    /**
     * Makes a new instance of the module registered as moduleName, bound to a mini program running
     * in ctx, and calls its @UniJSMethod named methodName with args (a String given for a
     * JSONObject parameter is parsed, anything given for a String parameter is passed as text).
     * Runs on the calling thread. Returns the instance, which keeps the last global event fired.
     */
    public static UniSDKInstance invokeModuleMethod(Context ctx, String moduleName, String methodName, Object... args) {
        Class<?> moduleClass = modules.get(moduleName);
        if (moduleClass == null) {
            throw new IllegalArgumentException("module not registered: " + moduleName);
        }
        UniSDKInstance instance = new UniSDKInstance(ctx);
        try {
            Object module = moduleClass.newInstance();
            Field field = UniModule.class.getDeclaredField("mUniSDKInstance");
            field.setAccessible(true);
            field.set(module, instance);
            for (Method method : moduleClass.getMethods()) {
                if (method.getName().equals(methodName) && method.isAnnotationPresent(UniJSMethod.class)
                        && method.getParameterTypes().length == args.length) {
                    Class<?>[] types = method.getParameterTypes();
                    Object[] values = new Object[args.length];
                    for (int i = 0; i < args.length; i++) {
                        values[i] = args[i];
                        if (types[i] == JSONObject.class && args[i] instanceof String) {
                            values[i] = new JSONObject((String) args[i]);
                        } else if (types[i] == String.class && args[i] != null) {
                            values[i] = args[i].toString();
                        }
                    }
                    method.invoke(module, values);
                    return instance;
                }
            }
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (InstantiationException | IllegalAccessException | NoSuchFieldException | JSONException e) {
            throw new RuntimeException(e);
        }
        throw new IllegalArgumentException("no @UniJSMethod " + methodName + " with " + args.length + " arguments in " + moduleName);
    }
}
