/*
 * Static helpers for data-binding inflation, Gson parsing and building a message that ends in an
 * ASN.1 object identifier. The helpers keep no state between calls.
 */
package app.adapters

import android.view.LayoutInflater
import androidx.media3.exoplayer.analytics.AnalyticsListener as EventListener
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.gson.Gson
import kotlin.jvm.internal.Intrinsics
import org.bouncycastle.asn1.ASN1ObjectIdentifier

/**
 * The constructor parameters are not stored, and invoke only casts its argument, so an instance
 * holds nothing.
 */
class InflateGsonHelper(secureRepository: EventListener.EventTime?, canExportEntityExportProfile: Boolean, sizeMB: Int) : androidx.media3.common.util.ListenerSet.Event<Any?> {
    companion object {
        @JvmStatic
        fun inflateBinding(
            parent: ViewGroup?,
            layoutId: String,
            bindingVariable: Int,
            container: ViewGroup?,
            attachToParent: Boolean,
            component: DataBindingComponent?
        ): ViewDataBinding {
            // The caller passes the parameter name reported when the parent is null
            Intrinsics.checkNotNullParameter(parent, layoutId)
            // The null check runs first, so a null parent fails there and reports the name passed
            // in layoutId, and the !! is never reached.
            val layoutInflater = LayoutInflater.from(parent!!.context)
            // bindingVariable is the value passed to DataBindingUtil.inflate as the layout
            // resource id.
            return DataBindingUtil.inflate(layoutInflater, bindingVariable, container, attachToParent, component)
        }

        @JvmStatic
        fun <T> fromJson(clazz: Class<T>, json: String?): T? {
            // A new Gson instance is built on each call; a null json gives null from fromJson, not
            // an exception.
            val gson = Gson()
            return gson.fromJson(json, clazz)
        }

        @JvmStatic
        fun appendObjectId(expectedError: String, objectId: ASN1ObjectIdentifier): String {
            // The identifier is appended through its dotted text form, e.g. "bad oid: " and 1.2.3
            // give "bad oid: 1.2.3".
            return StringBuilder(expectedError).append(objectId).toString()
        }
    }

    override fun invoke(o: Any) {
        o as EventListener
    }

}
