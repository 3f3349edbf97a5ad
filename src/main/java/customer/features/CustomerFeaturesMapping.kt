/*
 * Pairs a customer identifier with that customer's list of feature entries.
 */
package customer.features

data class CustomerFeaturesMapping (
    val customerUuid: String,
    val featureList: ArrayList<FeaturesInfo>
)
