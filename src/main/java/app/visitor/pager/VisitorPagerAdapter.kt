/*
 * ViewPager adapter that builds one page per PagerItem by inflating item_pager and filling in its
 * title, description and image. Each page's key object is its inflated view, so isViewFromObject
 * compares by equality and destroyItem removes that same view. getCount reads items each time, so
 * changes to the list need notifyDataSetChanged to reach the pager.
 */
package app.visitor.pager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import app.log.BugfenderLogger as RemoteLogger
import app.landing.PagerItem
import gd.f_2
import io.alsavel.R
import kd.h_2
import kd.t_2
import java.util.ArrayList

class VisitorPagerAdapter(
    private val context: Context,
    private val items: ArrayList<PagerItem>
) : PagerAdapter() {
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemLayout = inflater.inflate(R.layout.item_pager, container, false)

        // The !! assertions throw if item_pager lacks any of these ids.
        val itemImage = itemLayout.findViewById<ImageView>(R.id.itemImage)!!
        val txtTitle = itemLayout.findViewById<TextView>(R.id.txtTitle)!!
        val txtDesc = itemLayout.findViewById<TextView>(R.id.txtDesc)!!
        txtTitle.text = items[position].title
        txtDesc.text = items[position].desc
        // A failing drawable lookup, such as an invalid imageId, is caught so the page is still
        // added with its text.
        try {
            itemImage.setImageDrawable(ContextCompat.getDrawable(context, items[position].imageId))
        } catch (e: Throwable) {
            // Report the failure as a non-fatal crash
            val controller = f_2.a().a.g
            val thread = Thread.currentThread()
            val timestamp = System.currentTimeMillis()
            val task = t_2(controller, timestamp, e, thread)
            controller.e.a(h_2(task))
            // e.message can be null here.
            RemoteLogger.logRemote("AppLogger", e.message)
        }
        container.addView(itemLayout)

        // This view is the object the pager later passes back to isViewFromObject and destroyItem.
        return itemLayout
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }
}
