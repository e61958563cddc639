// Stand-in for the HMF module framework's module repository (library code that is not available here).
package com.huawei.hmf.repository;

/**
 * Where a {@link ModuleRegistryBase} registers its modules; no module is registered here.
 */
public class Repository {
}
