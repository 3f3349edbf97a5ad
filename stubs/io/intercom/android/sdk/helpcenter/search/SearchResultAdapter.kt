// Stand-in: the Intercom help-center search list (io.intercom.android.sdk, not served); only the row click
// accessor that the program's merged listener b_2 calls (SearchResultViewHolder.a). Help-center search is not run.
package io.intercom.android.sdk.helpcenter.search

import android.view.View

class SearchResultAdapter {
    class SearchResultViewHolder {
        companion object {
            @JvmStatic
            fun a(adapter: SearchResultAdapter, row: ArticleSearchResultRow.ArticleResultRow, view: View?) {
            }
        }
    }
}
