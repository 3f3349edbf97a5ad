package app.device;

import oe.b_2;

/**
 * Invitation record; only the customer UUID and invitation code can be read from outside this
 * class.
 */
public final class Invitation {

    /**
     * The fields marked unused are assigned by nothing shown here and have no accessors.
     */
    @SuppressWarnings("unused")
    @b_2("id")
    private Integer invitationId;

    @b_2("invitation_code")
    private String invitationCode;

    @SuppressWarnings("unused")
    @b_2("status")
    private String status;

    @SuppressWarnings("unused")
    @b_2("expiration_date")
    private String expirationDate;

    @SuppressWarnings("unused")
    @b_2("customer_uuid")
    private String customerUuid;

    @SuppressWarnings("unused")
    @b_2("property")
    private Property property;

    @SuppressWarnings("unused")
    @b_2("created_at")
    private String createdAt;

    @SuppressWarnings("unused")
    @b_2("updated_at")
    private String updatedAt;

    /**
     * Returns null unless the field was filled in.
     */
    public final String getCustomerUuid() {
        return customerUuid;
    }

    public final String getInvitationCode() {
        return invitationCode;
    }

    /**
     * Non-static inner class, so each Property needs an enclosing Invitation instance to be
     * created.
     */
    public final class Property {
        @SuppressWarnings("unused")
        @b_2("id")
        private Integer propertyId;

        @SuppressWarnings("unused")
        @b_2("name")
        private String name;

        @SuppressWarnings("unused")
        @b_2("type")
        private String type;

        @SuppressWarnings("unused")
        @b_2("color")
        private String color;

        @SuppressWarnings("unused")
        @b_2("logo")
        private String logo;
    }
}
