/*
 * Carries one user-detail callback's outcome as a single value: the user, url, name, success and
 * cache flags, and a type string.
 */
package app.model

import app.directory2.UserDetail

data class UserDetailsCallBackEvents(val userModel: UserDetail?,
                                     val url: String?,
                                     val cache: Boolean,
                                     val name: String?,
                                     val success: Boolean,
                                     val userCallBackType:String
                                    )
