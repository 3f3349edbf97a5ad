/*
 * Runnable posted for a fragment. Action 0 refreshes the fragment's adapter if there is one. Any
 * other action calls onRefresh, but only while the fragment still has a context.
 */
package app.search2

class DelayedTask(fragment: PelreZaFragment, private val action: Int) :
    Runnable {
    val fragment:PelreZaFragment
    init {
        this.fragment =fragment;
    }
    override fun run() {
        when (action) {
            0 -> {
                fragment.adapter?.refresh()
            }
            else -> {
                if (fragment.context != null) {
                    fragment.onRefresh()
                }
            }
        }
    }
}
