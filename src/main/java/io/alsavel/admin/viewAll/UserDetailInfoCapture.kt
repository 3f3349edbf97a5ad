/*
 * Supplies the nullable UserDetailInfo type that Gson uses to parse stored user JSON.
 */
package io.alsavel.admin.viewAll

import app.model.UserDetailInfo
import app.types.TypeCapture

internal class UserDetailInfoCapture : TypeCapture<UserDetailInfo?>()
