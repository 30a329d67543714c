// Stand-in for RecyclerView's ListUpdateCallback.
package recycler;

public interface ListChangeCallback {
    void onInserted(int position, int count);

    void onRemoved(int position, int count);

    /**
     * No payload, unlike RecyclerView's.
     */
    void onChanged(int position, int count);

    void onMoved(int fromPosition, int toPosition);
}
