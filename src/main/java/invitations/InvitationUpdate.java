package invitations;

import oe.b_2;

/**
 * This class represents an invitation update model used to
 * track the status of an invitation.
 * Allows for setting an invitation code and acknowledging
 * the invitation by updating its status to 'ACKNOWLEDGED'.
 */
public final class InvitationUpdate{
    @b_2("invitation_code")
    private String invitationCode;

    @b_2("status")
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
