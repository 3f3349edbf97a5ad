/*
 * Keeps the given customer ArrayList itself as customers, without copying it.
 */
package io.alsavel.core.user.model

class CustomerList(customer: ArrayList<UserModel.Customer>) {
    val customers: ArrayList<UserModel.Customer> = customer
}
