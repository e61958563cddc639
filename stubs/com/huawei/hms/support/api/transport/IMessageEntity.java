// Stand-in for the module message center's request entity type (host code that is not available here).
package com.huawei.hms.support.api.transport;

/**
 * Marks a typed request entity handed to an AIDLRequest.
 */
public interface IMessageEntity {
}
