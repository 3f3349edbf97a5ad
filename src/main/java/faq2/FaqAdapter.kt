/*
 * Shows a list of FaqModel entries as rows that expand and collapse, each with a title, a
 * description body, an arrow image and an article button. onBindViewHolder sets each recycled
 * row's static state from the model's isExpanded flag. A tap flips that flag and hands the new
 * value to toggleExpand, which rotates the arrow and animates the body's height. The button opens
 * the entry's article in a WebViewFragment hosted by DetailBaseActivity. A failure while binding
 * is sent to the crash logger instead of being thrown.
 */
package faq2

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.RelativeLayout

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import dagger.hilt.android.internal.managers.ViewComponentManager

import logger.Logger2

import container.AppContainer

import io.alsavel.R
import io.alsavel.core.utils.CollapseAnimation
import io.alsavel.core.utils.ExpandAnimation
import io.alsavel.core.widget.AlsavelImageView

import app.databinding.CheckInBinding

import app.faq.FaqModel

import crashlog.CrashLogger
import crashlog.CrashReport

import app.webview.WebViewFragment
import io.alsavel.core.base.DetailBaseActivity

class FaqAdapter(
    context: ViewComponentManager.FragmentContextWrapper?,
    val questionList: ArrayList<FaqModel>
) : RecyclerView.Adapter<FaqAdapter.ViewHolder>() {
    /**
     * Used only to start the article screen; when it is null the article button does nothing.
     */
    val context: Context? = context
    val expanded = false

    override fun getItemCount(): Int {
        return questionList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val faq: FaqModel = questionList[position]
            val binding: CheckInBinding = holder.binding
            binding.label.text = faq.title
            binding.text.text = faq.description
            // Recycled holders may still be running another item's rotation or height animation,
            // which would otherwise overwrite the state set below.
            binding.image.animate().cancel()
            binding.rootLayout.clearAnimation()
            // Matches the end values of toggleExpand: 180 degrees when open, 0 when closed.
            binding.image.rotation = if (faq.isExpanded) 180f else 0f
            // toggleExpand sets a pixel height on this layout, so a recycled row could keep a
            // collapsed or partial height unless it is reset here.
            binding.rootLayout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.rootLayout.visibility = if (faq.isExpanded) View.VISIBLE else View.GONE
            // The flag is kept on the model, not the holder, so each item keeps its state when its
            // row is recycled.
            binding.container.setOnClickListener({ v: View? ->
                faq.isExpanded = !faq.isExpanded
                toggleExpand(faq.isExpanded, binding.image, binding.rootLayout)
            })
            // With five items, only position 4 hides its divider.
            binding.divider.visibility = if (position == questionList.size - 1) View.GONE else View.VISIBLE
            binding.button.setOnClickListener {
                // The article path is appended to the base with no separator added, so the link
                // must start with its own slash.
                val url = String.format("%s%s", "https://help.app.example/en/articles", faq.articleLink)
                // Opens the help article in the in-app web view
                context?.let { context ->
                    val intent = Intent(context, DetailBaseActivity::class.java)
                    intent.putExtra("fragment_name", WebViewFragment::class.java.name)
                    intent.putExtra("load_url_in_webview", url)
                    context.startActivity(intent)
                }
            }
        } catch (e: Exception) {
            // Report the failure as a non-fatal crash
            val crashLogger: CrashLogger = AppContainer.getInstance().core.crashLogger
            val thread: Thread = Thread.currentThread()
            val timestamp: Long = System.currentTimeMillis()
            val report = CrashReport(crashLogger, timestamp, e, thread)
            Logger2.execute(crashLogger.executor, report, e, "AlsavelLogger")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val binding: CheckInBinding = DataBindingUtil.inflate<CheckInBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_faq,
            parent,
            false
        )
        return ViewHolder(binding)
    }

    class ViewHolder(val binding: CheckInBinding) : RecyclerView.ViewHolder(binding.getRoot())

    companion object {
        @JvmStatic
        fun toggleExpand(expanded: Boolean, imageView: AlsavelImageView, layout: RelativeLayout) {
            if (expanded) {
                imageView.animate().setDuration(200L).rotation(180f)
            } else {
                imageView.animate().setDuration(200L).rotation(0f)
            }
            // The layout may be GONE with a stale size, so it is measured at the parent's exact
            // width with unbounded height to get its full wrapped height.
            if (expanded) {
                // Measure the full content height, then grow from zero
                layout.measure(
                    View.MeasureSpec.makeMeasureSpec((layout.parent as View).width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                val targetHeight: Int = layout.getMeasuredHeight()
                // Height is set to zero before the layout becomes visible so it does not flash at
                // full size before the animation starts.
                layout.getLayoutParams().height = 0
                layout.setVisibility(View.VISIBLE)
                val animation: Animation = ExpandAnimation(targetHeight, layout)
                // Duration in milliseconds equals the height in dp: 300 px at density 2.0 gives
                // 150 ms.
                animation.setDuration((targetHeight / layout.getContext().getResources().getDisplayMetrics().density).toLong())
                layout.startAnimation(animation)
                layout.startAnimation(animation)
            } else {
                // Uses the last measured height, so it relies on the layout having been measured
                // or laid out while expanded.
                val initialHeight: Int = layout.getMeasuredHeight()
                val animation: Animation = CollapseAnimation(initialHeight, layout)
                animation.setDuration((initialHeight / layout.getContext().getResources().getDisplayMetrics().density).toLong())
                layout.startAnimation(animation)
            }
        }
    }
}
