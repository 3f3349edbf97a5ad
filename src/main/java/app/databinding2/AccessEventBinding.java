/*
 * Abstract data binding for a card row. It keeps direct references to twenty views that a subclass
 * passes in after mapping the layout. It also declares five bound variables (item, selected,
 * position, state and title), and the implementing subclass must supply a setter for each one. The
 * variable fields are public and non-final so that the subclass can record each value its setter
 * receives.
 */
package app.databinding2;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import app.cardlist.CardListModel.CardData;
import app.cardmenu.SelectionListener;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class AccessEventBinding extends ViewDataBinding {
  public final AlsavelTextView titleText;

  public final AlsavelImageView iconImage;

  public final AlsavelImageView avatarImage;

  public final AlsavelTextView subtitleText;

  public final AlsavelTextView detailText;

  public final AlsavelTextView timeText;

  public final AlsavelTextView statusText;

  public final AlsavelImageView statusIcon;

  public final AlsavelTextView messageText;

  public final AlsavelTextView footerText;

  public final ConstraintLayout contentLayout;

  public final MaterialCardView cardView;

  public final AlsavelTextView labelText1;

  public final AlsavelTextView labelText2;

  public final AlsavelTextView labelText3;

  public final AlsavelTextView labelText4;

  public final AlsavelTextView labelText5;

  public final AlsavelTextView labelText6;

  public final AlsavelTextView labelText7;

  public final AlsavelTextView labelText8;

  /**
   * All five bound variables start out null, including the boxed Boolean selected and Integer
   * position, so code that reads them must handle null instead of unboxing them directly.
   */
  public SelectionListener item;

  public Boolean selected;

  public Integer position;

  public CardData state;

  public String title;

  /**
   * Each view argument is stored unchanged. The parameter order, not the names, decides which
   * mapped view ends up in which field, so a null argument simply leaves the matching field null.
   */
  public AccessEventBinding(Object _bindingComponent, View _root,
      AlsavelTextView titleText, AlsavelImageView iconImage, AlsavelImageView avatarImage,
      AlsavelTextView subtitleText, AlsavelTextView detailText, AlsavelTextView timeText,
      AlsavelTextView statusText, AlsavelImageView statusIcon, AlsavelTextView messageText,
      AlsavelTextView footerText, ConstraintLayout contentLayout, MaterialCardView cardView,
      AlsavelTextView labelText1, AlsavelTextView labelText2, AlsavelTextView labelText3,
      AlsavelTextView labelText4, AlsavelTextView labelText5, AlsavelTextView labelText6,
      AlsavelTextView labelText7, AlsavelTextView labelText8) {
    // Zero observable slots are reserved, so no observed field can mark this binding dirty through
    // onFieldChange. Changes reach it only through the setters.
    super(_bindingComponent, _root, 0);
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.avatarImage = avatarImage;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.timeText = timeText;
    this.statusText = statusText;
    this.statusIcon = statusIcon;
    this.messageText = messageText;
    this.footerText = footerText;
    this.contentLayout = contentLayout;
    this.cardView = cardView;
    this.labelText1 = labelText1;
    this.labelText2 = labelText2;
    this.labelText3 = labelText3;
    this.labelText4 = labelText4;
    this.labelText5 = labelText5;
    this.labelText6 = labelText6;
    this.labelText7 = labelText7;
    this.labelText8 = labelText8;
  }

  public abstract void setItem(SelectionListener item);

  public abstract void setSelected(Boolean selected);

  public abstract void setPosition(Integer position);

  public abstract void setState(CardData state);

  public abstract void setTitle(String title);
}
