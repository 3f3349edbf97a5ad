// Stand-in: androidx.lifecycle.MutableLiveData under its lost name y_2 (d = getValue, j = setValue).
package androidx.lifecycle

open class y_2<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)

    fun d(): T? = value

    fun j(value: T) = setValue(value)
}
