package io.alsavel.admin.adminDoor.prilaZo.pelreZa.adapter

import android.view.View
import android.view.animation.AnimationUtils

/**
 * Animates a plan row as it is bound (written from its one call in PelreZaAdapter; the row fades in).
 */
object AnimationHelper {
    fun setAnimation(position: Int, view: View) {
        view.startAnimation(AnimationUtils.loadAnimation(view.context, android.R.anim.fade_in))
    }
}
