/*
 * Adapts per-element calls, which carry a descriptor and an index, to abstract per-value methods
 * that subclasses implement. Each element method that takes a value first calls Y with the
 * descriptor and index, then passes the value to the matching single-value method, so Y always
 * sees the position before the value arrives. Each element method that returns a value ignores the
 * descriptor and index and returns the result of the matching index-free method. Subclasses supply
 * Y, X, Z and the per-type methods.
 */
package mv

import app.serial.h_2
import lv.f_2
import nv.w0_2
import ov.i_2
import util.json.q_2

public abstract class a_2 : d_2, b_2, e_2, c_2 {
    override fun A(descriptor: f_2, index: Int, value: Byte) {
        Y(descriptor, index)
        j(value)
    }

    override fun B(descriptor: w0_2, index: Int): Long = z()

    override fun C(descriptor: w0_2, index: Int): Double = W()

    /**
     * Does nothing; a subclass that needs work done here must override it.
     */
    override fun D() {
    }

    override fun E(descriptor: f_2, index: Int, value: Float) {
        Y(descriptor, index)
        p(value)
    }

    override fun <T> F(descriptor: f_2, index: Int, serializer: h_2<T>, value: T) {
        Y(descriptor, index)
        Z(serializer, value)
    }

    abstract override fun H(value: Int)

    override fun J(descriptor: w0_2, index: Int): Byte = N()

    /**
     * Unlike the other element methods, this one takes the value before the descriptor.
     */
    override fun K(index: Int, value: Int, descriptor: f_2) {
        Y(descriptor, index)
        H(value)
    }

    abstract override fun L(value: Long)

    override fun M(descriptor: w0_2, index: Int): Short = S()

    abstract override fun N(): Byte

    override fun O(descriptor: f_2, index: Int, value: Short) {
        Y(descriptor, index)
        h(value)
    }

    override fun P(descriptor: f_2, index: Int, value: Long) {
        Y(descriptor, index)
        L(value)
    }

    override fun Q(descriptor: f_2, index: Int, value: Char) {
        Y(descriptor, index)
        t(value)
    }

    abstract override fun S(): Short

    abstract override fun T(): Float

    abstract override fun U(value: String)

    override fun V(descriptor: w0_2, index: Int): Float = T()

    abstract override fun W(): Double

    abstract fun <T> X(deserializer: kv.a_2<T>): T

    abstract fun Y(descriptor: f_2, index: Int)

    abstract fun <T> Z(serializer: h_2<T>, value: T)

    abstract override fun d(): Boolean

    abstract override fun e(): Char

    override fun f(descriptor: f_2, index: Int, value: Double) {
        Y(descriptor, index)
        g(value)
    }

    abstract override fun g(value: Double)

    abstract override fun h(value: Short)

    override fun i(descriptor: w0_2, index: Int): Int = r()

    abstract override fun j(value: Byte)

    abstract override fun k(value: Boolean)

    /**
     * Requires this instance to also be a q_2; otherwise the cast throws ClassCastException.
     */
    override fun l(descriptor: f_2): i_2 = (this as q_2).b_6(descriptor)

    override fun m(descriptor: w0_2, index: Int): Char = e()

    override fun o(descriptor: w0_2, index: Int): Boolean = d()

    abstract override fun p(value: Float)

    abstract override fun r(): Int

    override fun s(descriptor: f_2, index: Int): String = v()

    abstract override fun t(value: Char)

    abstract override fun v(): String

    override fun w(descriptor: f_2, index: Int, value: String) {
        Y(descriptor, index)
        U(value)
    }

    /**
     * previousValue is ignored, so the result never merges with an earlier value; it is whatever X
     * returns.
     */
    override fun <T> x(descriptor: f_2, index: Int, deserializer: kv.a_2<T>, previousValue: T?): T = X(deserializer)

    override fun y(descriptor: f_2, index: Int, value: Boolean) {
        Y(descriptor, index)
        k(value)
    }

    abstract override fun z(): Long
}
