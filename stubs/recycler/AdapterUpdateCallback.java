// Stand-in for RecyclerView's AdapterListUpdateCallback: the adapter that tells its observers of changes.
package recycler;

import java.util.ArrayList;
import java.util.List;

public class AdapterUpdateCallback {
    public final Adapter adapter;

    public AdapterUpdateCallback(Adapter adapter) {
        this.adapter = adapter;
    }

    public static class Adapter {
        public final List<ListChangeCallback> observers = new ArrayList<>();

        public void notifyRangeInserted(int position, int count) {
            for (ListChangeCallback observer : observers) observer.onInserted(position, count);
        }

        public void notifyRangeRemoved(int position, int count) {
            for (ListChangeCallback observer : observers) observer.onRemoved(position, count);
        }

        public void notifyRangeChanged(int position, int count, Object payload) {
            // The payload is dropped, whereas RecyclerView's ListUpdateCallback.onChanged receives
            // it.
            for (ListChangeCallback observer : observers) observer.onChanged(position, count);
        }

        public void notifyMoved(int fromPosition, int toPosition) {
            for (ListChangeCallback observer : observers) observer.onMoved(fromPosition, toPosition);
        }
    }
}
