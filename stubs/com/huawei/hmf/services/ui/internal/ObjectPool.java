// Stand-in for the HMF module framework's object pool (library code that is not available here).
package com.huawei.hmf.services.ui.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds objects under ids, so that an id can stand for its object across a Parcel.
 */
public final class ObjectPool {
    private static final ObjectPool INSTANCE = new ObjectPool();

    private final Map<Long, Object> objects = new HashMap<>();

    private long lastId;

    private ObjectPool() {
    }

    public static ObjectPool getInstance() {
        return INSTANCE;
    }

    public synchronized Long add(Object object) {
        Long id = ++lastId;
        objects.put(id, object);
        return id;
    }

    public synchronized Object get(Long id) {
        return objects.get(id);
    }

    public synchronized void remove(Long id) {
        objects.remove(id);
    }
}
