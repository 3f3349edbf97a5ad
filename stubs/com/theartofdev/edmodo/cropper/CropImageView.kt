// Stand-in for the image-cropper library's CropImageView (com.theartofdev.edmodo:android-image-cropper,
// which Maven Central does not serve): only the view type that the crop layout (image_crop_preview)
// and its binding name; no cropping.
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
