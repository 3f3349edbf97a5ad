/*
 * Four constants, GETUSER, DELETE, DELETE_IMAGE and UPLOAD, for user actions.
 */
package io.alsavel.admin.userDetail.model;

public enum UserCallbackType {
        GETUSER, DELETE, DELETE_IMAGE, UPLOAD
}
