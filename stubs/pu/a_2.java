package pu;

/**
 * Stand-in: javax.inject.Provider under its lost name pu.a_2.
 */
public interface a_2<T> extends javax.inject.Provider<T> {
}
