package app.customrole

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import app.databinding2.ToolbarListBinding
import app.databinding2.TypeSelectItemBinding
import application.idleUntil
import application.tap
import kotlinx.coroutines.Job

/**
 * Test helper: taps the role [field], waits for the role picker (RoleDialog, in [fragments]) to list [rows] roles and taps
 * the one titled [title] (it picks that role, or unpicks it when picked).
 */
fun pickRole(field: View, fragments: FragmentManager, rows: Int, title: String) {
    tap(field)
    val list = DataBindingUtil.getBinding<ToolbarListBinding>((fragments.findFragmentByTag("Dialog") as RoleDialog).requireView())!!
    val roles = list.recyclerView.getRecyclerView()
    val repository = list.items!!.clientHolder.value
    // the picker asks for its first page twice: both are answered first (see tap)
    idleUntil { roles.childCount == rows && repository.jobs.children.none() && repository.mainScope.coroutineContext[Job]!!.children.none() }
    tap((0 until roles.childCount).map { roles.getChildAt(it) }.first {
        DataBindingUtil.getBinding<TypeSelectItemBinding>(it)!!.titleText.text.toString() == title })
}
