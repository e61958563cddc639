// Stand-in for the module message center's request handler base (host code that is not available here).
package com.huawei.hms.core.common.message;

import com.huawei.hms.bridge.ResponseEntity;
import com.huawei.hms.support.api.transport.IMessageEntity;

import org.json.JSONException;

/**
 * One instance handles one request; the handler answers through {@link #response}.
 */
public abstract class AIDLRequest<T extends IMessageEntity> {

    /**
     * Carries the handler's answer back to the host.
     */
    public static class Response {
        private ResponseEntity answer;

        public void callJson(ResponseEntity responseEntity) {
            answer = responseEntity;
        }
    }

    protected final Response response = new Response();

    protected abstract void onRequest(T requestEntity);

    protected abstract void onRequest(String requestInfo) throws JSONException;

    /**
     * Host side: hands the request to this handler and returns what it answered, or null.
     */
    public final ResponseEntity handle(String requestInfo) throws JSONException {
        onRequest(requestInfo);
        return response.answer;
    }
}
