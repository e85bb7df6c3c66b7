package androidx.databinding;

/**
 * The component the generated bindings are handed; empty, as every binding adapter in the app is
 * static.
 */
public interface DataBindingComponent {
}
