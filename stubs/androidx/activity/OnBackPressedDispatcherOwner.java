// Stand-in for androidx.activity's OnBackPressedDispatcherOwner (type only).
package androidx.activity;

public interface OnBackPressedDispatcherOwner {
}
