package app.typeprojection

import kotlin.reflect.KVariance

/**
 * Bir türün oluşturması sırasında dönüşüm için kullanılen tür ve varyans içerir.
 */
class TypeProjection(variance: KVariance? = null, type: ReflectType? = null) {
    /**
     * Veri türünün bu projection ifadesinin varyansı. `null` yıldız projection yani,
     *  varyans yok ima eder.
     */
    val variance: KVariance? = variance

    /**
     * Bu projection ifadesi için yansıma nesnesini alır.
     */
    val type: ReflectType? = type

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TypeProjection) return false

        if (this.variance != other.variance) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Uses the same two fields as equals, with null as 0, so equal projections hash alike.
     */
    override fun hashCode(): Int {
        var result = variance?.hashCode() ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        return result
    }

    /**
     * A null variance renders as "*"; INVARIANT prints the bare type, while IN and OUT prefix it,
     * e.g. "out String".
     */
    override fun toString(): String =
        when (variance) {
            null -> "*"
            KVariance.INVARIANT -> "$type"
            KVariance.IN -> "in $type"
            KVariance.OUT -> "out $type"
        }
}
