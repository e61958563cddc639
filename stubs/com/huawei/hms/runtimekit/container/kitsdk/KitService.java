// Stand-in for the runtime-kit container's service base (host code that is not available here).
package com.huawei.hms.runtimekit.container.kitsdk;

import android.app.Service;

/**
 * A plain service; subclasses answer onBind.
 */
public abstract class KitService extends Service {
}
