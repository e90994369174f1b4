/*
 * Binds views by reflection. inject walks the target's classes from the topmost non-framework
 * superclass down. It assigns each annotated field the view found under the root and attaches
 * click listeners that call the annotated methods reflectively. A missing view is only logged as a
 * warning, while a reflective access failure becomes an IllegalStateException.
 */
package cn.velmeria.doctorlibrary.viewinject;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import cn.velmeria.doctorlibrary.util.log.Logger;

/**
 * Binds the {@link FindViewById} fields and {@link OnClick} methods of a target (an activity,
 * dialog, fragment, view or view holder, and its superclasses) to the views under a root view.
 */
public final class ViewInjecter {

    private static final String TAG = "ViewInjecter";

    private ViewInjecter() {
    }

    /**
     * Injects an activity from its own content view; call it after setContentView.
     */
    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    /**
     * Injects a dialog from its own content view; call it after setContentView.
     */
    public static void inject(Dialog dialog) {
        inject(dialog, dialog.getWindow().getDecorView());
    }

    /**
     * Injects target from the views found under root.
     */
    public static void inject(Object target, View root) {
        // Superclasses first, so a binding declared lower in the hierarchy wins.
        for (Class<?> clazz : hierarchy(target.getClass())) {
            // getDeclaredFields returns only the fields declared in this class, private ones
            // included. That is why each class in the hierarchy is scanned on its own.
            for (Field field : clazz.getDeclaredFields()) {
                FindViewById findViewById = field.getAnnotation(FindViewById.class);
                if (findViewById == null) {
                    continue;
                }
                // When no view has this id, the field is left untouched and keeps whatever value
                // it already had.
                View view = root.findViewById(findViewById.value());
                if (view == null) {
                    Logger.W(TAG, clazz.getSimpleName() + "#" + field.getName() + ": no view found");
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // A field whose type cannot hold the found view makes field.set throw
                    // IllegalArgumentException. That exception is not caught here, so it
                    // propagates out of inject.
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(clazz.getName() + "#" + field.getName(), e);
                }
            }
            for (Method method : clazz.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                method.setAccessible(true);
                for (int id : onClick.value()) {
                    View view = root.findViewById(id);
                    if (view == null) {
                        Logger.W(TAG, clazz.getSimpleName() + "#" + method.getName() + ": no view found");
                        continue;
                    }
                    // setOnClickListener replaces any earlier listener, so when two bindings name
                    // the same id, only the last one processed stays active.
                    view.setOnClickListener(v -> invoke(target, method, v));
                }
            }
        }
    }

    /**
     * The arguments are chosen by parameter count alone: a method with no parameters gets none,
     * and any other method gets the clicked view. A handler must therefore take nothing or a
     * single View.
     */
    private static void invoke(Object target, Method method, View view) {
        try {
            if (method.getParameterTypes().length == 0) {
                method.invoke(target);
            } else {
                method.invoke(target, view);
            }
        } catch (InvocationTargetException e) {
            // The handler's own runtime exception or Error is rethrown with its original type.
            // Only checked exceptions are wrapped.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The target's own classes, topmost first, without the framework classes.
     */
    private static List<Class<?>> hierarchy(Class<?> clazz) {
        List<Class<?>> classes = new ArrayList<>();
        while (clazz != null && !isFramework(clazz.getName())) {
            // Each class is prepended, so the list runs from the topmost class down. For example,
            // MyActivity extending BaseActivity extending AppCompatActivity yields [BaseActivity,
            // MyActivity]. The walk stops at the first framework class and never reaches the
            // classes above it.
            classes.add(0, clazz);
            clazz = clazz.getSuperclass();
        }
        return classes;
    }

    /**
     * This is a plain prefix test on the fully qualified name. A library class outside these
     * packages, and its superclasses up to the first framework class, are still scanned.
     */
    private static boolean isFramework(String name) {
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")
                || name.startsWith("javax.");
    }
}
