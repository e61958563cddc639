// Stand-in for the host's module message center (host code that is not available here).
package com.huawei.hms.fwkit.message;

import com.huawei.hms.bridge.ResponseEntity;
import com.huawei.hms.core.common.message.AIDLRequest;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes a request to a new instance of the handler class registered for its uri.
 */
public class KmsMessageCenter {
    private static final KmsMessageCenter INSTANCE = new KmsMessageCenter();

    private final Map<String, Class<? extends AIDLRequest>> routes = new HashMap<>();

    public static KmsMessageCenter getInstance() {
        return INSTANCE;
    }

    /**
     * The two flags are accepted as a module passes them; this host does not use them.
     */
    public synchronized void register(String uri, Class<? extends AIDLRequest> cls, boolean flag1, boolean flag2) {
        routes.put(uri, cls);
    }

    public synchronized void unregister(String uri) {
        routes.remove(uri);
    }

    /**
     * Host side: hands requestInfo to a new handler for uri and returns its answer; null when no
     * handler is registered for uri or the handler answered nothing.
     */
    public ResponseEntity request(String uri, String requestInfo) throws JSONException {
        Class<? extends AIDLRequest> cls;
        synchronized (this) {
            cls = routes.get(uri);
        }
        if (cls == null) {
            return null;
        }
        AIDLRequest<?> handler;
        try {
            handler = cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create handler for " + uri, e);
        }
        return handler.handle(requestInfo);
    }
}
