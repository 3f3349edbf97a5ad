/*
 * Receives card list events: a non-null card was selected, or its position changed from
 * lastPosition.
 */
package app.cardmenu;

import org.jetbrains.annotations.NotNull;

import app.cardlist.CardListModel;

public interface SelectionListener {

    void onItemSelected(@NotNull CardListModel.CardData cardUiModel);

    void onItemPositionChanged(@NotNull CardListModel.CardData cardUiModel, int lastPosition);
}
