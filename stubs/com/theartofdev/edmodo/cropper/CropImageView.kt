// Stand-in for the image-cropper library's CropImageView (com.theartofdev.edmodo:android-image-cropper,
// which Maven Central does not serve): the view type that the crop layout (image_crop_preview)
// and its binding name, and the members the user detail screen calls: it holds the loaded image,
// turns it, and hands it back whole as the "cropped" image (no crop window is drawn).
// b and c are the library's obfuscated names of its overlay view and the overlay's window handler.
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout

open class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    enum class Guidelines { OFF, ON_TOUCH, ON }

    enum class CropShape { RECTANGLE, OVAL }

    /** The crop window handler's size limits: g/h the minimum, i/j the maximum width and height. */
    class CropWindowHandler {
        @JvmField var g = 0f
        @JvmField var h = 0f
        @JvmField var i = 0f
        @JvmField var j = 0f
    }

    class CropOverlayView {
        @JvmField val c = CropWindowHandler()
        private var aspectRatioX = 1
        private var aspectRatioY = 1
        fun setAspectRatioX(x: Int) { aspectRatioX = x }
        fun setAspectRatioY(y: Int) { aspectRatioY = y }
    }

    @JvmField val b = CropOverlayView()
    var guidelines: Guidelines = Guidelines.ON_TOUCH
    var cropShape: CropShape = CropShape.RECTANGLE
    var isFixAspectRatio = false
    private var bitmap: Bitmap? = null

    fun setFixedAspectRatio(fixAspectRatio: Boolean) { isFixAspectRatio = fixAspectRatio }

    fun setImageUriAsync(uri: Uri) {
        bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
    }

    fun rotateImage(degrees: Int) {
        val source = bitmap ?: return
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        bitmap = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }

    val croppedImage: Bitmap
        get() = bitmap!!
}
