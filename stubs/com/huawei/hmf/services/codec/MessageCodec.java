// Stand-in for the HMF module framework's message codec (library code that is not available here).
package com.huawei.hmf.services.codec;

import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.hmf.services.ui.internal.PojoGenerator;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Copies an object's instance fields (static, transient and synthetic ones aside) into a Bundle
 * under their names, and back. For an interface protocol the values of its {@link PojoGenerator}
 * are copied instead.
 */
public class MessageCodec {
    public Bundle encode(Object object, Bundle bundle) {
        PojoGenerator<?> generator = PojoGenerator.of(object);
        if (generator != null) {
            for (Map.Entry<String, Object> value : generator.getValues().entrySet()) {
                put(bundle, value.getKey(), value.getValue());
            }
        } else if (object != null) {
            try {
                for (Field field : fields(object.getClass())) {
                    put(bundle, field.getName(), field.get(object));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return bundle;
    }

    /**
     * Sets each field (for a {@link PojoGenerator}: each value of its interface) whose name the
     * bundle holds; returns the object.
     */
    public <T> T decode(Bundle bundle, T object) {
        if (bundle == null) {
            return object;
        }
        if (object instanceof PojoGenerator) {
            PojoGenerator<?> generator = (PojoGenerator<?>) object;
            for (Method method : generator.getProtocol().getMethods()) {
                String name = PojoGenerator.propertyOf(method);
                if (name != null && bundle.containsKey(name)) {
                    generator.getValues().put(name, bundle.get(name));
                }
            }
            return object;
        }
        try {
            for (Field field : fields(object.getClass())) {
                if (bundle.containsKey(field.getName())) {
                    field.set(object, bundle.get(field.getName()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static void put(Bundle bundle, String key, Object value) {
        if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value == null || value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            throw new IllegalArgumentException("cannot encode " + key + ": " + value.getClass().getName());
        }
    }
}
