/*
 * One click listener serves two kinds of rows, and kind decides how target and payload are cast. A
 * kind of 0 forwards the click to ArticleViewHolder.a with the article row. Any other value treats
 * them as a FaqAdapter and a FaqModel and opens that question's help article in DetailBaseActivity
 * hosting WebViewFragment.
 */
package app.help

import android.content.Intent
import android.view.View
import faq2.FaqAdapter
import app.faq.FaqModel
import app.webview.WebViewFragment
import io.intercom.android.sdk.helpcenter.collections.ArticleSectionRow
import io.intercom.android.sdk.helpcenter.sections.ArticleViewHolder
import io.alsavel.core.base.DetailBaseActivity

class ArticleClickListener(
      val kind: Int,
      val target: Any,
      val payload: Any,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> ArticleViewHolder.a(target as ArticleViewHolder, payload as ArticleSectionRow.ArticleRow, v)
            else -> {
                // If the adapter has no context, the click does nothing.
                val article = target as FaqAdapter
                val question = payload as FaqModel
                // articlePath is appended with no separator, so "/123" gives the base path
                // followed by "/123".
                val url = String.format("%s%s", "https://help.app.example/en/articles", question.articlePath)
                // Opens the help article in the in-app web view
                article.context?.let { context ->
                    val intent = Intent(context, DetailBaseActivity::class.java)
                    intent.putExtra("fragment_name", WebViewFragment::class.java.name)
                    intent.putExtra("load_url_in_webview", url)
                    context.startActivity(intent)
                }
            }
        }
    }
}
