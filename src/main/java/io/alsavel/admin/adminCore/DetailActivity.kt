/*
 * Hosts one screen per launch: onCreate reads the long "fragment_type" extra and places the
 * matching fragment in filter_frame_container through replaceFragment. As an ActionHandler, the
 * activity lets the hosted fragment change the toolbar's home indicator and subtitle. On back, it
 * hands control to the hosted fragment's own result method for several fragment types. The toolbar
 * calls act through supportActionBar, so they do nothing before onCreate has called
 * setSupportActionBar.
 */
package io.alsavel.admin.adminCore

import accesslog3.AccessLogFilterFragment
import app.observers2.AdminActivityLogFragment
import app.hilt.fragment3.AddLocationFragment
import app.addvisitor.watchers.AddVisitorFragment
import app.ui2.AdminFilterFragment
import io.alsavel.core.base.BaseActivity
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.location.AssignLocationFragment
import auditlog.AuditLogFilterFragment
import app.hilt.fragment2.AccessOverviewFragment
import app.hilt.base.BrowseFragmentHost
import app.card.details.CardFragment
import app.cards.filter.CardFilterFragment
import app.cards.dialog.CardListFragment
import app.ui.base.ChatFragmentHost
import com.google.android.material.appbar.AppBarLayout
import app.altalia.AltaLiaFragment
import door.schedule.GaldaLinFragment
import fragment.activity.DialogHelper
import io.alsavel.R
import io.alsavel.admin.addUser.AddUserFragment
import io.alsavel.admin.viewAll.ViewAllFragment
import io.alsavel.core.base.ActionHandler
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.core.utils.ViewUtils
import app.location3.LocationListFragment
import app.visitor.editdetail.PaymentFragmentHost
import app.pin.ui.PinFragment
import pinlist.PinListFragment
import customattributes.ui.SettingsFragment
import app.userGroup.ui.UserGroupFragment
import app.userlist3.UserPickerFragment
import app.hilt.fragment.VisitorFragment
import app.fragment.base.VisitorAccessGroupFragment
import app.observers.PeltaLinFragment

/**
 * Single container activity whose toolbar the hosted fragments drive through the ActionHandler
 * callbacks below.
 */
class DetailActivity : BaseActivity() ,
    ActionHandler {

    /**
     * Set in onCreate and used only there, to flatten the app bar for the two activity log
     * screens.
     */
    lateinit var appBar: AppBarLayout

    /**
     * Empty body, so a fragment that calls this gets no toolbar change from this activity.
     */
    override fun setActionButton(toolbartheme: Boolean, listener: View.OnClickListener?) {}

    /**
     * Also empty, so calls are accepted and ignored.
     */
    override fun show2(toolbartheme: ActionHandler.BaseItem) {}

    /**
     * The title is read as a command key, not shown as text: only "action_back", "action_close"
     * and "action_none" have an effect, and any other string or null leaves the toolbar as it is.
     */
    override fun setTitle2(title: String?) {
        when (title) {
            "action_back" -> {
                // The back arrow is tinted black through a tint list; if the drawable lookup
                // returns null, the safe call skips the tint and the indicator is set to null,
                // which makes the action bar use the theme's default up indicator.
                val backIcon =
                    ContextCompat.getDrawable(applicationContext, R.drawable.ic_back_arrow)
                backIcon?.setTintList(
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.black
                        )
                    )
                )
                // The indicator is set first, then the up button is shown and made clickable; all
                // three calls are skipped while no action bar is set.
                supportActionBar?.setHomeAsUpIndicator(backIcon)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.setHomeButtonEnabled(true)
            }

            "action_close" -> {
                // The close icon is used with its own colors, with no tint applied.
                val closeIcon =
                    ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.ic_filter_close
                    )
                supportActionBar?.setHomeAsUpIndicator(closeIcon)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.setHomeButtonEnabled(true)
            }

            "action_none" -> {
                // Only hides and disables the home button; the last indicator drawable stays set
                // and is shown again the next time "action_back" or "action_close" enables it.
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
                supportActionBar?.setHomeButtonEnabled(false)
            }
        }

    }

    override fun setMessage(message: String?) {
        // The elvis return keeps the current subtitle when message is null; an empty string still
        // replaces it with an empty subtitle.
        supportActionBar?.subtitle = message ?: return
    }

    override fun onBackPressed() {
        // Back handling depends on whichever fragment is currently in the container.
        val fragment =
            supportFragmentManager.findFragmentById(
                R.id.filter_frame_container
            )
        // For each type listed here, super.onBackPressed is not called, so leaving the screen
        // depends on that fragment's own method; every other fragment, or none, falls through to
        // the default back behaviour.
        if (fragment is LocationListFragment) {
            fragment.finishWithResult(false)
        } else if (fragment is AltaLiaFragment) {
            fragment.returnResult()
        } else if (fragment is ViewAllFragment) {
            fragment.finishWithUserDetail()
        } else if (fragment is DialogHelper) {
            fragment.returnResultAndFinish()
        } else if (fragment is GaldaLinFragment) {
            fragment.finishWithResult()
        } else if (fragment is UserGroupFragment) {
            fragment.closeWithResult()
        } else if (fragment is AccessOverviewFragment) {
            fragment.finishWithResult()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the toolbar, app bar and divider lookups below, which fail
        // otherwise.
        setContentView(R.layout.activity_detail)
        val tool = findViewById<Toolbar>(R.id.toolbar)
        // The non-null assertion throws at start-up if the layout has no appbar view.
        appBar = findViewById(R.id.appbar)!!
        setSupportActionBar(tool)
        // When the extra is missing, fragment_id is 0, no branch matches, nothing is placed in the
        // container and the divider is shown.
        if (intent != null) {
            // The "fragment_type" extra selects the screen hosted in filter_frame_container.
            val fragment_id = intent.getLongExtra("fragment_type", 0L)
            // onCreate does not check savedInstanceState. A recreated activity keeps the restored
            // fragment, which replaceFragment finds by its class name.
            if (fragment_id == 1001001L) {
                replaceFragment(AdminFilterFragment(), R.id.filter_frame_container)
            } else if (fragment_id == 1001002L) {
                replaceFragment(AddUserFragment(), R.id.filter_frame_container)
            } else if (fragment_id == 1001003L) {
                replaceFragment(AddLocationFragment(), R.id.filter_frame_container)
            } else if (fragment_id == 1001005L) {
                replaceFragment(LocationListFragment(), R.id.filter_frame_container)
            } else if (fragment_id == 1001006L) {
                replaceFragment(CardListFragment(), R.id.filter_frame_container)
            } else if (fragment_id == 1001007L) {
                replaceFragment(CardFilterFragment(), R.id.filter_frame_container)
            } else if (fragment_id == 1001008L) {
                replaceFragment(CardFragment(), R.id.filter_frame_container)
            } else if (fragment_id == 1001009L) {
                replaceFragment(UserPickerFragment(), R.id.filter_frame_container)
            } else if (fragment_id == 1001010L) {
                replaceFragment(PinListFragment(), R.id.filter_frame_container)
            } else if (fragment_id == 1001011L) {
                replaceFragment(PinFragment(), R.id.filter_frame_container)
            } else if (fragment_id == 1001016L) {
                replaceFragment(AssignLocationFragment(), R.id.filter_frame_container)
            } else if (fragment_id == 1001012L) {
                // For 1001012 and 1001025 the app bar gets zero elevation and no outline provider,
                // which removes its shadow; the two branches differ only in the first argument
                // passed to newInstance (true here, false there).
                AlsavelUtils.SystemUtils.setAppBarElevation(this, appBar, 0f)
                appBar.outlineProvider = null
                replaceFragment(
                    AdminActivityLogFragment.newInstance(
                        true,
                        false
                    ),
                    R.id.filter_frame_container
                )
            } else if (fragment_id == 1001014L) {
                replaceFragment(AltaLiaFragment(), R.id.filter_frame_container)
            } else if (fragment_id == 1001017L) {
                replaceFragment(AddVisitorFragment(), R.id.filter_frame_container)
            } else if (fragment_id == 1001018L) {
                replaceFragment(VisitorFragment(), R.id.filter_frame_container)
            } else if (fragment_id == 1001020L) {
                replaceFragment(DialogHelper(), R.id.filter_frame_container)
            } else if (fragment_id == 1001021L) {
                replaceFragment(PaymentFragmentHost(), R.id.filter_frame_container)
            } else if (fragment_id == 1001022L) {
                replaceFragment(VisitorAccessGroupFragment(), R.id.filter_frame_container)
            } else if (fragment_id == 1001023L) {
                replaceFragment(ChatFragmentHost(), R.id.filter_frame_container)
            } else if (fragment_id == 1001024L) {
                // This fragment is the only one here built with a constructor argument, and it is
                // given null.
                replaceFragment(PeltaLinFragment(null), R.id.filter_frame_container)
            } else if (fragment_id == 1001026L) {
                replaceFragment(SettingsFragment(), R.id.filter_frame_container)
            } else if (fragment_id == 1001027L) {
                replaceFragment(ViewAllFragment(), R.id.filter_frame_container)
            } else if (fragment_id == 1001025L) {
                // Same flattening as the 1001012 branch, paired with the divider hiding below.
                AlsavelUtils.SystemUtils.setAppBarElevation(this, appBar, 0f)
                appBar.outlineProvider = null
                replaceFragment(
                    AdminActivityLogFragment.newInstance(
                        false,
                        false
                    ),
                    R.id.filter_frame_container
                )
            } else if (fragment_id == 1001029L) {
                replaceFragment(AccessLogFilterFragment(), R.id.filter_frame_container)
            } else if (fragment_id == 1001030L) {
                replaceFragment(AuditLogFilterFragment(), R.id.filter_frame_container)
            } else if (fragment_id == 1001028L) {
                replaceFragment(BrowseFragmentHost(), R.id.filter_frame_container)
            } else if (fragment_id == 1001031L) {
                replaceFragment(GaldaLinFragment(), R.id.filter_frame_container)
            } else if (fragment_id == 1001032L) {
                replaceFragment(UserGroupFragment(), R.id.filter_frame_container)
            }else if (fragment_id == 1001033L) {
                replaceFragment(AccessOverviewFragment(), R.id.filter_frame_container)
            }
            // The non-null assertion throws if the layout has no toolbarDivider, even for ids that
            // match no branch.
            val divider = findViewById<View>(R.id.toolbarDivider)!!
            // The divider is hidden for exactly the two ids whose app bar was flattened above, so
            // those screens show no line or shadow under the toolbar; every other id, including
            // unknown ones, shows it.
            if (fragment_id == 1001012L || fragment_id == 1001025L) ViewUtils.hide(
                divider
            ) else ViewUtils.show(divider)
        }
    }


}
