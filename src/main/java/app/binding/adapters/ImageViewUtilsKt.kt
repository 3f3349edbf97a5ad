@file:JvmName("ImageViewUtilsKt")

package app.binding.adapters

import io.alsavel.R
import io.alsavel.core.widget.AlsavelImageView

/**
 * Sets the view and shows an error image according to the error message.
 * @param errorMessage e.g. "NoInternet", "NoUser", "NoLocation", "NoCardList"
 */
fun AlsavelImageView.setErrorImage(errorMessage: String?) {
    // Matching is exact and case-sensitive; any unlisted or differently cased message falls
    // through to the generic error image.
    when (errorMessage) {
        "NoUser", "NoFilterUser" -> {
            setImageResource(R.drawable.ic_no_user)
        }
        "NoLocation", "NoBuildingAccess", "NoFilteredLocation" -> {
            setImageResource(R.drawable.ic_no_location)
        }
        "NoCardList", "NoCardFilter" -> {
            setImageResource(R.drawable.ic_no_card)
        }
        "NoInternet" -> {
            setImageResource(R.drawable.ic_no_internet)
        }
        "NoPinList" -> {
            setImageResource(R.drawable.ic_no_pin)
        }
        "NoCardStatus", "NoCardTypes", "NoAccessGroupData", "NoResponse" -> {
            setImageResource(R.drawable.ic_something_wrong)
        }
        "NoUserGroup", "NoAccessOverview" -> {
            setImageResource(R.drawable.ic_no_list)
        }
        else -> {
            setImageResource(R.drawable.ic_something_wrong)
        }
    }
}

/**
 * Sets the view by loading the given image. If it is null or empty, shows the default image.
 * @param imageUrl The image to load.
 */
fun AlsavelImageView.setImageOrDefault(imageUrl: String?) {
    // Null and "" show the placeholder without starting a load; a whitespace-only string is not
    // empty and is still passed to loadImage.
    if (imageUrl.isNullOrEmpty()) {
        setImageResource(R.drawable.imagenotfound)
    } else {
        loadImage(
            R.drawable.imagenotfound,
            R.drawable.imagenotfound,
            imageUrl,
            false
        )
    }
}
