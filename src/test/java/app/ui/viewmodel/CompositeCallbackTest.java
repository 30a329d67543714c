/*
 * CompositeCallback takes a different role depending on how it is built. The roles are a
 * view-model factory over initializers and a sorted list. With an int selector and a target it
 * becomes a menu hover handler, a presenter callback, a menu view callback, a swipe-dismiss
 * command or a list-change forwarder; selector 13 gives a diagnostic logger. The profile test also
 * sends profile-installer broadcasts and checks their result codes and logs. Each test builds one
 * role and checks its effect on the target.
 */
package app.ui.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentMenuProvider;
import androidx.lifecycle.ViewModel;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import menu.CascadingPopup;
import menu.MenuCallback;
import menu.MenuEntry;
import menu.MenuModel;
import menu.PresenterCallback;
import menu.ShownMenuInfo;
import menu.SubMenuModel;

import ordered.OrderedEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import recycler.AdapterUpdateCallback;
import recycler.ListChangeCallback;

import widget.MenuBarPresenter;
import widget.ToolbarItemClickListener;

@RunWith(RobolectricTestRunner.class)
public class CompositeCallbackTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Empty view model used as the requested class.
     */
    static class Model extends ViewModel {
    }

    @Test
    public void factoryReturnsLastMatchingInitializersModel() {
        Model first = new Model();
        Model last = new Model();
        // The factory returns the model of the last initializer registered for the requested
        // class, so last, not first.
        CompositeCallback factory = new CompositeCallback(new ViewModelInitializer[] {
                new ViewModelInitializer(Model.class, extras -> first),
                new ViewModelInitializer(ViewModel.class, extras -> new Model()),
                new ViewModelInitializer(Model.class, extras -> last)});
        assertSame(last, factory.create(Model.class, new InitialExtras(0)));
        // No initializer for String gives IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> factory.create(String.class, new InitialExtras(0)));
        // An initializer whose result is not a view model also gives IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new CompositeCallback(new ViewModelInitializer[] {
                new ViewModelInitializer(Model.class, extras -> "not a model")}).create(Model.class, new InitialExtras(0)));
    }

    @Test
    public void initialExtrasCopyEntriesOrStartEmpty() {
        InitialExtras source = new InitialExtras(0);
        // InitialExtras(0) starts with no entries.
        assertTrue(source.map.isEmpty());
        source.map.put("key", 1);
        InitialExtras copy = new InitialExtras(source);
        source.map.put("other", 2);
        // The copy constructor snapshots the entries, so a later put on the source is absent from
        // the copy.
        assertEquals(java.util.Map.of("key", 1), copy.map);
    }

    @Test
    public void sortedListKeepsOrderAndInsertionOrderOfEqualOrders() {
        CompositeCallback list = new CompositeCallback(12);
        // An empty list prints as an empty string; otherwise each item prints on its own line,
        // ending in a newline.
        assertEquals("", list.toString());
        list.addSortedItem(new OrderedEntry("b", 2));
        list.addSortedItem(new OrderedEntry("a", 1));
        CompositeCallback other = new CompositeCallback(12);
        other.addSortedItem(new OrderedEntry("c", 2));
        other.addSortedItem(new OrderedEntry("d", 0));
        list.addAllItems(other);
        // Items sort by ascending order: d(0), a(1), b(2), c(2). b and c share order 2 and keep
        // their arrival order, b first.
        assertEquals("d\na\nb\nc\n", list.toString());

        CompositeCallback empty = new CompositeCallback(12);
        empty.addAllItems(new CompositeCallback(12));
        // Adding an empty list to an empty list leaves it empty.
        assertEquals("", empty.toString());
    }

    /**
     * Sends an ordered broadcast to this package, starting from RESULT_CANCELED. The final
     * receiver reads the result code set by the receivers before it, and idling the main looper
     * delivers the broadcast.
     */
    private int sendToReceiver(Intent intent) {
        int[] code = {-1};
        intent.setPackage(context.getPackageName());
        context.sendOrderedBroadcast(intent, null, new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                code[0] = getResultCode();
            }
        }, null, Activity.RESULT_CANCELED, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        return code[0];
    }

    @Test
    public void profileResultIsLoggedAndSetAsResultCode() {
        // With no baseline profile, INSTALL_PROFILE ends with code 6 and logs an error carrying a
        // FileNotFoundException.
        assertEquals(6, sendToReceiver(new Intent("androidx.profileinstaller.action.INSTALL_PROFILE")));
        ShadowLog.LogItem error = ShadowLog.getLogsForTag("ProfileInstaller").get(0);
        assertEquals(Log.ERROR, error.type);
        assertEquals("RESULT_BASELINE_PROFILE_NOT_FOUND", error.msg);
        assertTrue(error.throwable instanceof FileNotFoundException);

        Intent skip = new Intent("androidx.profileinstaller.action.SKIP_FILE");
        File skipFile = new File(context.getFilesDir(), "profileinstaller_skip_file");
        // WRITE_SKIP_FILE creates the skip file and yields 10.
        assertEquals(10, sendToReceiver(new Intent(skip).putExtra("EXTRA_SKIP_FILE_OPERATION", "WRITE_SKIP_FILE")));
        assertTrue(skipFile.exists());
        // DELETE_SKIP_FILE removes it and yields 11.
        assertEquals(11, sendToReceiver(new Intent(skip).putExtra("EXTRA_SKIP_FILE_OPERATION", "DELETE_SKIP_FILE")));
        assertFalse(skipFile.exists());
        // The delete result is the third ProfileInstaller entry, logged at debug level.
        ShadowLog.LogItem deleted = ShadowLog.getLogsForTag("ProfileInstaller").get(2);
        assertEquals(Log.DEBUG, deleted.type);
        assertEquals("RESULT_DELETE_SKIP_FILE_SUCCESS", deleted.msg);

        // Selector 13 with no target logs the compressed-profile diagnostic as the fourth entry.
        new CompositeCallback(13, null).onDiagnostic();
        assertEquals("DIAGNOSTIC_PROFILE_IS_COMPRESSED", ShadowLog.getLogsForTag("ProfileInstaller").get(3).msg);
    }

    @Test
    public void hoverClosesNextMenuAfterDelayUnlessCancelled() {
        CascadingPopup popup = new CascadingPopup();
        MenuModel first = new MenuModel();
        MenuModel second = new MenuModel();
        popup.shownMenus.add(new ShownMenuInfo(first));
        popup.shownMenus.add(new ShownMenuInfo(second));
        // Two menus are shown, first and then second; selector 1 makes a hover handler over the
        // popup.
        CompositeCallback hover = new CompositeCallback(1, popup);

        hover.onItemHoverEnter(first, new MenuEntry(1));
        // Hovering an item of first schedules closing the menu shown after it; nothing happens at
        // 199 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertFalse(second.closed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // The close fires at 200 ms.
        assertTrue(second.closed);

        second.closed = false;
        hover.onItemHoverEnter(first, new MenuEntry(1));
        hover.onItemHoverEnter(new MenuModel(), new MenuEntry(2));
        hover.onItemHoverEnter(second, new MenuEntry(3));
        hover.onItemHoverExit(second, new MenuEntry(3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The close scheduled by the repeat hover on first is cancelled by the later calls, so
        // second is still open after a full second.
        assertFalse(second.closed);
    }

    @Test
    public void presenterClosesRootBeforeTellingCallbackAndRecordsSubMenu() {
        MenuModel root = new MenuModel();
        // The sub menu leads back to root through one nested sub menu; its own item id is 7.
        SubMenuModel subMenu = new SubMenuModel(new SubMenuModel(root, new MenuEntry(1)), new MenuEntry(7));
        List<String> told = new ArrayList<>();
        MenuBarPresenter presenter = new MenuBarPresenter();
        presenter.menu = root;
        presenter.callback = new PresenterCallback() {
            @Override
            public void onMenuClosed(MenuModel menu, boolean allMenusAreClosing) {
                told.add("closed " + root.closed + " " + allMenusAreClosing);
            }

            @Override
            public boolean onSubMenuOpened(MenuModel menu) {
                told.add("opened");
                return true;
            }
        };
        CompositeCallback callback = new CompositeCallback(2, presenter);
        // Closing root comes first, then the presenter callback hears the same flag, as "closed
        // true true" shows.
        callback.onMenuClosed(subMenu, true);
        assertTrue(callback.onSubMenuOpened(subMenu));
        // Opening a sub menu records its item id 7 and returns the callback's answer.
        assertEquals(7, presenter.openSubMenuId);
        // root is not a sub menu, so false comes back and the callback is never reached.
        assertFalse(callback.onSubMenuOpened(root));
        assertEquals(List.of("closed true true", "opened"), told);
    }

    /**
     * Fragment that counts option-item requests and answers with a fixed flag.
     */
    static class MenuFragment extends Fragment {
        final boolean handles;
        int asked;

        MenuFragment(boolean handles) {
            this.handles = handles;
        }

        @Override
        public boolean onOptionsItemSelected() {
            asked++;
            return handles;
        }
    }

    @Test
    public void menuViewForwardsModeAndAsksProvidersUntilOneHandles() {
        ActionMenuView menuView = new ActionMenuView();
        List<MenuModel> modes = new ArrayList<>();
        menuView.menuCallback = new MenuCallback() {
            @Override
            public void onModeChanged(MenuModel menu) {
                modes.add(menu);
            }

            @Override
            public boolean onItemSelected(MenuModel menu, android.view.MenuItem item) {
                return false;
            }
        };
        ToolbarItemClickListener toolbarListener = new ToolbarItemClickListener();
        menuView.itemClickListener = toolbarListener;
        // Selector 3 wraps the menu view: mode changes go to its menu callback, and item
        // selections go to its toolbar listener's menu providers.
        CompositeCallback callback = new CompositeCallback(3, menuView);
        MenuModel menu = new MenuModel();
        callback.onModeChanged(menu);
        // The mode change reaches the menu callback with the same menu.
        assertEquals(List.of(menu), modes);

        MenuFragment refusing = new MenuFragment(false);
        MenuFragment handling = new MenuFragment(true);
        MenuFragment after = new MenuFragment(true);
        toolbarListener.toolbar.menuHost.providers.add(new FragmentMenuProvider(refusing));
        // A single refusing provider leaves the selection unhandled.
        assertFalse(callback.onItemSelected(menu, null));
        toolbarListener.toolbar.menuHost.providers.add(new FragmentMenuProvider(handling));
        toolbarListener.toolbar.menuHost.providers.add(new FragmentMenuProvider(after));
        assertTrue(callback.onItemSelected(menu, null));
        // Providers are asked in order and asking stops at the first that handles, so after is
        // never asked.
        assertEquals(0, after.asked);
    }

    @Test
    public void swipeDismissOffsetsChildByDirectionAndHidesIt() {
        SwipeDismissBehavior<View> behavior = new SwipeDismissBehavior<>();
        List<View> dismissed = new ArrayList<>();
        behavior.listener = dismissed::add;
        // Selector 4 makes a command that swipe-dismisses a child through the behavior.
        CompositeCallback command = new CompositeCallback(4, behavior);
        int[] layoutDirection = {View.LAYOUT_DIRECTION_LTR};
        View child = new View(context) {
            @Override
            public int getLayoutDirection() {
                return layoutDirection[0];
            }
        };
        // The child is 100 wide, with left at 0.
        child.layout(0, 0, 100, 10);

        behavior.swipeDirection = 1;
        assertTrue(command.perform(child));
        assertEquals(-100, child.getLeft());
        assertEquals(0f, child.getAlpha(), 0);
        // Direction 1 moves the child one width left, to -100, fades it to alpha 0 and passes it
        // to the dismiss listener.
        assertEquals(List.of(child), dismissed);
        behavior.swipeDirection = 0;
        command.perform(child);
        // Offsets add to the current position. Direction 0 in left-to-right layout moves right by
        // 100, from -100 back to 0.
        assertEquals(0, child.getLeft());
        layoutDirection[0] = View.LAYOUT_DIRECTION_RTL;
        command.perform(child);
        // In right-to-left layout direction 0 moves left instead, from 0 to -100.
        assertEquals(-100, child.getLeft());

        SwipeDismissBehavior<View> refusing = new SwipeDismissBehavior<View>() {
            @Override
            public boolean canSwipeDismissView(View view) {
                return false;
            }
        };
        // When the behavior refuses to swipe-dismiss the view, perform returns false.
        assertFalse(new CompositeCallback(4, refusing).perform(child));
    }

    @Test
    public void listChangesReachAdapterObservers() {
        AdapterUpdateCallback.Adapter adapter = new AdapterUpdateCallback.Adapter();
        List<String> changes = new ArrayList<>();
        adapter.observers.add(new ListChangeCallback() {
            public void onInserted(int position, int count) { changes.add("inserted " + position + " " + count); }
            public void onRemoved(int position, int count) { changes.add("removed " + position + " " + count); }
            public void onChanged(int position, int count) { changes.add("changed " + position + " " + count); }
            public void onMoved(int from, int to) { changes.add("moved " + from + " " + to); }
        });
        CompositeCallback callback = new CompositeCallback(5, new AdapterUpdateCallback(adapter));
        callback.onInserted(1, 2);
        callback.onRemoved(3, 4);
        callback.onChanged(5, 6);
        callback.onMoved(7, 8);
        // Selector 5 forwards each change with both arguments unchanged and in call order to the
        // adapter's observer.
        assertEquals(List.of("inserted 1 2", "removed 3 4", "changed 5 6", "moved 7 8"), changes);
    }
}
