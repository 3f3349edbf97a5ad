/*
 * Shares two RxJava PublishSubjects through one lazily built bus: an untyped event stream created
 * with the bus, and a String stream created on first request.
 */
package io.alsavel.core.utils

import io.reactivex.subjects.PublishSubject

class AlsavelRxEventBus {
    private var stringSubject: PublishSubject<String>? = null

    val eventSubject = PublishSubject.create<Any>()
    fun getStringSubject(): PublishSubject<String> {
        if (stringSubject == null) {
            stringSubject = PublishSubject.create()
        }
        return stringSubject!!
    }

    companion object {
        var instance: AlsavelRxEventBus? = null
        /**
         * Builds a bus only when instance is null; because instance is a public var, setting it to
         * null makes the next read create a fresh bus with new subjects.
         */
        val getInstance: AlsavelRxEventBus
            get() {
                if (instance == null) {
                    instance = AlsavelRxEventBus()
                }
                return instance!!
            }
    }
}
