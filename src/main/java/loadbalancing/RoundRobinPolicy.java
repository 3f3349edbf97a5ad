package loadbalancing;

import policy.AbstractPolicy;

/**
 * The RoundRobinPolicy class extends AbstractPolicy for the "round_robin" policy.
 * This class defines the policy name together with its priority
 * and availability status.
 */
public final class RoundRobinPolicy extends AbstractPolicy {

    public RoundRobinPolicy(){
        super();
    }

    @Override
    public String getPolicy(){
        return "round_robin";
    }

    @Override
    public boolean isAvailable() {
        // Always true. The name and the priority are fixed constants as well.
        return true;
    }

    @Override
    public int getPriority() {
        return 5;
    }
}
