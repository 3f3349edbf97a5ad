/*
 * Provides one click listener shared by three adapters, where kind decides how p1, p2 and p3 are
 * cast. A kind of 0 takes a PolicyAdapter, a selection flag and a policy. A kind of 1 takes a
 * UserGroupOfUserAdapter, a group and its holder. Any other value takes a FaqAdapter, a question
 * and its holder. If the passed objects don't match kind, the casts throw ClassCastException.
 */
package rolepolicy

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.faq.FaqModel
import app.rolepolicy.NorriRoResponse
import app.usergroup.ui.UserGroupOfUserAdapter
import faq2.FaqAdapter
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.widget.AlsavelImageView
import usergroup.UserGroup

// Shared click listener; kind selects which adapter and item types p1..p3 hold
class ClickHandler(val p1: RecyclerView.Adapter<*>, val p2: Any?, val p3: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (this.kind) {
            0 -> {
                val adapter: PolicyAdapter = this.p1 as PolicyAdapter
                val selected: Boolean? = this.p2 as Boolean?
                val policy: NorriRoResponse.PolicyDetail? = this.p3 as NorriRoResponse.PolicyDetail?
                val vm = adapter.viewModel
                if (vm != null) {
                    // Matches PolicyAdapter.onPolicyClick: an unselected row publishes its policy,
                    // while a selected row or a null policy publishes null.
                    if (selected == false) {
                        val selectedEvent = vm.selectedRolePolicyEvent
                        if (policy != null) {
                            selectedEvent.setValue(ConsumableValue(policy))
                        } else {
                            selectedEvent.setValue(null)
                        }
                    } else {
                        val selectedEvent = vm.selectedRolePolicyEvent
                        selectedEvent.setValue(null)
                    }
                }
            }
            1 -> {
                val adapter: UserGroupOfUserAdapter = this.p1 as UserGroupOfUserAdapter
                val userGroup: UserGroup = this.p2 as UserGroup
                val holder: UserGroupOfUserAdapter.UserGroupOfUserViewHolder = this.p3 as UserGroupOfUserAdapter.UserGroupOfUserViewHolder
                // The position is read at click time, so it reflects the row's current place. It
                // is RecyclerView.NO_POSITION (-1) while the row is being removed.
                adapter.userGroupDeleteListener.onDelete(userGroup, holder.bindingAdapterPosition)
            }
            else -> {
                val faqAdapter: FaqAdapter = this.p1 as FaqAdapter
                val question: FaqModel = this.p2 as FaqModel
                val faqHolder: FaqAdapter.ViewHolder = this.p3 as FaqAdapter.ViewHolder
                // The new state is the inverse of the question's current flag.
                val expand: Boolean = question.expanded == false
                val arrowImage: AlsavelImageView = faqHolder.binding.faqArrowImage
                val layout: RelativeLayout = faqHolder.binding.expandFaqContainer
                faqAdapter.toggleExpand(expand, arrowImage, layout)
                // When expanding while the adapter's expanded flag is set, every question is
                // collapsed first, so that only this one stays open after the full rebind.
                if (expand && faqAdapter.expanded) {
                    if (!question.expanded) {
                        val iterator: Iterator<FaqModel> = faqAdapter.questions.iterator()
                        while (iterator.hasNext()) {
                            iterator.next().expanded = false
                        }
                    }
                    question.expanded = expand
                    faqAdapter.notifyDataSetChanged()
                } else {
                    // Otherwise only the flag changes, with no rebind, and the views are left as
                    // toggleExpand set them.
                    question.expanded = expand
                }
            }
        }
    }
}
