/*
 * Gson maps a paged badge-type list response onto these classes: the top level holds the list
 * under "data" and a meta block with a message and pagination details. Gson fills the fields by
 * reflection, and the private setters keep other Kotlin code from changing them. Equality and
 * hashing are value-based all the way down, so two responses are equal only when their lists,
 * messages and every pagination field match. A lateinit field that the JSON omitted throws
 * UninitializedPropertyAccessException when read, and that includes reads inside equals, hashCode
 * and toString.
 */
package app.badge.model

import com.google.gson.annotations.SerializedName

class BadgeTypeListResponse {
    class BadgeType {
        @SerializedName("name")
        lateinit var name: String
            private set

        @SerializedName("uuid")
        lateinit var uuid: String
            private set

        override operator fun equals(o: Any?): Boolean {
            if (this === o) return true
            // The javaClass comparison means an instance of a subclass never equals a BadgeType,
            // even when both fields match.
            if (o == null || javaClass != o.javaClass) return false
            val badgeType = o as BadgeType
            // The uuid is compared only after the names match, and a name mismatch returns false
            // at once.
            return if (name != badgeType.name) false else uuid == badgeType.uuid
        }

        override fun hashCode(): Int {
            // The hash is 31 * name.hashCode() + uuid.hashCode(), which matches the fields used by
            // equals.
            var result = name.hashCode()
            result = 31 * result + uuid.hashCode()
            return result
        }

        override fun toString(): String {
            return "BadgeType(name=$name, uuid=$uuid)"
        }
    }

    class BadgeMeta {
        @SerializedName("message")
        lateinit var message: String
            private set

        @SerializedName("pagination")
        lateinit var pagination: Pagination
            private set

        override operator fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o == null || javaClass != o.javaClass) return false
            val meta = o as BadgeMeta
            return if (message != meta.message) false else pagination == meta.pagination
        }

        override fun hashCode(): Int {
            var result = message.hashCode()
            result = 31 * result + pagination.hashCode()
            return result
        }

        override fun toString(): String {
            // The label reads "Meta" rather than the class name, so log output shows "Meta(...)".
            return "Meta(message=$message, pagination=$pagination)"
        }

        /**
         * If the JSON omits one of the six Int fields it stays at 0, while order and orderBy are
         * lateinit and must be present before they are read.
         */
        class Pagination {
            @SerializedName("from")
            var from: kotlin.Int = 0
                private set

            @SerializedName("order")
            lateinit var order: String
                private set

            @SerializedName("order_by")
            lateinit var orderBy: String
                private set

            @SerializedName("page")
            var page: kotlin.Int = 0
                private set

            @SerializedName("page_count")
            var pageCount: kotlin.Int = 0
                private set

            @SerializedName("page_size")
            var pageSize: kotlin.Int = 0
                private set

            @SerializedName("row_count")
            var rowCount: kotlin.Int = 0
                private set

            @SerializedName("to")
            var to: kotlin.Int = 0
                private set

            override operator fun equals(o: Any?): Boolean {
                if (this === o) return true
                if (o == null || javaClass != o.javaClass) return false
                val that = o as Pagination
                // The fields are checked in the same order they are hashed, and the first mismatch
                // returns false.
                if (from != that.from) return false
                if (order != that.order) return false
                if (orderBy != that.orderBy) return false
                if (page != that.page) return false
                if (pageCount != that.pageCount) return false
                if (pageSize != that.pageSize) return false
                return if (rowCount != that.rowCount) false else to == that.to
            }

            override fun hashCode(): Int {
                // Each later step multiplies the running value by 31 before adding the next field,
                // so with from = 1 the next value is 31 + order.hashCode().
                var result = from
                result = 31 * result + order.hashCode()
                result = 31 * result + orderBy.hashCode()
                result = 31 * result + page
                result = 31 * result + pageCount
                result = 31 * result + pageSize
                result = 31 * result + rowCount
                result = 31 * result + to
                return result
            }

            override fun toString(): String {
                return "Pagination(from=$from, order=$order, orderBy=$orderBy, page=$page, pageCount=$pageCount, pageSize=$pageSize, rowCount=$rowCount, to=$to)"
            }
        }
    }

    /**
     * This stays null when the response has no "data" key. The comparison in equals uses ==, so
     * two responses that both lack data compare equal on this field.
     */
    @SerializedName("data")
    var data: ArrayList<BadgeType>? = null
        private set

    @SerializedName("meta")
    lateinit var meta: BadgeMeta
        private set

    override operator fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val that = o as BadgeTypeListResponse
        return if (data != that.data) false else meta == that.meta
    }

    override fun hashCode(): Int {
        // A null list hashes to 0 through Kotlin's nullable hashCode extension, so this line does
        // not throw.
        var result = data.hashCode()
        result = 31 * result + meta.hashCode()
        return result
    }

    override fun toString(): String {
        // The output labels the list badgeTypeList even though its JSON key is "data".
        return "BadgeTypeListResponse(badgeTypeList=$data, meta=$meta)"
    }
}
