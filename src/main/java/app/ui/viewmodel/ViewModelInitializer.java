package app.ui.viewmodel;

import functions.UnaryFunction;

/**
 * Data class to store a viewModelClass and its corresponding initializer.
 */
public final class ViewModelInitializer {
    /**
     * The class is matched by equality when a view model is requested; subclasses do not match.
     */
    public final Class viewModelClass;
    public final UnaryFunction initializer;

    /**
     * The initializer receives the creation extras as a parameter and returns a new view model
     * instance.
     */
    public ViewModelInitializer(Class viewModelClass, UnaryFunction initializer) {
        this.viewModelClass = viewModelClass;
        this.initializer = initializer;
    }
}
