/*
 * Keeps List<? extends UserRoleModel> available at runtime through a TypeToken subclass, for Gson
 * deserialization.
 */
package io.alsavel.admin.adminCore;

import java.util.List;

import app.model2.UserRoleModel;
import com.google.gson.reflect.TypeToken;

public final class AdminCoreFragment$deserializeUserRoleList$type$1 extends TypeToken<List<? extends UserRoleModel>> {
}
