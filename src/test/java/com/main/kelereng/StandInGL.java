/*
 * Gives tests a GL11 built as a dynamic proxy, so every interface method reaches one handler. The
 * handler answers glGenTextures and the Object methods itself. Every other call gets the default
 * of its return type. Each create() call makes its own proxy with its own id counter.
 */
package com.main.kelereng;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import javax.microedition.khronos.opengles.GL11;

// Stand-in for the device's OpenGL ES 1.1 (Robolectric has none): draws nothing,
// hands out increasing texture ids, and answers every other call with 0, false or null.
public class StandInGL {
    public static GL11 create() {
        // This is a one-element array so the lambda can bump a counter it captures. Starting at 1
        // keeps 0, which OpenGL reserves for no texture, out of the ids handed out.
        int[] nextId = {1};
        return (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] {GL11.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "glGenTextures":
                    int n = (Integer) args[0];
                    // In the array form glGenTextures(n, textures, offset), ids fill slots offset
                    // to offset+n-1. With n = 2, offset 3 and the counter at 1, textures[3] = 1,
                    // textures[4] = 2 and the counter ends at 3. The IntBuffer form has no offset
                    // argument, so put writes at the buffer's position and advances it.
                    for (int i = 0; i < n; i++) {
                        if (args[1] instanceof int[]) {
                            ((int[]) args[1])[(Integer) args[2] + i] = nextId[0]++;
                        } else {
                            ((IntBuffer) args[1]).put(nextId[0]++);
                        }
                    }
                    return null;
                case "toString":
                    return "StandInGL";
                case "hashCode":
                    // Object's methods also reach the handler. Answering them by identity lets the
                    // proxy sit in hash collections and print readably, where the fallback below
                    // would give 0, false or null.
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
            }
            Class<?> type = method.getReturnType();
            // A one-element array of a primitive type holds that type's zero, so element 0 is the
            // boxed 0, 0L, 0f, false or '\0'. Returning null for a primitive result would make the
            // proxy throw NullPointerException, but null is right for void and object results.
            return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
        });
    }
}
