// Stand-in for the class the data-binding compiler generates for this program: the component
// interface. No binding adapter of the program is an instance method, so it declares no getters.
package androidx.databinding;

public interface DataBindingComponent {
}
