// Stand-in for the HMF module framework's injector (library code that is not available here).
package com.huawei.hmf.services.inject;

import com.huawei.hmf.services.ui.internal.PojoGenerator;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Fills each empty field (for a {@link PojoGenerator}: each unset value of its interface) whose
 * type the registry binds with a new instance of the bound class.
 */
public class ModuleInjection {
    private final InjectBindingRegistry registry;

    public ModuleInjection(InjectBindingRegistry registry) {
        this.registry = registry;
    }

    public Object inject(Object object) {
        try {
            if (object instanceof PojoGenerator) {
                PojoGenerator<?> generator = (PojoGenerator<?>) object;
                for (Method method : generator.getProtocol().getMethods()) {
                    String name = PojoGenerator.propertyOf(method);
                    if (name != null && method.getParameterTypes().length == 0
                            && generator.getValues().get(name) == null) {
                        Object value = create(method.getReturnType(), object);
                        if (value != null) {
                            generator.getValues().put(name, value);
                        }
                    }
                }
                return object;
            }
            for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(object) == null ? create(field.getType(), object) : null;
                    if (value != null) {
                        field.set(object, value);
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object create(Class<?> type, Object target) throws ReflectiveOperationException {
        String implementation = registry.implementationOf(type);
        if (implementation == null) {
            return null;
        }
        return Class.forName(implementation, true, target.getClass().getClassLoader())
                .getDeclaredConstructor().newInstance();
    }
}
