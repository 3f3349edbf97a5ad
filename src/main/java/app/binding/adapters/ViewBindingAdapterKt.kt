/*
 * Supplies data binding adapters that layouts call by attribute name, each taking the bound view
 * plus one or more values and setting text, visibility, icons or drawables from them. Error codes
 * are mapped to title and detail strings by two parallel tables. Status strings are compared
 * case-insensitively to pick icons and labels. Timestamps are parsed with fixed patterns and
 * turned into relative or month-day text. Date failures fall back to the location_list_never
 * string, and setRelativeTimeText also submits a crash report on the controller's background
 * worker. Adapters that both set text and hide the view leave the old text in place when hiding.
 */
@file:JvmName("ViewBindingAdapterKt")

package app.binding.adapters

import android.content.Context
import android.text.format.DateUtils
import android.view.View
import androidx.databinding.BindingAdapter
import app.cardlist.CardListModel
import container.AppContainer
import crash.CrashReport
import io.alsavel.R
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.DateUtils2
import io.alsavel.core.utils.ViewUtils
import io.alsavel.core.widget.AlsavelImageView
import io.alsavel.core.widget.AlsavelTextView
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import app.log.BugfenderLogger
import tasks.Logger2

// Data Binding Adapters used in data bindings in layout xml files

@BindingAdapter("relativeTime")
fun setRelativeTimeText(view: AlsavelTextView, time: String?) {
    // A null time shows the location_list_never string without any parsing.
    if (time == null) {
        view.setText(R.string.location_list_never)
    } else {
        try {
            // Everything but the pattern letters is literal, so only strings ending in the exact
            // text +00:00 parse, e.g. "2021-12-13T10:15:30+00:00"; another offset or a missing
            // seconds field throws ParseException into the catch below.
            val dateFormatTo = "yyyy-MM-dd'T'HH:mm:ss+00:00"
            val dateFormat = SimpleDateFormat(dateFormatTo)
            // The literal offset is not read as a zone, so GMT is set here to make the parsed
            // fields count as UTC before getRelativeTime subtracts from the current time.
            dateFormat.timeZone = TimeZone.getTimeZone("GMT")
            val convertedDate = dateFormat.parse(time)
            var date: Long = convertedDate?.time!!
            view.text = getRelativeTime(date)
        } catch (e: Exception) {
            // Any failure falls back to the same text that a null time gets.
            view.text =
                view.context.getString(R.string.location_list_never)
            // Record the parse failure as a non-fatal report on the crash controller's worker
            val controller = AppContainer.getInstance().core.controller
            val thread = Thread.currentThread()
            val currentTimeMillis = System.currentTimeMillis()
            val report = CrashReport(controller, currentTimeMillis, e, thread)
            Logger2.submit(controller.backgroundWorker, report, e, "AlsavelLogger")
        }
    }
}

@BindingAdapter("deviceDetails")
fun showDeviceDetails(view: AlsavelTextView, deviceDetails: CardListModel.CardData.DeviceDetails?) {
    // The view is only ever switched to visible, and only when a device model is present; with a
    // null or empty model its visibility is left as it was.
    if (deviceDetails != null) {
        if (!deviceDetails.deviceModel.isNullOrEmpty()) {
            view.visibility = View.VISIBLE
            BugfenderLogger.log("ViewBindingAdapter", "Device Details Visible")
        }
    }
}

@BindingAdapter("errorSubTxt")
fun setErrorText(view: AlsavelTextView, errorMessage: String?) {
    if (view.context == null) {
        return
    }
    // Maps an error code to its detail string; NoCardFilter and NoFilterUser share a branch, and
    // any other value, including null, is shown as the text itself.
    when (errorMessage) {
        "NoUserGroup" -> view.setText(R.string.assign_user_grp_detail)
        "NoAccessOverview" -> view.setText(R.string.txt_no_access_detail)
        "NoCardList" -> view.text = view.context.getText(R.string.add_card_using_add_icon)
        "NoCardTypes" -> view.text = view.context.getText(R.string.something_wrong_detail)
        "NoCardStatus" -> view.text = view.context.getText(R.string.something_wrong_detail)
        "NoCardFilter", "NoFilterUser" -> view.setText(R.string.try_with_different_filter)
        "NoUser" -> view.setText(R.string.add_user_at_top_right)
        "NoLocation" -> view.text = view.context.getText(R.string.add_location_at_top_right)
        "NoFilteredLocation" -> view.text = view.context.getText(R.string.try_with_different_filter)
        "NoBuildingAccess" -> view.text = view.context.getText(R.string.add_user_to_current_location)
        "NoPinList" -> view.text = view.context.getText(R.string.add_pin_at_top_right)
        "NoResponse" -> view.setText(R.string.something_wrong_detail)
        "NoAccessGroupData" -> view.setText(R.string.something_went_wrong_title)
        "NoInternet" -> view.setText(R.string.no_internet_connection_detail)
        else -> view.text = errorMessage
    }
}

@BindingAdapter("titleText")
fun setErrorView(view: AlsavelTextView, errorMessage: String?) {
    if (view.context == null) {
        return
    }
    // Gives titles for the same codes as setErrorText's details; the first matching branch wins,
    // and null or an unknown code falls to something_went_wrong_title.
    when (errorMessage) {
        "NoCardList" -> view.text = view.context?.getText(R.string.no_cards_found_admin)
        "NoCardFilter" -> view.text = view.context?.getText(R.string.no_cards_found_admin)
        "NoCardTypes" -> view.text = view.context?.getText(R.string.failed_to_get_card_types)
        "NoCardStatus" -> view.text = view.context?.getText(R.string.failed_to_get_card_status)
        "NoResponse" -> view.setText(R.string.something_went_wrong_title)
        "NoInternet" -> view.setText(R.string.no_internet_connection_title)
        "NoPinList" -> view.text = view.context?.getText(R.string.failed_to_get_pin_list_title)
        "NoLocation" -> view.text = view.context?.getText(R.string.no_location_yet)
        "NoFilteredLocation" -> view.text = view.context?.getText(R.string.no_location_yet)
        "NoBuildingAccess" -> view.text = view.context?.getText(R.string.no_building_access)
        "NoInternet" -> view.text = view.context?.getText(R.string.no_internet_connection_title)
        "NoResponse" -> view.setText(R.string.something_went_wrong_title)
        "NoInternet" -> view.setText(R.string.no_internet_connection_title)
        "NoResponse" -> view.setText(R.string.something_went_wrong_title)
        "NoUser" -> view.setText(R.string.no_users_found_admin)
        "NoInternet" -> view.setText(R.string.no_internet_connection_title)
        "NoFilterUser" -> view.setText(R.string.no_users_found_admin)
        "NoResponse" -> view.setText(R.string.something_went_wrong_title)
        "NoAccessGroupData" -> view.setText(R.string.something_went_wrong_title)
        "NoInternet" -> view.setText(R.string.no_internet_connection_title)
        "NoUserGroup" -> view.setText(R.string.txt_no_user_grp_yet)
        "NoResponse" -> view.setText(R.string.something_went_wrong_title)
        "NoAccessGroupData" -> view.setText(R.string.something_went_wrong_title)
        "NoInternet" -> view.setText(R.string.no_internet_connection_title)
        // Compares against the localized certification_expired text at run time, so a message
        // equal to that text in the current language gets the certification title.
        view.context.getString(R.string.certification_expired) -> view.setText(R.string.certification_title)
        "NoAccessOverview" -> view.setText(R.string.txt_no_access_overview_found)
        else -> view.setText(R.string.something_went_wrong_title)
    }
}

/*This Function Is Use To Generate Date With Month Like Dec,13 2021*/
@BindingAdapter("ftMD")
fun formatMonthDate(context: Context, date: String): String {
    // sdf1 needs the milliseconds part, e.g. "2021-12-13T10:15:30.123" becomes "Dec,13 2021"; both
    // formats use the default zone, so the day printed is the day parsed.
    val sdf1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH)
    val sdf2 = SimpleDateFormat("MMM,dd yyyy", Locale.ENGLISH)
    // The ParsePosition overload returns null instead of throwing, so text that does not match
    // from its start leads to the location_list_never string; trailing text after the milliseconds
    // is ignored.
    val c = sdf1.parse(date, ParsePosition(0))
    return if (c != null) {
        sdf2.format(c)
    } else {
        context.getString(R.string.location_list_never)
    }
}

@BindingAdapter("dmy", "ftCompliMonth")
fun formatDateRange(context: Context, dateFrom: String, date: String): String {
    // Both values and the two patterns go to DateUtils2.DateFormatter.convertWithFormats; any
    // exception it throws yields the location_list_never text instead.
    return  try{
        val sdf1 = SimpleDateFormat("MMM,dd yyyy", Locale.ENGLISH)
        val sdf2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
        DateUtils2.DateFormatter.convertWithFormats(dateFrom, date, sdf1, sdf2)
    }
    catch(e:Exception){
        context.getString(R.string.location_list_never)
    }

}

/**
 * Turns an epoch-millisecond time into English text by elapsed time, checking the week-and-longer
 * range first, then the one-second floor, then handing the rest to DateUtils.
 */
fun getRelativeTime(time: Long): String {
    val now = System.currentTimeMillis()
    val diff = now - time
    if (diff >= DateUtils.WEEK_IN_MILLIS) {
        if (diff <= DateUtils.WEEK_IN_MILLIS * 4) {
            // From one to four weeks inclusive, whole weeks are counted, e.g. 10 days gives "1
            // week ago" and exactly 28 days gives "4 weeks ago".
            val week = (diff / DateUtils.WEEK_IN_MILLIS).toInt()
            return week.toString() + if (week > 1) " weeks ago" else " week ago"
        } else if (diff < DateUtils.YEAR_IN_MILLIS) {
            // Months are 28-day blocks; with DateUtils.YEAR_IN_MILLIS at 52 weeks this range
            // yields 1 to 12, e.g. 10 weeks gives "2 month ago" and 50 weeks gives 12, shown as "a
            // year ago".
            val month = (diff / (DateUtils.WEEK_IN_MILLIS * 4)).toInt()
            return if (month > 1 && month == 12) "a year ago" else "$month month ago"
        } else {
            val year = (diff / DateUtils.YEAR_IN_MILLIS).toInt()
            // Whole years, as the weeks and months above. For example, 1.5 years gives "a year ago".
            return if (year > 1) "$year years ago" else "a year ago"
        }
    } else if (diff <= DateUtils.SECOND_IN_MILLIS) {
        return "just now"
    } else {
        // Between one second and one week the platform builds abbreviated relative text with
        // minute granularity, measured against the same now used above.
        return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString()
    }
}

@BindingAdapter("visibleIfNotNull")
fun setVisibleIfValid(view: View, value: String?) {
    // The literal string "null" counts as missing, as do null and empty, and GONE hides the view
    // so it takes no layout space.
    val isVisible = !value.isNullOrEmpty() && value != "null"
    view.visibility = if (isVisible) View.VISIBLE else View.GONE
}

@BindingAdapter("visibleIfAdded")
fun setVisibilityByPresence(view: AlsavelTextView, cardFormatModel: CardListModel.CardFormatModel?) {
    // Only the presence of the model matters; its content is not read.
    if (null != cardFormatModel) {
        ViewUtils.show(view)
    } else {
        ViewUtils.hide(view)
    }
}

@BindingAdapter("statusDrawable")
fun setStatusDrawable(view: AlsavelTextView, text: String?) {
    if (text != null && view.context != null) {
        when {
            // Both sides are lowercased with Locale.ROOT so matching ignores case the same way in
            // every device language; a null text leaves the current drawables unchanged.
            text.lowercase(Locale.ROOT) == "ACTIVE".lowercase(Locale.ROOT) -> {
                // Only the left slot gets an icon; the zeros clear top, right and bottom.
                view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tick_sign, 0, 0, 0)
            }
            (text.lowercase(Locale.ROOT) == "LOST".lowercase(
                Locale.ROOT
            )) -> {
                view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lost_red, 0, 0, 0)
            }
            text.lowercase(Locale.ROOT) == "PENDING_ACTIVATION".lowercase(Locale.ROOT) -> {
                view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lost_orange, 0, 0, 0)
            }
            text.lowercase(Locale.ROOT) == "EXPIRED".lowercase(Locale.ROOT) -> {
                view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info_warning, 0, 0, 0)
            }
            else -> {
                // Any other non-null status, including an empty one, gets the close sign.
                view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_close_sign, 0, 0, 0)
            }
        }
    }
}

@BindingAdapter("status")
fun setUserStatusText(view: AlsavelTextView, text: String?) {
    if (text.isNullOrEmpty() || view.context == null) {
        return
    }
    // The lowercased status is compared to the user_status_active text. On a match the first
    // character keeps its case, the rest is lowercased and underscores become spaces; e.g.
    // "ACTIVE" against a resource text "active" shows "Active". Every other non-empty status shows
    // user_deleted.
    if (text.lowercase(Locale.ROOT) == view.context.getString(R.string.user_status_active)) {
        view.text = String.format("%s%s", text[0], text.substring(1).lowercase(Locale.ROOT)).replace("_", " ")
    } else {
        view.setText(R.string.user_deleted)
    }
}


@BindingAdapter("title")
fun setFormattedTitle(view: AlsavelTextView, text: String?) {
    if (text.isNullOrEmpty()) {
        return
    }
    // Keeps the first character, lowercases the rest and turns underscores into spaces, then
    // capitalizes each space-separated word, e.g. "PENDING_ACTIVATION" to "Pending activation" to
    // "Pending Activation"; empty words from doubled underscores stay empty.
    view.text = String.format("%s%s", text[0], text.substring(1).lowercase(Locale.ROOT)).replace("_", " ")
            .split(' ')
            .joinToString(" ", transform = CapitalizeFirstChar)
}

@BindingAdapter("capitalizeFirstChar")
fun setCapitalizedText(view: AlsavelTextView, text: String?) {
    if (text.isNullOrEmpty()) {
        return
    }
    // Unlike setFormattedTitle, only the first character is uppercased, so "pending_ACTIVATION"
    // becomes "Pending activation".
    view.text = String.format("%s%s", text[0].toString().uppercase(Locale.ROOT), text.substring(1).lowercase(Locale.ROOT)).replace("_", " ")
}



@BindingAdapter("serialVisibility", "macVisibility")
fun setVisibleIfEitherPresent(view: AlsavelTextView, serial: String?, mac: String?) {
    if (view.context == null) {
        return
    }

    when {
        // The result is visible when at least one of serial and mac is non-empty; both null or
        // empty hides it.
        serial == null && mac == null -> {
            view.visibility = View.GONE
        }
        serial.isNullOrEmpty() && mac.isNullOrEmpty() -> {
            view.visibility = View.GONE
        }
        else -> {
            view.visibility = View.VISIBLE
        }
    }
}

@BindingAdapter("serial", "mac")
fun setFirstNonEmptyText(view: AlsavelTextView, serial: String?, mac: String?) {
    if (view.context == null) {
        return
    }

    when {
        serial == null && mac == null -> {
            view.visibility = View.GONE
        }
        // Serial takes priority over mac, e.g. serial "" with mac "AA:BB" shows the mac; when
        // hidden, the previous text stays.
        !serial.isNullOrEmpty() -> {
            view.visibility = View.VISIBLE
            view.text = serial
        }
        !mac.isNullOrEmpty() -> {
            view.visibility = View.VISIBLE
            view.text = mac
        }
        else -> {
            view.visibility = View.GONE
        }
    }
}

@BindingAdapter("isManualUnlock")
fun setVisibleFlag(view: View, isVisible: Boolean) {
    view.visibility = if (isVisible) View.VISIBLE else View.GONE
}

@BindingAdapter("pendingStatus", "historyDateTime")
fun setPendingVisibility(view: AlsavelTextView, status: String?, dateTime: String?) {
    // Kotlin's lowercase() without a locale is locale-invariant, so "PENDING_ACTIVATION" matches;
    // the view shows only if the history date-time is also non-empty.
    if (status?.lowercase()?.startsWith("pending") == true && !dateTime.isNullOrEmpty()) {
        view.visibility = View.VISIBLE
    } else {
        view.visibility = View.GONE
    }
}

@BindingAdapter("statusIcon")
fun setUserStatusIcon(view: AlsavelImageView, status: String?) {
    if (status == null)
        return

    // Uses the same user_status_active comparison as setUserStatusText; a null status leaves the
    // current image.
    if (status.lowercase() == view.context.getString(R.string.user_status_active))
        view.setImageResource(R.drawable.ic_user_enable)
    else
        view.setImageResource(R.drawable.ic_user_disable)
}

@BindingAdapter("visibleIfNotEmpty")
fun setVisibleIfNotEmpty(view: AlsavelTextView, text: String?) {
    if (view.context == null) {
        return
    }

    view.visibility = if (text.isNullOrEmpty()) {
        View.GONE
    } else {
        View.VISIBLE
    }
}

@BindingAdapter("accessLevel")
fun setTextIfPolicyEnabled(view: AlsavelTextView, text: String?) {

    if (view.context == null) {
        return
    }

    // Text is shown only when PolicyManager.isCustomerAdmin is true and the text is non-empty;
    // otherwise the view is hidden with the old text left.
    if (!text.isNullOrEmpty() && (PolicyManager.isCustomerAdmin)) {
        view.text = text
        view.visibility = View.VISIBLE
    } else {
        view.visibility = View.GONE
    }
}


@BindingAdapter("labelText")
fun setLabelText(view: AlsavelTextView, text: String?) {
    // An empty value hides the view, as the label beside it is hidden (LocationDetailsBinding).
    if (text.isNullOrEmpty()) {
        view.visibility = View.GONE
    } else {
        view.text = text
        view.visibility = View.VISIBLE
    }
}


@BindingAdapter("defaultDash")
fun setTextOrDash(view: AlsavelTextView, text: String?) {
    if (view.context == null) {
        return
    }
    // Null or empty shows a single dash, so the field is never blank.
    view.text = if (text.isNullOrEmpty()) "-" else text
}
