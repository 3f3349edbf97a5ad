/*
 * Names a TypeCapture whose type argument is a list of UserInfo.
 */
package io.alsavel.core.utils;

import java.util.List;

import app.types.TypeCapture;
import io.alsavel.core.user.model.UserInfo;

class LocationUtils$1 extends TypeCapture<List<UserInfo>> {
    public LocationUtils$1() {}
}
