/*
 * Shows a user's keys in one RecyclerView list: an optional wallet entry first, then invitation
 * codes, then cards, each with its own layout and holder. The lists and user are filled from
 * outside. getItemCount, getItemViewType and onBindViewHolder each repeat the same wallet check,
 * so they must agree on whether the wallet is shown.
 */
package app.keychain

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.device.Invitation
import app.prefs.CryptoPreferenceManager
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import io.alsavel.R
import io.alsavel.core.user.model.UserModel
import io.alsavel.core.widget.AlsavelImageView
import io.alsavel.core.widget.AlsavelTextView

class KeychainAdapter(context: Context,
                      val cardClickListener: Listener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val cardItems = ArrayList<CardItem>()
    val walletItems = ArrayList<KeyItem>() // Currently Only one item will be displayed at a time
    val invitationItems = ArrayList<Invitation>()
    /**
     * Decides whether the wallet entry appears: only when the customer has a hidMobileWallet whose
     * shouldShowWalletOption() is true; with user null the list has invitations and cards only.
     */
    var user: UserModel.Customer? = null
    val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Read once when the adapter is built and passed to loadImage as the image source for
     * invitation and card logos.
     */
    var currentUserId = CryptoPreferenceManager.getAccessProviderKey()

    /**
     * getItemViewType only ever yields the three known types; TYPE_CARD is the remaining one.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_INVITATION_CODE -> InvitationViewHolder(layoutInflater.inflate(R.layout.list_item_addkey, parent, false))
            TYPE_GOOGLE_WALLET -> WalletViewHolder(layoutInflater.inflate(R.layout.item_hid_google_wallet, parent, false))
            else -> CardViewHolder(layoutInflater.inflate(R.layout.list_item_keychain, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_INVITATION_CODE -> {
                val invitationViewHolder = holder as InvitationViewHolder
                // Invitations follow the wallet entry, so the wallet count is subtracted; with one
                // shown wallet item, position 1 maps to invitation 0.
                val invitation = invitationItems[position - shownWalletCount()]
                invitationViewHolder.codeText.text = invitation.invitationCode
                loadImage(invitationViewHolder.logoImage, currentUserId)
            }
            TYPE_CARD -> {
                val cardViewHolder = holder as CardViewHolder
                // Cards come after the wallet and all invitations: with one wallet item and two
                // invitations, position 3 maps to card 0.
                val key = cardItems[position - shownWalletCount() - invitationItems.size]
                cardViewHolder.idText.text = key.label
                loadImage(cardViewHolder.logoImage, currentUserId)
            }
            TYPE_GOOGLE_WALLET -> {
                val walletViewHolder = holder as WalletViewHolder
                // Only the first wallet item is ever bound, since position 0 is the only position
                // getItemViewType tags as wallet.
                val key = walletItems[0]
                val nameString = key.title
                walletViewHolder.nameText.text = nameString
                val artworkUrl = key.imageUrl
                val artImageView = walletViewHolder.artworkImage
                if (artImageView != null) {
                    val requestCreator: RequestCreator = Picasso.get().load(artworkUrl)
                    requestCreator.resize(800, 600)
                    requestCreator.centerInside()
                    requestCreator.into(artImageView)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val user = this.user
        if (user != null && user.hidMobileWallet != null && user.hidMobileWallet!!.shouldShowWalletOption()) {
            // Example with the wallet shown, one wallet item, two invitations and three cards:
            // position 0 is the wallet, 1 and 2 are invitations, and 3 to 5 are cards.
            return if (position == 0 && walletItems.isNotEmpty()) TYPE_GOOGLE_WALLET else if (position >= invitationItems.size + walletItems.size) TYPE_CARD else TYPE_INVITATION_CODE
        }
        // Without the wallet, invitations take positions below invitationItems.size and every
        // later position is a card.
        return if (position >= invitationItems.size) TYPE_CARD else TYPE_INVITATION_CODE
    }

    override fun getItemCount(): Int {
        val user = this.user
        return if (user != null && user.hidMobileWallet != null && user.hidMobileWallet!!.shouldShowWalletOption()) {
            // Counts must match getItemViewType: with the wallet hidden, walletItems are left out
            // even if that list is not empty.
            invitationItems.size + cardItems.size + walletItems.size
        } else {
            invitationItems.size + cardItems.size
        }
    }

    /**
     * Offset used by onBindViewHolder to turn adapter positions into list indexes; zero when the
     * wallet is hidden.
     */
    private fun shownWalletCount(): Int {
        val user = this.user
        return if (user != null && user.hidMobileWallet != null && user.hidMobileWallet!!.shouldShowWalletOption()) walletItems.size else 0
    }

    fun loadImage(logoImage: AlsavelImageView?, imageUrl: String?) {
        if (logoImage == null) return
        val requestCreator: RequestCreator = Picasso.get().load(imageUrl)
        requestCreator.resize(800, 600)
        requestCreator.centerInside()
        requestCreator.error(R.drawable.ic_logo)
        requestCreator.into(logoImage)
    }

    interface Listener

    class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val logoImage: AlsavelImageView? = itemView.findViewById<AlsavelImageView>(R.id.imgLogo)
        /**
         * The text views are asserted non-null, so a layout lacking them fails when the holder is
         * created.
         */
        val idText: AlsavelTextView = itemView.findViewById<AlsavelTextView>(R.id.txtId)!!
    }

    class InvitationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val logoImage: AlsavelImageView? = itemView.findViewById<AlsavelImageView>(R.id.imgCompanyLogo)
        val codeText: AlsavelTextView = itemView.findViewById<AlsavelTextView>(R.id.txtInvitationCode)!!
    }

    class CardItem {
        var label: String? = null
    }

    class WalletViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val artworkImage: AlsavelImageView? = itemView.findViewById<AlsavelImageView>(R.id.imgArtWork)
        val nameText: AlsavelTextView = itemView.findViewById<AlsavelTextView>(R.id.txtName)!!
    }

    class KeyItem {
        var title: String? = null
        var imageUrl: String? = null
    }

    companion object {
        private const val TYPE_INVITATION_CODE = 0
        private const val TYPE_CARD = 1
        private const val TYPE_GOOGLE_WALLET = 2
    }
}
