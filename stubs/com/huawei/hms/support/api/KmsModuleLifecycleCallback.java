// Stand-in for the module message center's module lifecycle hook (host code that is not available here).
package com.huawei.hms.support.api;

import android.content.Context;

/**
 * Called by the host when a module is loaded and when it is unloaded.
 */
public interface KmsModuleLifecycleCallback {
    void onCreated(Context context);

    void onDestroyed(Context context);
}
