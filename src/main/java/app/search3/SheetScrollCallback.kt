/*
 * Drives paging and the add button from list scrolling: reaching the end asks the host for the
 * next page, scrolling up shows the button and scrolling down hides it.
 */
package app.search3

import app.license.api.UserViewModel
import io.alsavel.core.utils.EndlessScrollListener

class SheetScrollCallback(
    private val fragment: AccountFragmentHost,
    private val config: UserViewModel,
) : EndlessScrollListener(0) {

    override fun onLoadMore() {

        if (fragment.isSearchActive()) {

            // With 40 users and a page size of 20 this asks for page 3; 45 users also gives page
            // 3.
            val page = (fragment.adapter.users.size / fragment.pageSize) + 1

            fragment.loadUsers(page, fragment.filter)

        } else {

            // Without a search, paging goes on only once the list holds config.pageSize users.
            if (fragment.adapter.users.size >= config.pageSize) {

                val page = (fragment.adapter.users.size / fragment.pageSize) + 1

                fragment.loadUsers(page, fragment.filter)

            }

        }

    }

    override fun onScrolledUp() {

        fragment.userFragmentBinding.addButton.show()

    }

    override fun onScrolledDown() {

        fragment.userFragmentBinding.addButton.hide()

    }

}
