/*
 * Models the JSON reply of a visitor blocklist check, parsed by Gson through the SerializedName
 * keys: "data" says whether the visitor is blocked and lists each matching blocklist entry with
 * its matched fields and audit details.
 */
package io.alsavel.admin.visitorManagement.addVisitor.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * With no default for meta there is no no-arg constructor, so Gson builds this object without
 * running one, and a missing "data" key leaves blockedVisitorData null.
 */
data class BlockedVisitorResponse(
    @SerializedName("data")
    var blockedVisitorData: BlockedVisitorData? = null,

    @SerializedName("meta")
    private var meta: Meta
) {

    data class Meta(
        @SerializedName("message")
        private var message: String
    )

    /**
     * Every property has a default, so Gson can use the no-arg constructor: an absent
     * "is_visitor_blocked" reads as false and an absent list as empty.
     */
    data class BlockedVisitorData(
        @SerializedName("is_visitor_blocked")
        var isVisitorBlocked: Boolean = false,

        @SerializedName("matching_blocklist")
        var matchingBlocklist: ArrayList<MatchingBlocklistModel> = ArrayList()
    )

    @Keep
    data class MatchingBlocklistModel(
        @SerializedName("avatar")
        val avatar: String,
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("created_by")
        val createdBy: CreatedBy,
        @SerializedName("created_by_type")
        val createdByType: String,
        @SerializedName("email")
        val email: String,
        @SerializedName("matching_fields")
        val matchingFields: List<String>,
        @SerializedName("name")
        val name: String,
        @SerializedName("reason")
        val reason: String,
        @SerializedName("rule_group_operator")
        val ruleGroupOperator: RuleGroupOperator,
        @SerializedName("settings_uuid")
        val settingsUuid: String,
        @SerializedName("updated_at")
        val updatedAt: String,
        @SerializedName("updated_by")
        val updatedBy: UpdatedBy,
        @SerializedName("updated_by_type")
        val updatedByType: String,
        @SerializedName("uuid")
        val uuid: String
    ) {
        @Keep
        data class CreatedBy(
            @SerializedName("name")
            val name: String,
            @SerializedName("uuid")
            val uuid: String
        )

        @Keep
        data class RuleGroupOperator(
            @SerializedName("label")
            val label: String,
            @SerializedName("uuid")
            val uuid: String,
            @SerializedName("value")
            val value: String
        )

        @Keep
        data class UpdatedBy(
            @SerializedName("name")
            val name: String,
            @SerializedName("uuid")
            val uuid: String
        )
    }
}
