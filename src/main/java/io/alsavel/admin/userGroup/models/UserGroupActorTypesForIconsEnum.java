/*
 * Four constants naming user-group actor types, with PERSON among them.
 */
package io.alsavel.admin.userGroup.models;

public enum UserGroupActorTypesForIconsEnum {
    AZURE,
    OKTA,
    ONELOGIN,
    PERSON
}
