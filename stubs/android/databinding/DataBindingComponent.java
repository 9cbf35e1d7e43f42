// Stand-in for the interface the data binding compiler would generate for this build, since that
// compiler doesn't run here. The app's binding adapters are all static, so it declares no getters.
package android.databinding;

public interface DataBindingComponent {
}
