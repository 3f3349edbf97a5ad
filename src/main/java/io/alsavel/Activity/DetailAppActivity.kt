/*
 * Hosts one fragment chosen at run time. onCreate reads a fully qualified class name from the
 * "fragment_name" intent extra, loads that class by reflection and adds a new instance to
 * frame_container. Through ActionHandler, the hosted fragment can set the action bar title and
 * switch the home indicator between a close icon, a tinted back arrow and none. Back presses are
 * routed by the type of the fragment currently in frame_container.
 */
package io.alsavel.Activity

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import io.alsavel.core.base.BaseActivity
import com.google.android.material.appbar.AppBarLayout
import app.fragment.LocationOnFragment
import gd.f_2
import io.alsavel.R
import io.alsavel.core.base.ActionHandler
import kd.h_2
import kd.t_2
import app.log.BugfenderLogger
import androidx.core.content.ContextCompat

class DetailAppActivity : BaseActivity(), ActionHandler {
    /**
     * With a LocationOnFragment in frame_container, the activity finishes only when
     * isAppOpenModeEnforced returns true, and otherwise the press does nothing. Any other
     * fragment, or none, gets the default back handling.
     */
    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.frame_container)
        if(currentFragment is LocationOnFragment){
            if(currentFragment.isAppOpenModeEnforced()){
                currentFragment.requireActivity().finish()
            }
        }else{
            super.onBackPressed()
        }
    }

    /**
     * A null message leaves the current title in place, while an empty string is still applied.
     */
    override fun setMessage(message: String?) {
        message?.let {
            supportActionBar?.setTitle(message)
        }
    }

    override fun setActionButton(visible: Boolean, clickListener: View.OnClickListener?) {

    }

    override fun show2(toolbartheme: ActionHandler.BaseItem) {

    }

    /**
     * The argument selects the home indicator mode, not a title. Any value other than the three
     * keys, including null, changes nothing.
     */
    override fun setTitle2(toolbarTitle: String?) {
        when (toolbarTitle) {
            "action_close" -> {
                val close: Drawable? =
                    ContextCompat.getDrawable(applicationContext, R.drawable.ic_filter_close)
                supportActionBar?.setHomeAsUpIndicator(close)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.setHomeButtonEnabled(true)
            }
            "action_back" -> {
                val back: Drawable? =
                    ContextCompat.getDrawable(applicationContext, R.drawable.ic_back_arrow)
                // A single-colour ColorStateList keeps the arrow black in every state, while the
                // close icon stays untinted.
                back?.setTintList(
                    ColorStateList.valueOf(
                        ContextCompat.getColor(applicationContext, R.color.black)
                    )
                )
                supportActionBar?.setHomeAsUpIndicator(back)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.setHomeButtonEnabled(true)
            }
            "action_none" -> {
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
                supportActionBar?.setHomeButtonEnabled(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_base)
        // The !! means a layout without R.id.appbar fails here with a NullPointerException.
        val actionbar = findViewById<AppBarLayout>(R.id.appbar)!!
        actionbar.visibility = View.GONE
        val incomingFragment = intent
        if (incomingFragment != null) {
            val fragmentName: String? = incomingFragment.getStringExtra("fragment_name")
            // A missing or empty extra leaves frame_container empty.
            if (fragmentName != null && !TextUtils.isEmpty(fragmentName)) {
                try {
                    // Passing false loads the class without running its static initializers. The
                    // isAssignableFrom check then makes sure that only Fragment subclasses are
                    // instantiated, so a non-Fragment class name is ignored.
                    val fragmentClass = Class.forName(fragmentName, false, classLoader)
                    if (Fragment::class.java.isAssignableFrom(fragmentClass)) {
                        // newInstance needs an accessible no-argument constructor.
                        val fragment = fragmentClass.newInstance() as Fragment?
                        addFragment(fragment!!, R.id.frame_container)
                    }
                } catch (e: ClassNotFoundException) {
                    // record the failure as a non-fatal report
                    val controller = f_2.a().a.g
                    // The exception, this thread and a millisecond timestamp go into a t_2 built
                    // with the same controller, which is then wrapped in h_2 and handed to a on
                    // that controller's e field.
                    val thread = Thread.currentThread()
                    val timestamp = System.currentTimeMillis()
                    val task = t_2(controller, timestamp, e, thread)
                    val worker = controller.e
                    worker.a(h_2(task))
                    // The activity stays open with an empty container after this.
                    BugfenderLogger.logRemote(
                        "AlsavelLogger",
                        e.message
                    )
                }
            }
        }
    }
}
