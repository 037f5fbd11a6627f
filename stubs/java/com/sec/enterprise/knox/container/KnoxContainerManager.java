package com.sec.enterprise.knox.container;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the enterprise SDK's container manager: one container, with its configuration and
 * its configuration policy. The containers this device knows are kept by id; the host's start
 * fills them.
 */
public class KnoxContainerManager {

    public static final Map<Integer, KnoxContainerManager> containers = new HashMap<>();

    public final KnoxConfigurationType configuration = new KnoxConfigurationType();
    public final ContainerConfigurationPolicy policy = new ContainerConfigurationPolicy();

    public static KnoxConfigurationType getConfigurationType(int containerId) {
        KnoxContainerManager manager = containers.get(containerId);
        return manager == null ? null : manager.configuration;
    }

    public ContainerConfigurationPolicy getContainerConfigurationPolicy() {
        return policy;
    }
}
