package com.sec.enterprise.knox;

import android.content.Context;

import com.sec.enterprise.knox.container.KnoxContainerManager;

/**
 * Stand-in for the device's enterprise SDK entry point, which no registry serves. It hands out
 * the containers that KnoxContainerManager.containers holds.
 */
public class EnterpriseKnoxManager {

    private static final EnterpriseKnoxManager sInstance = new EnterpriseKnoxManager();

    public static EnterpriseKnoxManager getInstance() {
        return sInstance;
    }

    public KnoxContainerManager getKnoxContainerManager(Context context, int containerId) {
        KnoxContainerManager manager = KnoxContainerManager.containers.get(containerId);
        if (manager == null) {
            throw new SecurityException("No container with id " + containerId);
        }
        return manager;
    }
}
