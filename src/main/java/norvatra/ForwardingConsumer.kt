/*
 * RxJava Consumer that passes each accepted value to the stored action, whatever kind it holds.
 */
package norvatra

import io.reactivex.functions.Consumer

class ForwardingConsumer constructor(val kind: Int, val action: (Any?) -> Any?) :
    Consumer<Any?> {

    override fun accept(obj: Any?) {
        when(kind) {
            0 -> action(obj)
            else -> action(obj)
        }
    }

}
