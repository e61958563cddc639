// Stand-in for the HMF module framework's interface implementer (library code that is not available here).
package com.huawei.hmf.services.ui.internal;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements a protocol interface over a map of values: {@code setX(v)} stores v under "x",
 * {@code getX()} and {@code isX()} read it back (a primitive's default while unset).
 *
 * @param <T> the protocol interface
 */
public class PojoGenerator<T> implements InvocationHandler {
    private final Class<?> protocol;

    private final Map<String, Object> values = new HashMap<>();

    private final T proxy;

    @SuppressWarnings("unchecked")
    public PojoGenerator(Class<?> protocol) {
        this.protocol = protocol;
        proxy = (T) Proxy.newProxyInstance(protocol.getClassLoader(), new Class<?>[] {protocol}, this);
    }

    public T get() {
        return proxy;
    }

    public Class<?> getProtocol() {
        return protocol;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    /**
     * The generator behind an object that {@link #get} returned, else null.
     */
    public static PojoGenerator<?> of(Object object) {
        if (object == null || !Proxy.isProxyClass(object.getClass())) {
            return null;
        }
        InvocationHandler handler = Proxy.getInvocationHandler(object);
        return handler instanceof PojoGenerator ? (PojoGenerator<?>) handler : null;
    }

    /**
     * The value name a getter (getX, isX; no argument) or setter (setX; one argument) stands for,
     * else null.
     */
    public static String propertyOf(Method method) {
        String name = method.getName();
        int args = method.getParameterTypes().length;
        int prefix = name.startsWith("get") && args == 0 || name.startsWith("set") && args == 1 ? 3
                : name.startsWith("is") && args == 0 ? 2 : 0;
        if (prefix == 0 || name.length() == prefix) {
            return null;
        }
        return Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
    }

    @Override
    public Object invoke(Object self, Method method, Object[] args) {
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    return self == args[0];
                case "hashCode":
                    return System.identityHashCode(self);
                default:
                    return protocol.getName() + values;
            }
        }
        String property = propertyOf(method);
        if (property == null) {
            throw new UnsupportedOperationException(method.toString());
        }
        if (args != null) {
            values.put(property, args[0]);
            return null;
        }
        Object value = values.get(property);
        Class<?> type = method.getReturnType();
        return value == null && type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : value;
    }
}
