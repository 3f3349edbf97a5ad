// Stand-in: the outlined DataBindingUtil.inflate call under the lost name u1_2 (a = inflate with the parent's LayoutInflater;
// every caller passes a null DataBindingComponent, so the default component is used).
package androidx.appcompat.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

object u1_2 {
    @JvmStatic
    fun a(parent: ViewGroup, layoutId: Int, root: ViewGroup?, attachToRoot: Boolean, bindingComponent: Any?): ViewDataBinding =
        DataBindingUtil.inflate(LayoutInflater.from(parent.context), layoutId, root, attachToRoot)
}
