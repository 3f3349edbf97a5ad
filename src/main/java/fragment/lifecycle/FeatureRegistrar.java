/*
 * Callback that receives a non-null TenantLiteModel profile to register.
 */
package fragment.lifecycle;

import org.jetbrains.annotations.NotNull;

import app.visitor.multiday.TenantLiteModel;

public interface FeatureRegistrar {

    void register(@NotNull TenantLiteModel profile);
}
