// Stand-in: the outlined library call under the lost name p_2 (e = MutableLiveData.setValue(an empty ArrayList)).
package com.google.android.gms.measurement.internal

import androidx.lifecycle.MutableLiveData

object p_2 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun e(liveData: MutableLiveData<*>) {
        (liveData as MutableLiveData<Any?>).value = ArrayList<Any?>()
    }
}
