package au.com.evvafen.sports.fbauth.viewmodel;

import android.databinding.BaseObservable;

/**
 * Base of the auth view-models. It keeps the view it drives, and it is observable so that a
 * binding can register it as its viewModel variable.
 */
public abstract class ViewModel<T extends ViewModel.ViewInterface> extends BaseObservable {

    public interface ViewInterface<Z extends ViewModel> {

        void bindData(Z viewModel);

    }

    protected T view;

    public T getView() {
        return view;
    }

    /**
     * Only stores the view. The view-models call bindData themselves once they are initialised.
     */
    public void setView(T view) {
        this.view = view;
    }

    //--------------------------------------------------------
    // Lifecycle
    //--------------------------------------------------------

    public abstract void clearDown();
}
