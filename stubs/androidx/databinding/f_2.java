package androidx.databinding;

/**
 * Stand-in: androidx.databinding.InverseBindingListener under its lost name f_2; a() is onChange().
 */
public interface f_2 extends InverseBindingListener {
    void a();

    @Override
    default void onChange() {
        a();
    }
}
