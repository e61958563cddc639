// Stand-in for the runtime-kit container's activity base (host code that is not available here).
package com.huawei.hms.runtimekit.container.kitsdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

/**
 * An Activity whose fragment manager is the container's {@link KitFragmentManager}. Until an
 * orientation is requested it reports the one the manifest declares, as a device does.
 */
public class KitActivity extends Activity {
    private KitFragmentManager kitFragmentManager;

    @Override
    public KitFragmentManager getFragmentManager() {
        if (kitFragmentManager == null) {
            kitFragmentManager = new KitFragmentManager(super.getFragmentManager());
        }
        return kitFragmentManager;
    }

    @Override
    public int getRequestedOrientation() {
        int requested = super.getRequestedOrientation();
        if (requested != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            return requested;
        }
        try {
            return getPackageManager().getActivityInfo(getComponentName(), 0).screenOrientation;
        } catch (PackageManager.NameNotFoundException e) {
            return requested;
        }
    }
}
