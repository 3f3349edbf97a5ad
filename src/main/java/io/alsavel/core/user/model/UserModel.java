/*
 * Gson data model for a user record and its customers: each private field is bound to a JSON key
 * by @SerializedName, and the nested Customer, HidMobileWallet and RoleInfo classes mirror nested
 * objects. Keys absent from the JSON leave fields at Java defaults, null for strings and lists,
 * false for booleans and 0 for ints. Getters return the stored references as they are, including
 * the customers list, so callers see and can change the same list.
 */
package io.alsavel.core.user.model;

import io.alsavel.core.logs.Logger;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class UserModel {

    @SerializedName("id")
    private String userId;

    @SerializedName("name")
    private String name;

    @SerializedName("mobile_phone")
    private String mobilePhone;

    @SerializedName("email")
    private String email;

    @SerializedName("password")
    private String password;

    @SerializedName("old_password")
    private String oldPassword;

    @SerializedName("new_password")
    private String newPassword;

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("client_id")
    private String clientId;

    @SerializedName("token")
    private String token;

    @SerializedName("token_type")
    private String tokenType;

    /**
     * Deserialized as an ArrayList of Customer; null when the customers key is missing, which
     * getCustomers passes straight through.
     */
    @SerializedName("customers")
    private ArrayList<Customer> customers;

    @SerializedName("scim_user_name")
    private String scimUserName;

    @SerializedName("scim_external_id")
    private String scimExternalId;

    @SerializedName("customer_uuid")
    private String customerUuid;

    /**
     * The registration status of the user.
     */
    @SerializedName("status")
    private String status;

    /**
     * Whether the user is registered or not.
     */
    @SerializedName("is_registered")
    private boolean is_registered;

    /**
     * Defaults to false when the key is missing, like is_registered.
     */
    @SerializedName("is_sso_exempt")
    private boolean is_sso_exempt;

    @SerializedName("avatar_url")
    private String avatarUrl;

    public final String getEmail() {
        return email;
    }

    public final String getAvatarUrl() {
        return avatarUrl;
    }

    public final String getUserId() {
        return userId;
    }

    public final String getMobilePhone() {
        return mobilePhone;
    }

    public final String getName() {
        return name;
    }

    public final String getUuid() {
        return uuid;
    }

    public final ArrayList<Customer> getCustomers() {
        return customers;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public final void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public final void setCustomerUuid(String customerUuid) {
        this.customerUuid = customerUuid;
    }

    public final void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * One entry of the user's customers array, with its role, access-provider string and wallet
     * settings.
     */
    public final static class Customer {
        @SerializedName("name")
        private String name;

        @SerializedName("uuid")
        private String uuid;

        @SerializedName("role")
        private RoleInfo role;

        /**
         * Kept as the raw JSON string; no enum conversion happens in this class.
         */
        @SerializedName("mobile_access_provider")
        private String mobileAccessProvider;

        @SerializedName("hid_mobile_wallet")
        private HidMobileWallet hidMobileWallet;

        public final RoleInfo getRole() {
            return role;
        }

        public final HidMobileWallet getHidMobileWallet() {
            return hidMobileWallet;
        }

        public final String getMobileAccessProvider() {
            return mobileAccessProvider;
        }

        public final String getName() {
            return name;
        }

        public final String getUuid() {
            return uuid;
        }

        public final static class HidMobileWallet {
            @SerializedName("is_hid_mobile_wallet_enabled")
            private boolean isHidMobileWalletEnabled;

            @SerializedName("allow_mobile_wallet_pass_access")
            private boolean allowMobileWalletPassAccess;

            /**
             * Plain int, so an absent key reads as 0.
             */
            @SerializedName("hid_mobile_wallet_organization_id")
            private int hidMobileWalletOrganizationId;

            @SerializedName("is_hid_mobile_wallet_active")
            private boolean isHidMobileWalletActive;

            @SerializedName("hid_mobile_wallet_managed_by_genea")
            private boolean hidMobileWalletManagedByGenea;

            /**
             * Null when the key is absent; getGoogleWalletArtworkUrl returns it unchanged.
             */
            @SerializedName("google_wallet_artwork_url")
            private String googleWalletArtworkUrl;

            @SerializedName("is_google_wallet_support_added")
            private boolean googleWalletSupport;

            @SerializedName("multi_google_wallet_pass_support")
            private boolean multiGoogleWalletPassSupport;

            /**
             * True only when all four flags are true: wallet active, wallet enabled, pass access
             * allowed and Google Wallet support added; e.g. a wallet with every flag set except
             * is_google_wallet_support_added gets false. multiGoogleWalletPassSupport and the
             * artwork URL do not affect the result.
             */
            public final boolean shouldShowWalletOption() {
                try {
                    return isHidMobileWalletActive &&
                        isHidMobileWalletEnabled &&
                        allowMobileWalletPassAccess &&
                        googleWalletSupport;
                } catch (Exception e) {
                    Logger.logWarning("shouldShowWalletOption exception", e.getMessage());
                    return false;
                }
            }

            public final String getGoogleWalletArtworkUrl() {
                return googleWalletArtworkUrl;
            }

            public final boolean isMultiGoogleWalletPassSupport() {
                return multiGoogleWalletPassSupport;
            }
        }

        /**
         * Role descriptor with uuid, value and label; only value has a getter, returned as a plain
         * string.
         */
        public final static class RoleInfo {
            @SerializedName("uuid")
            private String uuid;

            @SerializedName("value")
            private String value;

            @SerializedName("label")
            private String label;

            public final String getValue() {
                return value;
            }
        }
    }

    /**
     * Five role names in declaration order, ADMIN through USER; the RoleInfo value field is a
     * String and is not converted to this enum here.
     */
    public enum Role {
        ADMIN,
        FRONT_DESK,
        SECURITY,
        USER_MANAGER,
        USER
    }
}
