/*
 * RecyclerView adapter that shows each OptionItem as a radio button carrying the item's text,
 * checked state and enabled state, plus a tick drawable when selected. It keeps a reference to the
 * caller's list and reads it at every bind. A selected row passes the whole list to the listener
 * during binding. Each button gets a new OptionClickListener that is told whether the selection
 * type is SINGLE_SELECT, compared ignoring case.
 */
package app.questionnaire.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.questionnaire.model.OptionItem;

import io.alsavel.R;

import java.util.ArrayList;

public final class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.OptionViewHolder> {

    public final ArrayList<OptionItem> options;
    public final String selectionType;
    /**
     * May be null, in which case binding skips the selection callback.
     */
    public final OptionSelectListener listener;
    public final LayoutInflater inflater;

    public OptionsAdapter(FragmentActivity context, ArrayList<OptionItem> options, String selectionType, OptionSelectListener listener) {
        this.options = options;
        this.inflater = LayoutInflater.from(context);
        this.selectionType = selectionType;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return options.size();
    }


    @Override
    public final void onBindViewHolder(OptionViewHolder holder, int position) {
        holder.button.setText(options.get(position).text);

        boolean isChecked = options.get(position).selected;
        holder.button.setChecked(isChecked);
        holder.button.setEnabled(options.get(position).enabled);

        // This fires on every bind of a selected row. Each time a selected row is rebound, for
        // example when it scrolls back into view, the listener gets the full list again.
        if (options.get(position).selected) {
            if (listener != null) {
                listener.onOptionSelected(options);
            }
        }
        // The tick goes in the right-hand slot, the third of left, top, right and bottom, and 0
        // leaves that slot without a drawable.
        holder.button.setCompoundDrawablesWithIntrinsicBounds(0, 0, options.get(position).selected ? R.drawable.radio_button_tick_image : 0, 0);

        // Any other value, for example MULTI_SELECT, passes false to the click listener.
        boolean isSingleSelect = selectionType.equalsIgnoreCase("SINGLE_SELECT");
        // A fresh click listener is made on each bind, capturing this bind's position and holder.
        holder.button.setOnClickListener(new OptionClickListener(this, isSingleSelect, position, holder));
    }

    @Override
    public final OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the row itself while the row still
        // gets layout params from the parent.
        return new OptionViewHolder(inflater.inflate(R.layout.item_options, parent, false));
    }

    public static final class OptionViewHolder extends RecyclerView.ViewHolder {
        public final RadioButton button;

        public OptionViewHolder(View view) {
            super(view);
            // The item_options layout must contain a RadioButton with id optionButton.
            button = view.findViewById(R.id.optionButton);
        }
    }

}
