/*
 * Builds the attributes screen's binding by hand inside a started activity and wires a
 * CustomAttributesAdapter to the state view's button. It then feeds a view model one text
 * attribute and one checkbox attribute and runs a pass. The test checks the row types and that
 * save starts disabled. It then binds a text row holder at position 0 directly, types into it, and
 * checks that the attribute's userEnteredValue and the button follow. The adapter must be on the
 * recycler before setAdapter(viewModel) and executePendingBindings, since that pass hands it the
 * rows.
 */
package app.databinding2

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import app.adapter.CustomAttributesViewModel
import app.customattributes.CustomAttributesModel.AttributeData
import application.FakeAndroidKeyStore
import io.alsavel.R
import io.alsavel.admin.customAttributes.adapter.CustomAttributesAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The custom attributes screen (fragment_custom_attributes under CustomAttributesBinding): the
 * view model's attributes become the adapter's rows by type, and an edit in a text row becomes the
 * value the save sends and enables the save button.
 */
@RunWith(RobolectricTestRunner::class)
class CustomAttributesBindingTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun editingATextAttributeEnablesSave() {
        // The adapter is built with the activity itself, so a real one is set up; the theme
        // wrapper lets the layouts inflate with the app theme.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val context = ContextThemeWrapper(activity, R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        val binding = CustomAttributesBinding(null, inflater.inflate(R.layout.fragment_custom_attributes, null))
        val adapter = CustomAttributesAdapter(activity, binding.stateView.button)
        binding.recyclerView.adapter = adapter
        // The text attribute carries no options and the stored value "old". The checkbox carries
        // two options listed B before A, and no value.
        val text = AttributeData(null, "a-1", "Badge name", AttributeData.Type("Text", "t-1", "TEXT"), "old")
        val checkbox = AttributeData(arrayListOf(AttributeData.Option("B", 2), AttributeData.Option("A", 1)), "a-2",
            "Floors", AttributeData.Type("Checkbox", "t-2", "CHECKBOX"), null)
        val viewModel = CustomAttributesViewModel()
        viewModel.attributesLiveData.value = arrayListOf(text, checkbox)
        binding.setAdapter(viewModel)
        binding.executePendingBindings()

        // Row order follows the view model's list: index 0 is the text attribute, index 1 the
        // checkbox.
        assertTrue(adapter.items[0] is CustomAttributesAdapter.TextInputField)
        assertTrue(adapter.items[1] is CustomAttributesAdapter.MultiChoiceField)
        assertFalse(binding.stateView.button.isEnabled)

        // The screen's view is never attached, so the recycler lays out no rows of its own. A text
        // row holder is therefore built from the item layout and bound to position 0 by hand.
        val row = CustomAttributesAdapter.TextInputViewHolder(
            CustomAttributeBinding(null, inflater.inflate(R.layout.item_input_field, null)))
        adapter.onBindViewHolder(row, 0)
        // No binding pass runs after this edit, so the value and the button state below come
        // straight from the row's reaction to the text change.
        row.binding.inputField.setText("new")

        assertEquals("new", text.userEnteredValue)
        assertTrue(binding.stateView.button.isEnabled)
    }
}
