package app.visitor

import io.alsavel.core.base.BaseFragment

/**
 * VisitorManagementFragment's base (Hilt's generated Hilt_ class, lost). The tab host has no
 * injected member, so it stands on the core BaseFragment as the door tab host (doors.DoorsTabFragment)
 * does, and declares the two members the host overrides. Its pages set the toolbar themselves, so the
 * host's title is empty and it names no action, as the door tab host's.
 */
abstract class Hilt_VisitorManagementFragment : BaseFragment() {
    abstract fun getSelectedFilter(): String

    abstract fun getQueryText(): String?

    override fun getToolbarTitle(): String = ""

    override fun getToolbarAction(): String? = null
}
