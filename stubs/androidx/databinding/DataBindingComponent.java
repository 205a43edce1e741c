// What the data-binding compiler generates for a project with no binding adapters.
package androidx.databinding;

public interface DataBindingComponent {
}
