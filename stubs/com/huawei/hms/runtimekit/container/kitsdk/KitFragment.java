// Stand-in for the runtime-kit container's fragment base (host code that is not available here).
package com.huawei.hms.runtimekit.container.kitsdk;

import android.app.Fragment;

/**
 * A plain framework fragment, added through the container's {@link KitFragmentManager}.
 */
public class KitFragment extends Fragment {
}
