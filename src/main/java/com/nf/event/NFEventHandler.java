package com.nf.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls a subscriber's handler, a method (private ones included) that takes one NFEvent, found by
 * name on the target's class or its superclasses.
 */
public class NFEventHandler {
    private final Object mTarget;
    private final Method mMethod;

    public NFEventHandler(Object target, String methodName) {
        mTarget = target;
        mMethod = findMethod(target.getClass(), methodName);
    }

    private static Method findMethod(Class<?> clazz, String methodName) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(methodName, NFEvent.class);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no " + methodName + "(NFEvent)");
    }

    public void handleEvent(NFEvent event) {
        getHandleEvent(event);
    }

    /**
     * Returns what the handler returns (null for a void handler); its exception reaches the
     * caller unwrapped where unchecked.
     */
    public Object getHandleEvent(NFEvent event) {
        try {
            return mMethod.invoke(mTarget, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
