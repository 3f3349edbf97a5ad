// Stand-in for the Intercom SDK's survey colours (see stubs/io/intercom/android/sdk/Intercom.java):
// the customization a survey is shown with; only the members the sources call.
package io.intercom.android.sdk.survey.model

import kotlin.jvm.internal.DefaultConstructorMarker

class SurveyCustomization(
    val primaryColor: String,
    val accentColor: String,
    @Suppress("UNUSED_PARAMETER") mask: Int = 0,
    @Suppress("UNUSED_PARAMETER") marker: DefaultConstructorMarker? = null
)
