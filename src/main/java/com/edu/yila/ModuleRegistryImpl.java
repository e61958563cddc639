/*
 * Extends ModuleRegistryBase with empty repository and remote-module registration hooks, so
 * nothing gets registered through it.
 */
package com.edu.yila;

import com.huawei.hmf.repository.ModuleRegistryBase;
import com.huawei.hmf.repository.Repository;

import java.util.Map;

public class ModuleRegistryImpl extends ModuleRegistryBase {
    @Override
    public void register(Repository repository) {

    }

    @Override
    public void registerRemoteModule(Map map) {

    }
}
