/*
 * Empty subclass that fixes TypeCapture's type argument to UserDetail, so that argument is kept in
 * the class's generic superclass.
 */
package io.alsavel.admin.users;

import app.directory2.UserDetail;

import app.types.TypeCapture;

public final class UserFragment$registerLauncherResults$lambda$13$$inlined$getIntentObject$1 extends TypeCapture<UserDetail> {
}
