/*
 * Gson model of an invitation with a nested property object. Only the customer uuid and the
 * invitation code have getters. The other fields are set only by reflection during deserialization
 * and are not read anywhere in this class.
 */
package app.device;

import com.google.gson.annotations.SerializedName;

public final class Invitation {

    /**
     * The unused-warning suppression marks fields that no code here reads, but Gson still fills
     * them.
     */
    @SuppressWarnings("unused")
    @SerializedName("id")
    private Integer invitationId;

    @SerializedName("invitation_code")
    private String invitationCode;

    @SuppressWarnings("unused")
    @SerializedName("status")
    private String status;

    @SuppressWarnings("unused")
    @SerializedName("expiration_date")
    private String expirationDate;

    @SuppressWarnings("unused")
    @SerializedName("customer_uuid")
    private String customerUuid;

    @SuppressWarnings("unused")
    @SerializedName("property")
    private Property property;

    @SuppressWarnings("unused")
    @SerializedName("created_at")
    private String createdAt;

    @SuppressWarnings("unused")
    @SerializedName("updated_at")
    private String updatedAt;

    /**
     * Returns null when the JSON had no customer_uuid key, because nothing else assigns this
     * field.
     */
    public final String getCustomerUuid() {
        return customerUuid;
    }

    public final String getInvitationCode() {
        return invitationCode;
    }

    /**
     * Holds the object under the property key, with id, name, type, color and logo kept private
     * and given no accessors.
     */
    public final class Property {
        @SuppressWarnings("unused")
        @SerializedName("id")
        private Integer propertyId;

        @SuppressWarnings("unused")
        @SerializedName("name")
        private String name;

        @SuppressWarnings("unused")
        @SerializedName("type")
        private String type;

        @SuppressWarnings("unused")
        @SerializedName("color")
        private String color;

        @SuppressWarnings("unused")
        @SerializedName("logo")
        private String logo;
    }
}
