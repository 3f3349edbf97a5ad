/*
 * Single-fragment host activity that inflates and binds its layout by hand, installs the toolbar
 * as the action bar, and creates the fragment whose class name arrives in the fragment_name extra.
 * As an ActionHandler it lets fragments set the toolbar title and choose between a back arrow, a
 * close icon or no home button. Theme and action-button requests are accepted but do nothing.
 */
package io.alsavel.core.base

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.firebase.crashlytics.FirebaseCrashlytics

import app.databinding3.DetailBaseViews

import io.alsavel.R
import io.alsavel.core.utils.AlsavelUtils as AppUtils

import app.log.BugfenderLogger

import app.ui.activity.DetailActivity2

class DetailBaseActivity : DetailActivity2(), ActionHandler {

    lateinit var activityDetailBaseBinding: DetailBaseViews

    override fun show2(toolbartheme: ActionHandler.BaseItem) {

    }

    /**
     * A null title leaves the current one in place.
     */
    override fun setMessage(toolbarTitle: String?) {
        if(toolbarTitle == null) return
        supportActionBar?.setTitle(toolbarTitle)
    }

    override fun setTitle2(action: String?) {
        if(action == null) return
        // Any string other than the three below leaves the action bar unchanged. Only the back
        // arrow is tinted black; the close icon keeps its own colours.
        when(action) {
            "action_back" -> {
                val backArrow = ContextCompat.getDrawable(applicationContext, R.drawable.ic_back_arrow)
                backArrow?.setTintList(ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.black)))
                supportActionBar?.apply {
                    setHomeAsUpIndicator(backArrow)
                    setDisplayHomeAsUpEnabled(true)
                    setHomeButtonEnabled(true)
                }
            }

            "action_none" -> {
                supportActionBar?.apply {
                    setDisplayHomeAsUpEnabled(false)
                    setHomeButtonEnabled(false)
                }
            }

            "action_close" -> {
                val closeArrow = ContextCompat.getDrawable(applicationContext, R.drawable.ic_filter_close)
                supportActionBar?.apply {
                    setHomeAsUpIndicator(closeArrow)
                    setDisplayHomeAsUpEnabled(true)
                    setHomeButtonEnabled(true)
                }
            }

        }
    }

    /**
     * Empty, so dispatchNavigationVisibility from a fragment has no visible effect in this
     * activity.
     */
    override fun setActionButton(navigateUP: Boolean, clickListener: View.OnClickListener?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_detail_base, null, false)

        // Bind the inflated layout's views; a missing one fails with its resource name
        var missingId = R.id.appbar
        // missingId always names the lookup that failed. For example, with appbar and
        // frame_container found but toolbar missing, it becomes R.id.toolbar at the end of the
        // frame branch, and the throw below reports that name.
        val appbar = ViewBindings.findChildViewById(view, R.id.appbar) as AppBarLayout?
        if (appbar != null) {
            missingId = R.id.frame_container
            val frameContainer = ViewBindings.findChildViewById(view, R.id.frame_container) as FrameLayout?
            if (frameContainer != null) {
                val toolbar = ViewBindings.findChildViewById(view, R.id.toolbar) as MaterialToolbar?
                if (toolbar != null) {
                    // Throws ClassCastException if the layout's root is not a ConstraintLayout.
                    val root = view as ConstraintLayout
                    activityDetailBaseBinding = DetailBaseViews(root, appbar, frameContainer, toolbar)
                    setContentView(root)
                    setSupportActionBar(activityDetailBaseBinding.toolbar)

                    val intent = intent
                    if (intent != null) {
                        val fragmentName = intent.getStringExtra("fragment_name")
                        val removeToolbarShadow = intent.getBooleanExtra("fragment_remove_toolbar_shadow", false)
                        // Without the extra, or with an empty one, the activity shows only the
                        // empty container.
                        if (fragmentName != null && !TextUtils.isEmpty(fragmentName)) {
                            if (removeToolbarShadow) {
                                // Zero elevation and a null outline provider together remove the
                                // app bar shadow.
                                AppUtils.SystemUtils.setAppBarElevation(this, activityDetailBaseBinding.appbar, 0.0f)
                                activityDetailBaseBinding.appbar.outlineProvider = null
                            }
                            try {
                                // The class needs a public no-argument constructor. Only
                                // ClassNotFoundException is caught and logged, so other reflection
                                // failures, or a class that is not a Fragment, still propagate.
                                val clazz = Class.forName(fragmentName)
                                val instance: Any = clazz.newInstance()
                                val fragment = instance as Fragment
                                replaceFragment(fragment, R.id.frame_container)
                            } catch (e: ClassNotFoundException) {
                                FirebaseCrashlytics.getInstance().recordException(e)
                                BugfenderLogger.logRemote("AppLogger", e.message)
                            }
                        }
                    }
                    // Returning here is the only way past the throw below.
                    return
                }
                missingId = R.id.toolbar
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

}
