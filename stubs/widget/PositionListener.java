// Stand-in for a pager's page change listener.
package widget;

public interface PositionListener {
    void onPositionScrolled(int position, float positionOffset);

    void onStateChanged(int state);

    void onPositionSelected(int position);
}
