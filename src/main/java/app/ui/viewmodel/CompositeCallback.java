/*
 * Implements many unrelated callback interfaces in one class: the constructor stores a kind tag
 * and a single untyped data field, and each callback casts data to the type it needs (a
 * ProfileInstallReceiver, CascadingPopup, SwipeDismissBehavior, AdapterUpdateCallback,
 * ViewModelInitializer array, ActionMenuView, MenuBarPresenter or list of OrderedEntry). A
 * callback therefore works only on an instance built with matching data, and otherwise fails with
 * a ClassCastException. The class also builds osmdroid overlays for a track line, the current
 * location and track waypoints, registering itself with their click and gesture listeners. The
 * kind tag matters here only to toString, where kind 12 prints the ordered list kept by
 * addSortedItem and addAllItems.
 */
package app.ui.viewmodel;

import profile.ResultCallback;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.profileinstaller.ProfileInstallReceiver;

import accessibility.ViewCommand;
import activity.HostActivity;
import collections.CollectionChecks;

import com.google.android.material.behavior.SwipeDismissBehavior;

import dismiss.DismissListener;
import format.LocationFormatter;
import geo.GeoPoint;
import gestures.MarkerGestureListener;
import intrinsics.Checks;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import listeners.TrackClickListener;

import menu.CascadingPopup;
import menu.HoverRunnable;
import menu.MenuCallback;
import menu.MenuEntry;
import menu.MenuModel;
import menu.PresenterCallback;
import menu.ShownMenuInfo;
import menu.SubMenuModel;

import ordered.OrderedEntry;

import org.y20k.trackbook.R;
import org.y20k.trackbook.core.Track;
import org.y20k.trackbook.core.WayPoint;

import overlay.MapMarker;
import overlay.MarkerOverlay;
import overlay.PolylineOverlay;

import recycler.AdapterUpdateCallback;
import recycler.ListChangeCallback;

import resources.DrawableLoader;

import tap.TapListener;

import widget.ItemClickListener;
import widget.ItemHoverListener;
import widget.MenuBarPresenter;
import widget.PositionListener;
import widget.ToolbarItemClickListener;

public class CompositeCallback implements ViewModelProvider.Factory, ItemHoverListener, ViewCommand, PresenterCallback, MenuCallback, PositionListener, ListChangeCallback, ResultCallback {

	/**
	 * 0 for the view-model factory, 11 for a tap listener and 12 for the ordered list; the int
	 * constructors accept any value from the caller.
	 */
	public final int kind;
    /**
     * Maps a profile-installer result code to its name, logs it, and then stores the code on the
     * ProfileInstallReceiver held in data; code 9 and any unlisted code are logged with an empty
     * message.
     */
    @Override
    public void onResult(int resultCode, Serializable data) {

        String resultCodeString = "";
		switch (resultCode) {
            case 1:
                resultCodeString = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                resultCodeString = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                resultCodeString = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                resultCodeString = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                resultCodeString = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                resultCodeString = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                resultCodeString = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                resultCodeString = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                resultCodeString = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                resultCodeString = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
		
		// For these three error codes, data is cast to Throwable, so the caller must pass an
		// exception with them.
		if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", resultCodeString, (Throwable) data);
        } else {
            Log.d("ProfileInstaller", resultCodeString);
        }
		
        ((ProfileInstallReceiver) this.data).setResultCode(resultCode);
    }

    @Override
    public void onDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Theme 1 draws the line in yellow and any other theme in green; waypoints become GeoPoints
     * with altitude, kept in track order.
     */
    public PolylineOverlay buildTrackPolyline(Context context, Track track, int theme) {
        int trackLineColor =
                context.getColor(theme == 1 ? R.color.map_yellow : R.color.map_green);
        List<GeoPoint> geoPoints = new ArrayList<>();
        for (var wayPoint : track.getWayPoints()) {
            geoPoints.add(new GeoPoint(wayPoint.getLatitude(), wayPoint.getLongitude(), wayPoint.getAltitude()));
        }
        var trackPolyline = new PolylineOverlay();
        trackPolyline.enabled = true;
        trackPolyline.paint.setColor(trackLineColor);
        trackPolyline.setPoints(geoPoints);
        // Taps on the line go to a TrackClickListener wrapping this instance.
        trackPolyline.clickListener = new TrackClickListener(this);
        return trackPolyline;
    }

    /**
     * The returned marker carries only the position and alignment 2; callers set the icon.
     */
    public static MapMarker createMarker(Context context, double latitude, double longitude, float accuracy, String provider, long time) {
        DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.getDefault()).format(time);

        LocationFormatter.formatDetails(context, accuracy, provider, time);
        GeoPoint geoPoint = new GeoPoint(latitude, longitude);
        var marker = new MapMarker(geoPoint);
        marker.alignment = 2;
        return marker;
    }

    /**
     * Example: a fix taken 3 minutes ago is 180000 ms old, which is over 120000, so the outdated
     * icon is used.
     */
    public MarkerOverlay buildLocationOverlay(HostActivity context, Location location, int theme) {
        // a location older than two minutes counts as outdated
        boolean isOutdated = (Calendar.getInstance().getTime().getTime() - location.getTime()) > 1000 * 60 * 2;

        ArrayList overlayItems = new ArrayList<>();

        var locationMarker = createMarker(
                context,
                location.getLatitude(),
                location.getLongitude(),
                location.getAccuracy(),
                String.valueOf(location.getProvider()),
                location.getTime());

        // Theme 1 picks the night pair and any other theme the day pair, then staleness picks one
        // icon of that pair.
        var drawableRes =
                theme == 1
                        ? (
                        isOutdated
                                ? R.drawable.ic_gps_location_outdated_night_24dp
                                : (!isOutdated ? R.drawable.ic_gps_location_night_24dp : null))
                        : (
                        isOutdated
                                ? R.drawable.ic_gps_location_outdated_day_24dp
                                : (!isOutdated ? R.drawable.ic_gps_location_day_24dp : null));

        Drawable icon = DrawableLoader.getDrawable(context, drawableRes);
        // Fails at once if the drawable could not be loaded, instead of adding a marker with no
        // icon.
        Checks.checkNotNull(icon);
        locationMarker.icon = icon;
        overlayItems.add(locationMarker);

        return new MarkerOverlay(context, overlayItems, new MarkerGestureListener(false, this));
    }

    /**
     * Branch order decides the icon, and the first match wins. Start and finish icons appear only
     * in the day theme with starredOnly set; a track with one waypoint gets the start icon because
     * index 0 is tested first. Example: day theme, starredOnly, three waypoints, the last one not
     * starred, gives the finish-category icon.
     */
    public MarkerOverlay buildWayPointOverlay(Context context, Track track, int theme, boolean starredOnly) {
        boolean isNightTheme = theme == 1;
        ArrayList overlayItems = new ArrayList<>();
        List<WayPoint> wayPoints = track.getWayPoints();
        int index = 0;
        for (var wayPoint : wayPoints) {

            MapMarker waypointMarker=null;

			// index turns negative only after int overflow, which is reported through
			// CollectionChecks.
			if (index < 0) {
                CollectionChecks.throwIndexOverflow();
                throw null;
            }

            if (!isNightTheme && index == 0 && starredOnly && wayPoint.getStarred()) {
                waypointMarker = createMarker(context, wayPoint.getLatitude(), wayPoint.getLongitude(), wayPoint.getAccuracy(), wayPoint.getProvider(), wayPoint.getTime());
                Drawable icon = DrawableLoader.getDrawable(context, R.drawable.ic_waypoint_start_elementary_24dp);
                Checks.checkNotNull(icon);
                waypointMarker.icon = icon;
            } else if (!isNightTheme && index == 0 && starredOnly && !wayPoint.getStarred()) {
                waypointMarker = createMarker(context, wayPoint.getLatitude(), wayPoint.getLongitude(), wayPoint.getAccuracy(), wayPoint.getProvider(), wayPoint.getTime());
                Drawable icon = DrawableLoader.getDrawable(context, R.drawable.ic_waypoint_start_category_elementary_24dp);
                Checks.checkNotNull(icon);
                waypointMarker.icon = icon;
            } else if (!isNightTheme && index == wayPoints.size() - 1 && starredOnly && wayPoint.getStarred()) {
                waypointMarker = createMarker(context, wayPoint.getLatitude(), wayPoint.getLongitude(), wayPoint.getAccuracy(), wayPoint.getProvider(), wayPoint.getTime());
                Drawable icon = DrawableLoader.getDrawable(context, R.drawable.ic_waypoint_finish_elementary_24dp);
                Checks.checkNotNull(icon);
                waypointMarker.icon = icon;
            } else if (!isNightTheme && index == wayPoints.size() - 1 && starredOnly && !wayPoint.getStarred()) {
                waypointMarker = createMarker(context, wayPoint.getLatitude(), wayPoint.getLongitude(), wayPoint.getAccuracy(), wayPoint.getProvider(), wayPoint.getTime());
                Drawable icon = DrawableLoader.getDrawable(context, R.drawable.ic_waypoint_finish_category_elementary_24dp);
                Checks.checkNotNull(icon);
                waypointMarker.icon = icon;
            } else if (!isNightTheme&& wayPoint.getStarred()) {
                waypointMarker = createMarker(context, wayPoint.getLatitude(), wayPoint.getLongitude(), wayPoint.getAccuracy(), wayPoint.getProvider(), wayPoint.getTime());
                Drawable icon = DrawableLoader.getDrawable(context, R.drawable.ic_star_circle_category_elementary_24dp);
                Checks.checkNotNull(icon);
                waypointMarker.icon = icon;
            } else if (isNightTheme&& wayPoint.getStarred()) {
                waypointMarker = createMarker(context, wayPoint.getLatitude(), wayPoint.getLongitude(), wayPoint.getAccuracy(), wayPoint.getProvider(), wayPoint.getTime());
                Drawable icon = DrawableLoader.getDrawable(context, R.drawable.ic_star_circle_category_night_24dp);
                Checks.checkNotNull(icon);
                waypointMarker.icon = icon;
            } else if (wayPoint.isStopOver()) {
                waypointMarker = createMarker(context, wayPoint.getLatitude(), wayPoint.getLongitude(), wayPoint.getAccuracy(), wayPoint.getProvider(), wayPoint.getTime());
                Drawable icon = DrawableLoader.getDrawable(context, R.drawable.ic_circle_category_elementary_24dp);
                Checks.checkNotNull(icon);
                waypointMarker.icon = icon;
            }

            // Waypoints that match no branch get no marker, so the overlay can hold fewer items
            // than the track has waypoints.
            if (waypointMarker != null) {
                overlayItems.add(waypointMarker);
            }

            index = index + 1;
        }

        return new MarkerOverlay(context, overlayItems, new MarkerGestureListener(true, this));
    }

	public Object data;

    /**
     * Cancels every pending hover action, finds the hovered menu by identity among the shown
     * menus, and schedules a HoverRunnable 200 ms later for the menu after it (null if it is the
     * last). The item is used as the message token so onItemHoverExit can cancel just that action.
     */
    @Override // ItemHoverListener
	public void onItemHoverEnter(MenuModel item, MenuEntry where) {    	
			((CascadingPopup) data).handler.removeCallbacksAndMessages(null);
            int index = -1;
            for (int i = 0; i < ((CascadingPopup) data).shownMenus.size(); i++) {
                if (item == ((ShownMenuInfo) ((CascadingPopup) data).shownMenus.get(i)).menu) {
                    index = i;
                    break;
                }
            }

            if (index == -1) return;

            ShownMenuInfo nextMenu = null;
            if (index+1 < ((CascadingPopup) data).shownMenus.size()) {
                nextMenu = (ShownMenuInfo) ((CascadingPopup) data).shownMenus.get(index+1);
            }
            HoverRunnable hoverRunnable = new HoverRunnable(this, nextMenu, where, item);
            // the next menu is handled after a short hover delay
            ((CascadingPopup) data).handler.postAtTime(
                    hoverRunnable,
                    item,
                    SystemClock.uptimeMillis() + 200L
            );
    		
		}

	/**
	 * Moves the child one full width off screen, makes it transparent and notifies the listener.
	 * Example: width 300, swipeDirection 1, left-to-right layout gives an offset of -300. The
	 * method returns false when the behavior does not allow the dismiss.
	 */
	@Override // ViewCommand
	public boolean perform(View child) {
        SwipeDismissBehavior<?> swipeDismissBehavior = (SwipeDismissBehavior<?>) data;
		if (swipeDismissBehavior.canSwipeDismissView(child)) {
            boolean isRtl = child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            int swipeDirection = swipeDismissBehavior.swipeDirection;
            boolean offsetLeft = (swipeDirection == 0 && isRtl) || (swipeDirection == 1 && !isRtl);
            int width = child.getWidth();
            if (offsetLeft) {
                width = -width;
            }
            child.offsetLeftAndRight(width);
            child.setAlpha(0.0f);
            DismissListener dismissListener = swipeDismissBehavior.listener;
            if (dismissListener != null) {
                dismissListener.onDismiss(child);
            }
            return true;
        }
		return false;
	}

    /**
     * The three PositionListener callbacks have empty bodies, so those events do nothing here.
     */
    @Override
    public void onPositionScrolled(int position, float positionOffset) {

    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onPositionSelected(int state) {

    }

	/**
	 * The ListChangeCallback methods pass each range to the adapter of the AdapterUpdateCallback
	 * in data; onChanged sends a null payload.
	 */
	@Override // ListChangeCallback
	public void onRemoved(int positionStart, int itemCount) {
		((AdapterUpdateCallback) data).adapter.notifyRangeRemoved(positionStart, itemCount);
	}

	@Override // ListChangeCallback
	public void onChanged(int positionStart, int itemCount) {
		((AdapterUpdateCallback) data).adapter.notifyRangeChanged(positionStart, itemCount, null);
	}

	@Override // ListChangeCallback
	public void onMoved(int positionStart, int itemCount) {
		((AdapterUpdateCallback) data).adapter.notifyMoved(positionStart, itemCount);
	}

	@Override // ListChangeCallback
	public void onInserted(int positionStart, int itemCount) {

		((AdapterUpdateCallback) data).adapter.notifyRangeInserted(positionStart, itemCount);
	}

	/**
	 * Requires data to be a ViewModelInitializer array; a later match that returns a non-ViewModel
	 * clears an earlier result, and no usable result throws IllegalArgumentException naming the
	 * class.
	 */
	@Override
	public ViewModel create(Class modelClass, InitialExtras extras) {
		ViewModelInitializer[] initializers = (ViewModelInitializer[]) data;
        ViewModel viewModel = null;
        // The loop does not stop at the first match, so the last matching initializer wins. A
        // result that is not a ViewModel counts as no match.
        for (var initializer: initializers) {
            if (Checks.areEqual(initializer.viewModelClass, modelClass)) {
                Object result = initializer.initializer.invoke(extras);
                viewModel = (ViewModel)(result instanceof ViewModel ? result : null);
            }
        }
        if (viewModel == null) {
            throw new IllegalArgumentException("No initializer set for given class ".concat(modelClass.getName()));
        }
        return viewModel;
	}

	/**
	 * Forwards to the ActionMenuView's menu callback, if one is set.
	 */
	@Override // MenuCallback
	public void onModeChanged(MenuModel item) {
		MenuCallback listener = ((ActionMenuView) data).menuCallback;
        if (listener != null) {
            listener.onModeChanged(item);
        }
		
	}

	/**
	 * Requires the click listener to be a ToolbarItemClickListener; it asks each fragment menu
	 * provider in turn and stops at the first that handles the selection, and otherwise returns
	 * false.
	 */
	@Override // MenuCallback
	public boolean onItemSelected(MenuModel menu, MenuItem item) {
	    ItemClickListener clickListener = ((ActionMenuView) data).itemClickListener;
        if (clickListener != null) {
            ToolbarItemClickListener toolbarListener = (ToolbarItemClickListener) clickListener;
            Iterator it = toolbarListener.toolbar.menuHost.providers.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                androidx.fragment.app.FragmentMenuProvider provider = (androidx.fragment.app.FragmentMenuProvider) it.next();
                if (provider.fragment.onOptionsItemSelected()) {
                    return true;
                }
            }
        }
        return false;
	}

	/**
	 * Closing a submenu first closes its whole root menu without the close flag, then the
	 * presenter's callback is told.
	 */
	@Override // PresenterCallback
	public void onMenuClosed(MenuModel item, boolean fromUser) {
        if (item instanceof SubMenuModel) {
            ((SubMenuModel) item).parentMenu.getRootMenu().close(false);
        }
        PresenterCallback listener = ((MenuBarPresenter) data).callback;
        if (listener != null) {
            listener.onMenuClosed(item, fromUser);
        }	
	}

	/**
	 * The presenter's own root menu is ignored; any other item must be a SubMenuModel, whose entry
	 * id is recorded before the callback decides the result.
	 */
	@Override // PresenterCallback
	public boolean onSubMenuOpened(MenuModel item) {
		if (item != ((MenuBarPresenter) data).menu) {
	        ((MenuBarPresenter) data).openSubMenuId = ((SubMenuModel) item).entry.id;
	        PresenterCallback listener = ((MenuBarPresenter) data).callback;
	        if (listener != null) {
	            return listener.onSubMenuOpened(item);
	        }
	        return false;
	    	}
	    	return false;
	}

	/**
	 * Removes only callbacks posted with this item as token, which cancels the HoverRunnable
	 * scheduled in onItemHoverEnter.
	 */
	@Override // ItemHoverListener
	public void onItemHoverExit(MenuModel item, MenuEntry where) {
		((CascadingPopup) data).handler.removeCallbacksAndMessages(item);	
	}
	
    
    public CompositeCallback(TapListener tapListener) {this.kind = 11;
        this.data = tapListener;

    }

	/**
	 * The caller must pair kind with data of the type the intended callbacks cast to.
	 */
	public CompositeCallback(int kind,Object data) {
		this.kind = kind;
        this.data = data;
    }


    public CompositeCallback(ViewModelInitializer[] initializers) {
        this.kind = 0;
        this.data = initializers;
    }
    
    /**
     * data stays null for every kind, so for kind 12 the list is created on the first insertion.
     */
    public CompositeCallback(int i) {
		kind = i;
        switch (i) {
			case 12:
				data = null;
				break;
			default:
				break;
		}
	}

	/**
	 * Inserts before the first entry with a strictly greater order, so entries with equal orders
	 * keep their insertion order. Example: orders [1, 3, 3, 5] plus a new 3 puts it at index 3,
	 * before the 5. Each insert scans the list linearly.
	 */
	public void addSortedItem(OrderedEntry element) {
        if (data == null) {
            data = new ArrayList<OrderedEntry>();
        }

        for (int i=0; i< ((ArrayList<OrderedEntry>) data).size(); i++) {
            // if the next item's order is larger than the new one's, put the new one in front of it
            var next = ((ArrayList<OrderedEntry>) data).get(i);
            if (next.details.order  > element.details.order) {
                ((ArrayList<OrderedEntry>) data).add(i, element);
                return;
            }
        }

        // not found so put it on the end
        ((ArrayList<OrderedEntry>) data).add(element);
    }


    /**
     * Merges the other instance's entries one at a time through addSortedItem, so the result stays
     * ordered; if the other list is null nothing changes, and an empty list here is sized to the
     * other's length.
     */
    public void addAllItems(CompositeCallback compositeCallback) {
    	if (compositeCallback.data == null) {
    		return;
    	}
    	if (data == null) {
    		data = new ArrayList<>(((ArrayList<OrderedEntry>) compositeCallback.data).size());
    	}
        for (var next : (ArrayList<OrderedEntry>) compositeCallback.data) {
            addSortedItem(next);
        }
    }

    @Override
    public String toString() {
		// Kind 12 prints one entry per line, each followed by a newline, or an empty string when
		// no list exists yet.
		switch (kind) {
		case 12:
			StringBuilder buffer = new StringBuilder();
			if (data == null) {
				return "";
			}
			for (var i : (ArrayList<OrderedEntry>) data) {

				buffer.append(i.toString()).append('\n');
			}
			return buffer.toString();
		default:
			return super.toString();
		}
	}
}
