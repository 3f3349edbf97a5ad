package api.card

import io.alsavel.admin.card.service.CardService
import com.google.gson.annotations.SerializedName as b_2

/**
 * Both parts are nullable, so a response may carry data without meta or the reverse. Callers check
 * each before use.
 */
data class BadgeTypeResponse(
    @b_2("data") val badgeType: BadgeType?,
    @b_2("meta") val meta: Meta?
) {
    /**
     * Timestamps and UUIDs stay raw strings, with no parsing or format check here. Only the three
     * settings blocks may be null.
     */
    data class BadgeType(
        @b_2("badge_template_name") val badgeTemplateName: String,
        @b_2("badge_template_uuid") val badgeTemplateUuid: String,
        @b_2("card_activation_settings") val cardActivationSettings: CardActivationSettings?,
        @b_2("card_deactivation_settings") val cardDeactivationSettings: CardDeactivationSettings?,
        @b_2("card_vip_settings") val cardVipSettings: CardVipSettings?,
        @b_2("created_at") val createdAt: String,
        @b_2("customer_uuid") val customerUuid: String,
        @b_2("description") val description: String,
        @b_2("is_default_badge_type") val isDefaultBadgeType: Boolean,
        @b_2("name") val name: String,
        @b_2("updated_at") val updatedAt: String,
        @b_2("uuid") val uuid: String
    ) {
        /**
         * Every field is optional, selected included, so a present block can still be empty.
         */
        data class CardActivationSettings(
            @b_2("activation_date") val activationDate: String?,
            @b_2("activation_days") val activationDays: Int?,
            @b_2("selected") val selected: CardService.CardDateSettings?
        )

        data class CardDeactivationSettings(
            @b_2("deactivation_date") val deactivationDate: String?,
            @b_2("deactivation_days") val deactivationDays: Int?,
            @b_2("override_deactivation") val overrideDeactivation: Boolean?,
            @b_2("override_deactivation_days") val overrideDeactivationDays: Int?,
            @b_2("override_expiration") val overrideExpiration: Boolean?,
            @b_2("selected") val selected: CardService.CardDateSettings?
        )

        /**
         * Unlike the other settings blocks, both exemptions are required whenever this block is
         * present.
         */
        data class CardVipSettings(
            @b_2("passback_exempt") val passbackExempt: CardService.CardExemptSettings,
            @b_2("pin_exempt") val pinExempt: CardService.CardExemptSettings
        )
    }

    data class Meta(
        @b_2("message") val message: String
    )
}
