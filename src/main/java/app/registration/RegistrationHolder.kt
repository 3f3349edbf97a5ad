/*
 * Holds one ApiClient, built from the given config, as store.
 */
package app.registration

import analytics.ClientConfig
import app.api2.ApiClient

class RegistrationHolder(config: ClientConfig) {

  val store = ApiClient(config)
}
