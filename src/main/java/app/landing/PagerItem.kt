/*
 * Holds a landing pager page's title and description plus one fixed image resource. Equality,
 * hashing and the text form use all three fields, so items with equal texts are equal.
 */
package app.landing

import io.alsavel.R

class PagerItem(val title: String, val desc: String) {
    val imageId: Int = R.drawable.default_image_login

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PagerItem) {
            return false
        }
        return title == other.title && desc == other.desc && imageId == other.imageId
    }

    override fun hashCode(): Int {
        return (title.hashCode() * 31 + desc.hashCode()) * 31 + imageId.hashCode()
    }

    override fun toString(): String {
        return "LandingPageModel(title=$title, desc=$desc, imageId=$imageId)"
    }
}
