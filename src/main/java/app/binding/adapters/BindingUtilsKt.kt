/*
 * Builds strings in a caller-owned StringBuilder and registers them as algorithm names with a
 * ConfigurableProvider. It also groups arguments into r2_2.a calls before wrapping a value in
 * y1_2. In addAlgorithmAndReset, registration uses the full builder contents, then a fresh builder
 * is returned for the next entry.
 */
package app.binding.adapters

import androidx.compose.ui.platform.y2_2
import androidx.compose.ui.unit.LayoutDirection

import l0.i_2
import l0.r2_2
import l0.y1_2

import n1.u_2

import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider

import p1.a_2.a_3.a
import p1.a_2.a_3.b
import p1.a_2.a_3.c
import p1.a_2.a_3.e

/**
 * Appends both parts to the builder and returns the built string.
 */
fun appendBoth(builder: StringBuilder, first: String, second: String): String {
    builder.append(first)
    builder.append(second)
    // Example: a builder holding "A", with first "B" and second "C", returns "ABC" and keeps that
    // text.
    return builder.toString()
}

/**
 * Appends the suffix, registers the built string as the algorithm for [identifier]
 * and returns a fresh builder for the next entry.
 */
fun addAlgorithmAndReset(
    builder: StringBuilder,
    suffix: String,
    provider: ConfigurableProvider,
    key: String,
    identifier: ASN1ObjectIdentifier
): StringBuilder {
    builder.append(suffix)
    // The registered name includes any text already in the builder, not just the suffix.
    provider.addAlgorithm(key, identifier, builder.toString())
    // The old builder is not cleared, so callers must continue with the returned one.
    return StringBuilder()
}

fun createBinding(
    mViewTreeLifecycleOwner: i_2,
    mDataBound: String,
    containerView: i_2,
    mWindowInfoTracker: u_2,
    onCheckedChangeListener: c,
    fragmentRoot: i_2,
    mWireClosing: g2.c_2,
    onSelectionChangedListener: a,
    expandInAccelerateInterpolator: i_2,
    mLocationModel: LayoutDirection,
    onEditorActionListener: b,
    doorModel: i_2,
    selectedText: y2_2,
    onQueryTextListener: e,
    searchEditText: i_2,
    edSearch: String,
    binding: i_2
): y1_2<*> {
    // Each call passes one i_2, one value and one listener; the four calls run in this order
    // before f().
    r2_2.a(containerView, mWindowInfoTracker, onCheckedChangeListener)
    r2_2.a(fragmentRoot, mWireClosing, onSelectionChangedListener)
    r2_2.a(
        expandInAccelerateInterpolator,
        mLocationModel, onEditorActionListener
    )
    r2_2.a(doorModel, selectedText, onQueryTextListener)
    mViewTreeLifecycleOwner.f()
    // Of the remaining arguments, only binding reaches the returned y1_2.
    return y1_2<Any?>(binding)
}
