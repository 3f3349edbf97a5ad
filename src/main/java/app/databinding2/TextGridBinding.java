/*
 * Abstract binding for a nine-column text row covering name, email, phone, id, role, uuid,
 * external id, status and timestamp. It is fed from a LocationData held in mTextModel, which a
 * subclass sets in setTextModel.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.directory2.LocationData;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class TextGridBinding extends ViewDataBinding {
    public final AlsavelTextView colEmail;
    public final AlsavelTextView colExternalId;
    public final AlsavelTextView colId;
    public final AlsavelTextView colName;
    public final AlsavelTextView colPhone;
    public final AlsavelTextView colRole;
    public final AlsavelTextView colStatus;
    public final AlsavelTextView colTimestamp;
    public final AlsavelTextView colUuid;
    public LocationData mTextModel;

    public TextGridBinding(Object obj, View view, AlsavelTextView alsavelTextView, AlsavelTextView alsavelTextView2, AlsavelTextView alsavelTextView3, AlsavelTextView alsavelTextView4, AlsavelTextView alsavelTextView5, AlsavelTextView alsavelTextView6, AlsavelTextView alsavelTextView7, AlsavelTextView alsavelTextView8, AlsavelTextView alsavelTextView9) {
        // The arguments map in order to colName, colEmail, colPhone, colId, colRole, colUuid,
        // colExternalId, colStatus and colTimestamp. All share one type, so a misordered call
        // compiles and fills the wrong column.
        super(obj, view, 0);
        this.colName = alsavelTextView;
        this.colEmail = alsavelTextView2;
        this.colPhone = alsavelTextView3;
        this.colId = alsavelTextView4;
        this.colRole = alsavelTextView5;
        this.colUuid = alsavelTextView6;
        this.colExternalId = alsavelTextView7;
        this.colStatus = alsavelTextView8;
        this.colTimestamp = alsavelTextView9;
    }

    public abstract void setTextModel(LocationData locationData);
}
