/*
 * Base activity that records in a static flag whether an activity is started and offers helpers to
 * replace or add fragments tagged by their class name. On Android 13 and above it turns off the
 * recents screenshot in both onCreate overloads.
 */
package io.alsavel.core.base

import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View

import androidx.fragment.app.Fragment

import app.ui.activity.BaseActivityLayoutListener
import app.ui.activity.BaseAppActivity

open class BaseActivity : BaseAppActivity() {

    companion object {
        /**
         * Shared by every BaseActivity, so it holds whatever the last onStart or onStop of any
         * instance set, not the state of one instance.
         */
        @JvmField
        var isStarted = false
    }

    var rootView: View? = null

    init {
        BaseActivityLayoutListener(this)
    }

    fun replaceFragment(fragment: Fragment, layoutId: Int) {
        val backStateName = fragment.javaClass.name
        val fragmentPopped = supportFragmentManager.findFragmentByTag(backStateName)
        // A fragment of the same class that is already present and visible is not replaced again.
        // Otherwise the container is replaced without a back-stack entry.
        if (fragmentPopped != null && fragmentPopped.userVisibleHint) {
            return
        }
        supportFragmentManager.beginTransaction()
            .replace(layoutId, fragment, backStateName)
            .commit()
    }

    fun addFragment(fragment: Fragment, layoutId: Int) {
        // There is no duplicate check, so adding the same class twice puts two fragments under one
        // tag.
        supportFragmentManager.beginTransaction()
            .add(layoutId, fragment, fragment.javaClass.name)
            .commit()
    }

    /**
     * Keeps the screen out of the recent-apps thumbnails
     * on Android 13 and above
     */
    final override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            setRecentsScreenshotEnabled(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            setRecentsScreenshotEnabled(false)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        isStarted = true
    }

    override fun onStop() {
        super.onStop()
        isStarted = false
    }

}
