// Stand-in for the HMF module framework's injection bindings (library code that is not available here).
package com.huawei.hmf.services.inject;

import java.util.HashMap;

/**
 * Which class to instantiate for a type; carried in a Bundle by the message codec.
 */
public class InjectBindingRegistry {
    private HashMap<String, String> bindings = new HashMap<>();

    public void bind(Class<?> type, Class<?> implementation) {
        bindings.put(type.getName(), implementation.getName());
    }

    String implementationOf(Class<?> type) {
        return bindings.get(type.getName());
    }
}
