package androidx.databinding;

/**
 * The component that data binding's compiler writes for the program. No binding adapter of the
 * program is an instance method, so it asks for no adapter instances.
 */
public interface DataBindingComponent {
}
