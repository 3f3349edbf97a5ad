package app.questionnaire.ui;

import android.view.View;

import app.questionnaire.model.OptionItem;

/**
 * Click on one option row: with single select the clicked row becomes the only selected one,
 * otherwise the clicked row toggles. The list is then redrawn and the listener told.
 */
public final class OptionClickListener implements View.OnClickListener {

    public final OptionsAdapter adapter;
    public final boolean isSingleSelect;
    public final int position;
    public final OptionsAdapter.OptionViewHolder holder;

    public OptionClickListener(OptionsAdapter adapter, boolean isSingleSelect, int position, OptionsAdapter.OptionViewHolder holder) {
        this.adapter = adapter;
        this.isSingleSelect = isSingleSelect;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        OptionItem clicked = adapter.options.get(position);
        if (isSingleSelect) {
            for (OptionItem option : adapter.options) {
                option.selected = option == clicked;
            }
        } else {
            clicked.selected = !clicked.selected;
        }
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) {
            adapter.listener.onOptionSelected(adapter.options);
        }
    }
}
