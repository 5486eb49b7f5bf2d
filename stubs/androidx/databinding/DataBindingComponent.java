// Stands in for androidx.databinding.DataBindingComponent, which the data-binding build step generates to
// hand instance binding adapters to the bindings; the bindings here call static adapters only.
package androidx.databinding;

public interface DataBindingComponent {
}
