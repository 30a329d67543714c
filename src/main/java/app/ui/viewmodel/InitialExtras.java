package app.ui.viewmodel;

/** [Extras] implementation for providing initial extras values. */
public final class InitialExtras extends Extras {

    /**
     * The argument is ignored; the result always starts empty.
     */
    public InitialExtras(int ignored) {
        this(EmptyExtras.INSTANCE);
    }

    /**
     * Creates [Extras] with initial values copied from the given extras.
     */
    public InitialExtras(Extras initialExtras) {
        // Copies only the entries; later changes to the source map are not seen here.
        this.map.putAll(initialExtras.map);
    }

}
