package androidx.databinding;

/**
 * The data-binding compiler's component interface. No layout of this module declares a
 * BindingAdapter, so it has no getters.
 */
public interface DataBindingComponent {
}
