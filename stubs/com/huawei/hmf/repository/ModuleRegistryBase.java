// Stand-in for the HMF module framework's registry base (library code that is not available here).
package com.huawei.hmf.repository;

import java.util.Map;

/**
 * A module's registry: registers its local modules into a {@link Repository} and its remote
 * modules into a map.
 */
public abstract class ModuleRegistryBase {
    public abstract void register(Repository repository);

    public abstract void registerRemoteModule(Map map);
}
