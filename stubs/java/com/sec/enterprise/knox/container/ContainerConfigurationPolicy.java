package com.sec.enterprise.knox.container;

/**
 * Stand-in for the enterprise SDK's container configuration policy, as a device admin sets it.
 */
public class ContainerConfigurationPolicy {

    public boolean enforceAuthForContainer;

    public boolean getEnforceAuthForContainer() {
        return enforceAuthForContainer;
    }
}
