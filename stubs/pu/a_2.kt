// Stand-in: javax.inject.Provider under its lost name pu.a_2.
package pu

typealias a_2<T> = javax.inject.Provider<T>
