// Stand-in for the xUtils library class ViewUtils, written for this app.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * Fills the @ViewInject fields of an object (its class and superclasses up to the framework
 * classes) with the views of the given ids.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        injectFields(activity, activity, null);
    }

    public static void inject(Object handler, View view) {
        injectFields(handler, null, view);
    }

    private static void injectFields(Object handler, Activity activity, View root) {
        Class<?> cls = handler.getClass();
        while (cls != null && !isFrameworkClass(cls.getName())) {
            for (Field field : cls.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = activity != null ? activity.findViewById(inject.value())
                        : root.findViewById(inject.value());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("cannot inject " + field, e);
                }
            }
            cls = cls.getSuperclass();
        }
    }

    private static boolean isFrameworkClass(String name) {
        return name.startsWith("android.") || name.startsWith("java.")
                || name.startsWith("javax.");
    }
}
