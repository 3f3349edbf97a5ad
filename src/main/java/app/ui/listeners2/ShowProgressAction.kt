package app.ui.listeners2

import androidx.core.content.ContextCompat
import com.github.razir.progressbutton.DrawableButton
import com.github.razir.progressbutton.ProgressParams
import io.alsavel.core.widget.AlsavelProgressButton

/** Shows the spinner alone in the middle of the button, in the button's progress colour.*/
class ShowProgressAction(private val button: AlsavelProgressButton) : (ProgressParams) -> Unit {
    override fun invoke(params: ProgressParams) {
        params.progressColor = ContextCompat.getColor(button.context, button.progressBarColor)
        params.gravity = DrawableButton.GRAVITY_CENTER
    }
}
