// Stand-in for ConstraintLayout's styleables: State (android:id, constraints), from stubs/res.
package constraint;

public final class Styleables {
    public static final int[] STATE = org.y20k.trackbook.R.styleable.State;
}
