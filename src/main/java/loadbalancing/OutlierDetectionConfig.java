package loadbalancing;

import policy.AbstractPolicy;

/**
 * The OutlierDetectionConfig class is an implementation of the AbstractPolicy
 * for the "outlier_detection_experimental" policy.
 * This class specifies the policy name, priority, and availability status.
 */
public final class OutlierDetectionConfig extends AbstractPolicy {
    public OutlierDetectionConfig(){
        super();
    }

    @Override
    public String getPolicy(){
        return "outlier_detection_experimental";
    }

    @Override
    public int getPriority() {
        // Same priority as RoundRobinPolicy, so priority alone does not order these two policies.
        return 5;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
