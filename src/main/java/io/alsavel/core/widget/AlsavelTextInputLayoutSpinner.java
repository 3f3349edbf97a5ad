package io.alsavel.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;

import com.google.android.material.progressindicator.CircularProgressIndicatorSpec;
import com.google.android.material.progressindicator.IndeterminateDrawable;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import app.ui.listeners2.DismissListenerAdapter;
import app.ui.listeners2.SpinnerFocusPostListener;
import io.alsavel.R;

/**
 * A text field that shows the chosen item of a list; a click opens the list in a dropdown under
 * the field. The field itself cannot be typed in.
 */
public class AlsavelTextInputLayoutSpinner extends TextInputLayout {

    private final TextInputEditText field;
    private final SpinnerPopup dropdown;
    private ListAdapter dropdownData;
    private ArrayList<String> listItems;
    private int selection = -1;
    private CharSequence prompt;
    private boolean disabledList;
    private OnItemClickListener onItemClickListener;

    public AlsavelTextInputLayoutSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        field = new TextInputEditText(getContext());
        dropdown = new SpinnerPopup(this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AlsavelTextInputLayoutSpinner);
        prompt = typedArray.getText(R.styleable.AlsavelTextInputLayoutSpinner_android_prompt);
        disabledList = typedArray.getBoolean(R.styleable.AlsavelTextInputLayoutSpinner_disabledList, false);
        typedArray.recycle();

        addView(field, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The text comes from the chosen item only.
        field.setInputType(InputType.TYPE_NULL);
        field.setOnClickListener(view -> {
            if (disabledList) {
                return;
            }
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            dropdown.show(dropdownData);
        });
        // Gaining focus clicks the field, so the list opens on focus too.
        field.setOnFocusChangeListener(new SpinnerFocusPostListener(field.getOnFocusChangeListener()));
        refreshEndIcon();
    }

    public SpinnerPopup getDropdown() {
        return dropdown;
    }

    public ListAdapter getDropdownData() {
        return dropdownData;
    }

    public void setAdapter(ListAdapter adapter) {
        dropdownData = adapter;
    }

    public ArrayList<String> getListItems() {
        return listItems;
    }

    public void setListItems(ArrayList<String> listItems) {
        this.listItems = listItems;
    }

    /** The chosen position, or -1 when nothing is chosen. */
    public int getSelection() {
        return selection;
    }

    public void setSelection(int position) {
        selection = position;
        Object item = getSelectedItem();
        field.setText(item == null ? null : item.toString());
    }

    /** The chosen item of the list, or "" when nothing is chosen (callers read its text). */
    public Object getSelectedItem() {
        if (dropdownData == null || selection < 0 || selection >= dropdownData.getCount()) {
            return "";
        }
        return dropdownData.getItem(selection);
    }

    public CharSequence getPrompt() {
        return prompt;
    }

    public void setPrompt(CharSequence prompt) {
        this.prompt = prompt;
    }

    public boolean isDisabledList() {
        return disabledList;
    }

    public void setDisabledList(boolean disabledList) {
        this.disabledList = disabledList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void showProgress() {
        setEndIconMode(END_ICON_CUSTOM);
        IndeterminateDrawable<CircularProgressIndicatorSpec> progress = IndeterminateDrawable.createCircularDrawable(
                getContext(), new CircularProgressIndicatorSpec(getContext(), null));
        setEndIconDrawable(progress);
        progress.start();
    }

    public void hideProgress() {
        refreshEndIcon();
    }

    private void refreshEndIcon() {
        setEndIconMode(END_ICON_CUSTOM);
        setEndIconDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_spinner_down));
        setEndIconOnClickListener(view -> field.performClick());
    }

    void onItemChosen(int position) {
        setSelection(position);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AlsavelTextInputLayoutSpinner spinner, int position);
    }

    /** The dropdown list of a spinner, shown under it. */
    public static class SpinnerPopup {
        private final AlsavelTextInputLayoutSpinner spinner;
        private final ListPopupWindow popup;

        SpinnerPopup(AlsavelTextInputLayoutSpinner spinner) {
            this.spinner = spinner;
            popup = new ListPopupWindow(spinner.getContext());
            popup.setAnchorView(spinner);
            popup.setModal(true);
            popup.setOnItemClickListener((parent, view, position, id) -> {
                spinner.onItemChosen(position);
                popup.dismiss();
            });
            popup.setOnDismissListener(new DismissListenerAdapter(new PopupDismissCallback(spinner.field)));
        }

        /** Shows the items of the adapter; without an adapter nothing is shown. */
        public void show(ListAdapter data) {
            if (data == null) {
                return;
            }
            popup.setAdapter(data);
            if (spinner.prompt != null) {
                TextView promptView = new TextView(spinner.getContext());
                promptView.setText(spinner.prompt);
                popup.setPromptView(promptView);
            } else {
                popup.setPromptView(null);
            }
            popup.show();
        }

        public boolean isShowing() {
            return popup.isShowing();
        }

        public interface SpinnerDismissCallback {
            void onDismiss();
        }
    }
}
