package tap;

/** Marks the component that receives taps on the map's overlays. */
public interface TapListener {
}
