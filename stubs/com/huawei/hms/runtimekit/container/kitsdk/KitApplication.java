// Stand-in for the runtime-kit container's application base (host code that is not available here).
package com.huawei.hms.runtimekit.container.kitsdk;

import android.app.Application;

/**
 * A plain application.
 */
public class KitApplication extends Application {
}
