// Stand-in for the Intercom SDK's survey UI colours (see stubs/io/intercom/android/sdk/Intercom.java):
// the colours parsed from a SurveyCustomization; only the members the sources call.
package io.intercom.android.sdk.survey

import android.graphics.Color
import io.intercom.android.sdk.survey.model.SurveyCustomization

class SurveyUiColors(val background: Int, val button: Int)

fun SurveyCustomization.toSurveyUiColors(): SurveyUiColors =
    SurveyUiColors(Color.parseColor(primaryColor), Color.parseColor(accentColor))
