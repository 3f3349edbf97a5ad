/*
 * Lists host search results from searchList, one SearchUserBinding row per HostData. The email and
 * tenant-name views appear only when that data exists. The row whose uuid matches selectedUUID,
 * ignoring case, shows selectImage. Clicking itemContainer hands the item to
 * SearchFragment.selected.
 */
package search

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.adapters.InflateGsonHelper
import app.databinding3.SearchUserBinding
import app.search4.SearchFragment

import io.alsavel.R
import io.alsavel.core.utils.ViewUtils

import search.model.HostListResponse

class SearchResultAdapter(val alsavelSearchFragment: SearchFragment, val selectedUUID: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * No notify calls exist here, so callers that replace or edit this list must notify the
     * adapter.
     */
    var searchList = ArrayList<HostListResponse.HostData>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = InflateGsonHelper.inflateBinding(parent, "parent", R.layout.item_search, parent, false, null) as SearchUserBinding
        return SearchViewHolder(binding, parent.context)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SearchViewHolder).binding.apply {
            val item = searchList[position]
            searchName.text = item.name

            // Despite its name, hasEmail is true when email is null or empty, so the show branch
            // runs only when an email exists.
            val hasEmail = item.email.isNullOrEmpty()
            if (!hasEmail) {
                ViewUtils.show(txtHostEmail)
                txtHostEmail.text = item.email
            } else {
                ViewUtils.hide(txtHostEmail)
            }

            searchUserImage.loadImage(R.drawable.ic_default_avatar, R.drawable.ic_default_avatar, item.getAvatar(), false)
            searchUserImage.loadImage(R.drawable.ic_default_avatar, R.drawable.ic_default_avatar, item.getAvatar(), false)

            val tenant = item.tenant
            // The lambda ends in an assignment and yields Unit, not null. The elvis hide therefore
            // runs only when tenant or its name is null.
            tenant?.name?.let {
                ViewUtils.show(txtHostTenantName)
                txtHostTenantName.text = it
            } ?: ViewUtils.hide(txtHostTenantName)

            // Case is ignored, so uuid "ABC" is selected when selectedUUID is "abc".
            val isSameUser = item.uuid.equals(selectedUUID, true)
            if (isSameUser) {
                selectImage.visibility = View.VISIBLE
            } else {
                selectImage.visibility = View.GONE
            }

            // The listener is set again on every bind so it captures the item at this position,
            // not a recycled row's old item.
            itemContainer.setOnClickListener { alsavelSearchFragment.selected(item) }
        }

        // Forces pending binding work to run now, before the row is drawn.
        holder.binding.executePendingBindings()
    }

    override fun getItemCount(): Int {
        return searchList.size
    }

    class SearchViewHolder(binding: SearchUserBinding, viewContext: Context) : RecyclerView.ViewHolder(binding.root) {
        val binding = binding
    }
}
