/*
 * Hands back a provisioning response together with the target it belongs to; both arguments are
 * non-null.
 */
package provisioning2;

import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse;

import org.jetbrains.annotations.NotNull;

public interface ProvisionCallback {
    void onProvisioned(@NotNull OrigoMobileKeys.Target target, @NotNull OrigoProvisionResponse data);
}
