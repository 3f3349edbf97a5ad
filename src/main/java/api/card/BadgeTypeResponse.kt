/*
 * Holds Gson-mapped models for a JSON response whose "data" object describes a badge type and
 * whose "meta" object carries a message. The nested classes mirror the JSON nesting, and each
 * SerializedName annotation sets a property's key.
 */
package api.card

import io.alsavel.admin.card.service.CardService
import com.google.gson.annotations.SerializedName

/**
 * Both top-level parts are nullable, so the data object, the meta message, or both may be absent.
 */
data class BadgeTypeResponse(
    @SerializedName("data") val badgeType: BadgeType?,
    @SerializedName("meta") val meta: Meta?
) {
    /**
     * Only the three settings objects are nullable; every other field is typed non-null.
     */
    data class BadgeType(
        @SerializedName("badge_template_name") val badgeTemplateName: String,
        @SerializedName("badge_template_uuid") val badgeTemplateUuid: String,
        @SerializedName("card_activation_settings") val cardActivationSettings: CardActivationSettings?,
        @SerializedName("card_deactivation_settings") val cardDeactivationSettings: CardDeactivationSettings?,
        @SerializedName("card_vip_settings") val cardVipSettings: CardVipSettings?,
        @SerializedName("created_at") val createdAt: String,
        @SerializedName("customer_uuid") val customerUuid: String,
        @SerializedName("description") val description: String,
        @SerializedName("is_default_badge_type") val isDefaultBadgeType: Boolean,
        @SerializedName("name") val name: String,
        @SerializedName("updated_at") val updatedAt: String,
        @SerializedName("uuid") val uuid: String
    ) {
        /**
         * All three fields are nullable, so the date, the day count and the selected value can
         * each be missing on its own.
         */
        data class CardActivationSettings(
            @SerializedName("activation_date") val activationDate: String?,
            @SerializedName("activation_days") val activationDays: Int?,
            @SerializedName("selected") val selected: CardService.CardDateSettings?
        )

        /**
         * Adds override flags and an override day count to the date and day pair, and all six
         * fields are nullable.
         */
        data class CardDeactivationSettings(
            @SerializedName("deactivation_date") val deactivationDate: String?,
            @SerializedName("deactivation_days") val deactivationDays: Int?,
            @SerializedName("override_deactivation") val overrideDeactivation: Boolean?,
            @SerializedName("override_deactivation_days") val overrideDeactivationDays: Int?,
            @SerializedName("override_expiration") val overrideExpiration: Boolean?,
            @SerializedName("selected") val selected: CardService.CardDateSettings?
        )

        /**
         * Unlike the other settings classes, both fields here are typed non-null.
         */
        data class CardVipSettings(
            @SerializedName("passback_exempt") val passbackExempt: CardService.CardExemptSettings,
            @SerializedName("pin_exempt") val pinExempt: CardService.CardExemptSettings
        )
    }

    /**
     * The meta object maps to this single message field.
     */
    data class Meta(
        @SerializedName("message") val message: String
    )
}
