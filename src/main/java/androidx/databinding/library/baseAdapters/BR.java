package androidx.databinding.library.baseAdapters;

/**
 * The variable ids of the base adapters' module, as data binding's compiler writes them.
 */
public class BR {
    public static final int _all = 0;
}
