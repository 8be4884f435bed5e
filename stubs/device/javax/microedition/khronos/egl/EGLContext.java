/*
 * Stand-in for the device's EGL (android-all's EGLContext, whose EGLImpl is native), on the test and
 * run class path only. getEGL() answers with an EGL10 that reports one config, no current display
 * or context, success, and true, 0 or null for everything else. Nothing is drawn.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[]{EGL10.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "eglChooseConfig":
                        if (args[4] != null) ((int[]) args[4])[0] = 1;
                        return true;
                    case "eglGetCurrentContext":
                        return EGL10.EGL_NO_CONTEXT;
                    case "eglGetCurrentDisplay":
                        return EGL10.EGL_NO_DISPLAY;
                    case "eglGetError":
                        return EGL10.EGL_SUCCESS;
                }
                Class<?> type = method.getReturnType();
                if (type == boolean.class) return true;
                if (type == int.class) return 0;
                return null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
