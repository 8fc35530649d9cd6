// Stand-in for the interface the Android data-binding compiler generates for the app (it has no
// binding adapters, so it is empty).
package androidx.databinding;

public interface DataBindingComponent {
}
