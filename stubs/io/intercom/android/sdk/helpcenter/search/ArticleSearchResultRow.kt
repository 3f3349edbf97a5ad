// Stand-in: the Intercom help-center search row types (io.intercom.android.sdk, not served); only the article row
// that the program's merged listener b_2 names.
package io.intercom.android.sdk.helpcenter.search

sealed class ArticleSearchResultRow {
    class ArticleResultRow : ArticleSearchResultRow()
}
