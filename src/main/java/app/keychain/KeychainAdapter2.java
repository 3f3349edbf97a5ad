/*
 * RecyclerView adapter that shows key records in two row layouts, chosen per item by status.
 * getItemViewType maps an active status to type 1 and any other status to type 0.
 * onCreateViewHolder inflates the matching holder. onBindViewHolder sets the card number text and
 * loads a logo into each row through Picasso. The logo source is companyId, read once from the
 * preference manager in the constructor and shared by every row, and the items list starts empty.
 */
package app.keychain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.alsavel.R;
import io.alsavel.core.sdk.rensaTro.utilities.RensatroKeyStatus;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

import app.prefs.CryptoPreferenceManager;

import rensatro.RensatroKeyResponse;

import java.util.ArrayList;

public final class KeychainAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final KeyClickListener clickListener;
    public final LayoutInflater inflater;
    public ArrayList<RensatroKeyResponse.RensatroKeyData> items = new ArrayList<>();
    /**
     * Passed to Picasso as the image location for every row; the constructor replaces the empty
     * default.
     */
    public String companyId = "";

    public KeychainAdapter2(Context context, KeyClickListener keyClickListener) {
        clickListener = keyClickListener;
        inflater = LayoutInflater.from(context);
        companyId = CryptoPreferenceManager.INSTANCE.getAccessProviderKey();
    }

    /**
     * The companyId argument is the location Picasso loads. The image is scaled to fit within
     * 800x600 without cropping, and ic_logo is shown while loading and on failure. A null view
     * returns early, so nothing is requested.
     */
    public final void loadLogo(AlsavelImageView logoImage, String companyId) {
        if (logoImage == null) return;
        RequestCreator requestCreator = Picasso.get().load(companyId);
        requestCreator.resize(800, 600);
        requestCreator.centerInside();
        requestCreator.placeholder(R.drawable.ic_logo);
        requestCreator.error(R.drawable.ic_logo);
        requestCreator.into(logoImage);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Compares against the enum constant's name, so status "ACTIVE" gives 1 and any other
        // string gives 0; a null status throws here.
        return this.items.get(position).getStatus().equals(RensatroKeyStatus.ACTIVE.name()) ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RensatroKeyResponse.RensatroKeyData rensatroKeyData = this.items.get(position);
        String companyId = this.companyId;
        // The holder's type comes from getItemViewType, so each cast below matches the holder
        // class onCreateViewHolder built for that type.
        if (holder.getItemViewType() == 0) {
            AddKeyViewHolder addKeyViewHolder = (AddKeyViewHolder) holder;
            String cardNumber = rensatroKeyData.getCardNumber();
            AlsavelTextView alsavelTextView = addKeyViewHolder.invitationCodeText;
            alsavelTextView.setText(cardNumber);
            loadLogo(addKeyViewHolder.companyLogo, companyId);
        } else if (holder.getItemViewType() == 1) {
            KeychainViewHolder keychainViewHolder = (KeychainViewHolder) holder;
            String cardNumber = rensatroKeyData.getCardNumber();
            AlsavelTextView idText = keychainViewHolder.idText;
            idText.setText(cardNumber);
            loadLogo(keychainViewHolder.logoImage, companyId);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = this.inflater;
        // Type 0 inflates the add-key row and type 1 the keychain row; any other type yields null,
        // and getItemViewType returns only 0 or 1.
        return viewType != 0 ? viewType != 1 ? null : new KeychainViewHolder(layoutInflater.inflate(R.layout.list_item_keychain, viewGroup, false)) : new AddKeyViewHolder(layoutInflater.inflate(R.layout.list_item_addkey, viewGroup, false));
    }

    public interface KeyClickListener {
    }

    public static final class AddKeyViewHolder extends RecyclerView.ViewHolder {

        public final AlsavelTextView invitationCodeText;
        public final AlsavelImageView companyLogo;

        public AddKeyViewHolder(View view) {
            super(view);
            this.invitationCodeText = (AlsavelTextView) view.findViewById(R.id.txtInvitationCode);
            this.companyLogo = (AlsavelImageView) view.findViewById(R.id.imgCompanyLogo);
        }
    }

    public static final class KeychainViewHolder extends RecyclerView.ViewHolder {

        public final AlsavelTextView idText;
        public final AlsavelImageView logoImage;

        /**
         * The provider logo view is hidden once when the holder is created, so binding never has
         * to touch it.
         */
        public KeychainViewHolder(View view) {
            super(view);
            this.idText = (AlsavelTextView) view.findViewById(R.id.txtId);
            this.logoImage = (AlsavelImageView) view.findViewById(R.id.imgLogo);
            ((AlsavelImageView) view.findViewById(R.id.imgProviderLogo)).setVisibility(View.GONE);
        }
    }
}
