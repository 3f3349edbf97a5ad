package invitations;

import com.google.gson.annotations.SerializedName;

/**
 * This class represents an invitation update model used to
 * track the status of an invitation.
 * Allows for setting an invitation code and acknowledging
 * the invitation by updating its status to 'ACKNOWLEDGED'.
 */
public final class InvitationUpdate{
    @SerializedName("invitation_code")
    private String invitationCode;

    @SerializedName("status")
    private String status;

    public final void setInvitationCode(String invitationCode){
        this.invitationCode = invitationCode;
    }

    /**
     * Status is set only here, always to ACKNOWLEDGED. It stays null until this is called.
     */
    public final void acknowledge(){
        this.status = "ACKNOWLEDGED";
    }

}
