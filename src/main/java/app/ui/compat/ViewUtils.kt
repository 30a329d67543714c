/*
 * Groups static Android helpers in a companion object, next to a set of abstract drag, capture and
 * node callbacks that subclasses implement. The helpers complete a coroutine-style block against a
 * job, turn drawables into bitmaps, handle single-element coroutine contexts, check arguments, and
 * find a navigation controller from a fragment. They also combine runtime-permission and app-op
 * checks, resolve colors and drawables from styled attributes, pick the better of saved and
 * last-known locations, and replay pre-P key dispatch. The only shared state is the companion's
 * reflection cache: each lookup is tried once, its checked flag is set even when it fails, and
 * later calls reuse the cached member or skip that step when it is null.
 */
package app.ui.compat

import android.app.Activity
import android.app.AppOpsManager
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.location.Location
import android.location.LocationManager
import android.os.Binder
import android.os.Build
import android.os.Process
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.view.ViewParent
import android.view.Window

import androidx.activity.OnBackPressedDispatcherOwner
import androidx.core.R
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

import appops.AppOpsCompat
import appops.AppOpsCompatQ

import coroutines.FailedResult
import coroutines.IncompleteStateBox
import coroutines.JobStates
import coroutines.RuntimeChecks

import futures.FutureState
import futures.ListenerNode
import futures.WaitNode

import layout.ViewItem

import navigation.NavigationController

import navlookup.NavigationLookup

import platform.PlatformVersion

import reflection.ThrowableMethods

import scope.ScopedJob

import shape.CutCorner
import shape.RoundCorner
import shape.ShapedDrawable

import tint.TintAttributes

import viewcompat.ElevationCompat
import viewcompat.KeyEventComponent
import viewcompat.UnhandledKeyEventTracker
import viewcompat.ViewCompatHelper

import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.Objects

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Base class whose companion holds the static helpers and the reflection cache. Its instance
 * members are callbacks, with default bodies only for the two drag ranges, allowsDrag and
 * onViewCaptured.
 */
abstract class ViewUtils {
    companion object {
        /**
         * Set once the reflective lookup of the action bar's onMenuKeyEvent has been tried,
         * whether or not it succeeded. This keeps dispatchKeyEventLegacy to at most one getMethod
         * call, and the result is shared by every action bar class seen afterwards.
         */
        @JvmField
        var menuKeyMethodChecked = false

        /**
         * Result of that lookup. It stays null when the method was not found, and then the
         * menu-key step is skipped.
         */
        @JvmField
        var onMenuKeyEventMethod: Method? = null

        /**
         * Set after the first attempt to read Dialog's mOnKeyListener field, whether or not it
         * succeeded.
         */
        @JvmField
        var onKeyListenerChecked = false

        /**
         * Accessible handle to that private field, or null when it does not exist. It is read for
         * each dialog so the dialog's key listener runs before window dispatch.
         */
        @JvmField
        var onKeyListenerField: Field? = null

        @JvmField
        var keyDispatcherField: Field? = null

        @JvmField
        var fieldsChecked = false

        @JvmField
        var cachedClass: Class<*>? = null

        @JvmField
        var cachedClassChecked = false

        @JvmField
        var cachedField: Field? = null

        @JvmField
        var cachedFieldChecked = false

        @JvmField
        var cachedFieldAlt: Field? = null

        @JvmField
        var cachedFieldAltChecked = false

        /**
         * Runs block with receiver first and completion second, which is the reverse of this
         * method's parameter order. A thrown exception is wrapped as FailedResult instead of being
         * propagated, and a suspension marker is passed straight through. Any other result goes to
         * completion.tryComplete, and that call's answer is then mapped: waiting for children also
         * reports suspension, a failure rethrows its cause, and an IncompleteStateBox is unwrapped
         * to its state, or returned itself when the state is null.
         */
        @JvmStatic
        fun runCoroutine(
            completion: ScopedJob,
            receiver: ScopedJob,
            block: (ScopedJob, ScopedJob) -> Any?,
        ): Any? {
            return try {
                block(
                    receiver, completion
                )
            } catch (exception: Throwable) {
                FailedResult(exception)
            }
                .let { result ->
                    if (result === COROUTINE_SUSPENDED) {
                        COROUTINE_SUSPENDED
                    } else {
                        completion.tryComplete(result)
                            .let { returnedValue ->
                                if (returnedValue === JobStates.WAITING_FOR_CHILDREN) COROUTINE_SUSPENDED
                                else {
                                    // Throwing here, instead of returning, makes a block that
                                    // failed or a job that completed exceptionally reach the
                                    // caller as the original cause.
                                    if (returnedValue is FailedResult) throw returnedValue.cause
                                    if (returnedValue !is IncompleteStateBox) return@let returnedValue
                                    returnedValue.state ?: returnedValue
                                }
                            }
                    }
                }
        }

        /**
         * Produces a bitmap sized to the drawable's intrinsic width and height. A BitmapDrawable
         * whose bitmap already has those dimensions returns that same bitmap object, so recycling
         * or drawing into the result also affects the drawable. A size mismatch gives a filtered,
         * scaled copy: a 100x100 bitmap with a 200x200 intrinsic size from density scaling becomes
         * a new 200x200 bitmap.
         */
        @JvmStatic
        fun drawableToBitmap(drawable: Drawable): Bitmap {
            val width = drawable.intrinsicWidth
            val height = drawable.intrinsicHeight
            // Drawables with no intrinsic size report -1. Bitmap.createBitmap rejects that with an
            // IllegalArgumentException, so only drawables with a size work on this path.
            return if (drawable !is BitmapDrawable) {

                // The current bounds are saved so the drawable can be drawn at the origin at its
                // intrinsic size and then restored, leaving its layout unchanged.
                val bounds = drawable.bounds
                val left = bounds.left
                val top = bounds.top
                val right = bounds.right
                val bottom = bounds.bottom
                val bitmap = Bitmap.createBitmap(
                    width,
                    height,
                    Bitmap.Config.ARGB_8888
                )
                drawable.setBounds(0, 0, width, height)
                drawable.draw(Canvas(bitmap))
                drawable.setBounds(left, top, right, bottom)
                bitmap
            } else {
                // A BitmapDrawable that holds no bitmap is rejected here, before the size
                // comparison reads the bitmap's dimensions.
                if (drawable.bitmap == null) {
                    throw IllegalArgumentException("bitmap is null")
                }
                if (width == drawable.bitmap.width && height == drawable.bitmap.height) drawable.bitmap
                else {
                    Bitmap.createScaledBitmap(
                        drawable.bitmap, width,
                        height, true
                    )
                }
            }
        }

        /**
         * Adds exception to this throwable's suppressed list. Passing the throwable itself is
         * ignored, because Throwable.addSuppressed rejects self-suppression with an
         * IllegalArgumentException.
         */
        @JvmStatic
        fun Throwable.addSuppressed(exception: Throwable) {
            if (exception !== this) {
                val version = PlatformVersion.version
                // Below KITKAT the method is called through the handle held by ThrowableMethods,
                // and nothing happens when that handle is null. A null version takes the direct
                // call instead.
                if (version != null && version < Build.VERSION_CODES.KITKAT) {
                    val m = ThrowableMethods.addSuppressedMethod
                    if (m != null) {
                        m.invoke(
                            this, exception
                        )
                    }
                } else {
                    // Calls the platform method directly.
                    (this as java.lang.Throwable).addSuppressed(exception)
                }
            }
        }

        /**
         * Joins a single context element with another context by delegating to
         * ContextUtils.combine, with the element passed as the left operand.
         */
        @JvmStatic
        fun plus(
            receiver: CoroutineContext.Element,
            context: CoroutineContext
        ): CoroutineContext {
            return ContextUtils.combine(
                receiver,
                context
            )
        }

        /**
         * Treats a lone element as a one-entry context: it answers a lookup only for its own key,
         * so any other key gives null.
         */
        @JvmStatic
        fun getElement(
            element: CoroutineContext.Element,
            key: CoroutineContext.Key<*>
        ): CoroutineContext.Element? {
            return if (element.key != key) null else element
        }

        /**
         * Removing the element's own key leaves an empty context. Removing any other key returns
         * the element unchanged, since it holds nothing else.
         */
        @JvmStatic
        fun minusKey(
            element: CoroutineContext.Element,
            key: CoroutineContext.Key<*>
        ): CoroutineContext {
            return if (element.key == key) EmptyCoroutineContext else element
        }

        /**
         * Precondition guards: each one throws as soon as its condition fails and otherwise
         * returns nothing. Here a false value raises IllegalArgumentException carrying message.
         */
        @JvmStatic
        fun checkArgument(message: String, value: Boolean) {
            if (!value) {
                throw IllegalArgumentException(message)
            }
        }

        /**
         * Zero passes and only negative values throw. The exception has no message.
         */
        @JvmStatic
        fun checkNonNegative(value: Int) {
            if ((value < 0)) {
                throw IllegalArgumentException()
            }
        }

        /**
         * A null value raises NullPointerException with message, and any non-null value passes.
         */
        @JvmStatic
        fun checkNotNull(message: String, value: Any?) {
            if (value == null) throw NullPointerException(message)
        }

        /**
         * Finds the navigation controller for this fragment, preferring the nearest host in the
         * fragment hierarchy over a lookup through views. A fragment added inside a
         * NavHostFragment reaches the host as its parent on the loop's second pass.
         */
        @JvmStatic
        fun Fragment.findNavController(): NavigationController {
            var currentFragment: Fragment? = this
            // Walks up the fragment parents; at each level the fragment itself is checked first,
            // then its child fragment manager's primary navigation fragment.
            while (currentFragment != null) {
                if (currentFragment is NavHostFragment) {
                    return currentFragment.navController
                }
                val primaryNavFragment = currentFragment.childFragmentManager.primaryNavigationFragment
                if (primaryNavFragment is NavHostFragment) {
                    return primaryNavFragment.navController
                }
                currentFragment = currentFragment.parentFragment
            }
            // When no ancestor matched, the controller is looked up from the view tree of its view,
            // then from a DialogFragment's dialog window.
            val view = this.view
            if (view != null) {
                return NavigationLookup.findController(view)
            }

            if (this is DialogFragment) {
                val dialog = this.dialog
                if (dialog != null) {
                    val window = dialog.window
                    if (window != null) {
                        val windowDecorView = window.decorView
                        if (windowDecorView != null) {
                            return NavigationLookup.findController(windowDecorView)
                        }
                    }
                }
            }

            // Reached only when no ancestor or primary navigation fragment is a host, the fragment
            // has no view, and it is not a DialogFragment with a window. The message names the
            // fragment through its toString.
            val message =
                "Fragment ${this} does not have a NavController set"
            throw IllegalStateException(
                message
            )
        }

        /**
         * Returns 0 when granted, -1 when the permission is denied and -2 when an app op denies it.
         */
        @JvmStatic
        fun checkOpPermission(context: Context, permission: String): Int {
            // The runtime permission is checked first, for this process's pid and uid. A plain
            // denial returns at once and the app op is never consulted.
            val myPid = Process.myPid()
            val myUid = Process.myUid()
            val packageName = context.packageName
            return if (context.checkPermission(
                    permission,
                    myPid, myUid
                ) == PackageManager.PERMISSION_DENIED
            ) PackageManager.PERMISSION_DENIED else {
                // A permission with no matching app op counts as granted once the runtime check
                // has passed.
                val op = AppOpsCompat.permissionToOp(permission)
                if (op == null) {
                    PackageManager.PERMISSION_GRANTED
                } else {
                    // When the context reports no package name, the first package registered for
                    // this uid is used. If the uid has no packages, the result is a plain denial,
                    // not the app-op code.
                    val packageName = packageName
                        ?: context.packageManager.getPackagesForUid(
                            myUid
                        )?.let { it.getOrNull(0) }
                        ?: return PackageManager.PERMISSION_DENIED
                    val callerUid = Process.myUid()
                    val callerPackage = context.packageName
                    // The noteOpNoThrow path records the access against the op, while the branch
                    // below only checks it. The check branch is taken only on Q or later, and only
                    // when the uid and the package both match this process's own.
                    return if ((if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                                || callerUid != myUid
                                || !Objects.equals(
                            callerPackage, packageName
                        ))
                    ) AppOpsCompat.noteOpNoThrow(
                        AppOpsCompat.getService(
                            context,
                            AppOpsManager::class.java
                        ), op, packageName
                    )
                    else {
                        val appOps = AppOpsCompatQ.getManager(context)
                        var mode = AppOpsCompatQ.checkOpNoThrow(
                            appOps, op,
                            Binder.getCallingUid(), packageName
                        )
                        // The second check, for this uid and the context's op package name, runs
                        // only when the first one allowed the op, so a failure in either check
                        // gives a non-allowed mode. Any mode other than MODE_ALLOWED, such as
                        // ignored or default, maps to -2.
                        if ((mode == AppOpsManager.MODE_ALLOWED)) {
                            mode = AppOpsCompatQ.checkOpNoThrow(
                                appOps, op, myUid,
                                AppOpsCompatQ.getOpPackageName(
                                    context
                                )
                            )
                        }
                        mode
                    }) != AppOpsManager.MODE_ALLOWED) -2 else PackageManager.PERMISSION_GRANTED
                }
            }

        }

        /**
         * Tries the attribute's resource id first, through ContextUtils.getColorStateList. It
         * falls back to the TypedArray's own value when the attribute is absent, has no resource
         * id, or that lookup returns null. An inline color literal has no resource id, so it
         * always takes the fallback.
         */
        @JvmStatic
        fun loadColorStateList(
            context: Context,
            array: TypedArray,
            index: Int
        ): ColorStateList? {
            if (array.hasValue(index)) {
                val resourceId = array.getResourceId(index, 0)
                if (resourceId != 0) {
                    val value = ContextUtils.getColorStateList(
                        context,
                        resourceId
                    )
                    if (value != null) return value
                }
            }
            return array.getColorStateList(index)
        }

        /**
         * Maps a provider code to a corner shape: 1 gives a CutCorner, and every other value,
         * including 0 and negatives, gives a RoundCorner built with 0.
         */
        @JvmStatic
        fun createStrategy(provider: Int): ContextUtils {
            if (provider != 0) {
                if (provider == 1) {
                    return CutCorner()
                }
                return RoundCorner(0)
            } else {
                return RoundCorner(0)
            }
        }

        /**
         * Adds up the elevation of all parent views and stores it in the drawable's state.
         */
        @JvmStatic
        fun updateParentElevation(view: View, drawable: ShapedDrawable) {
            val overlay = drawable.shapeState.elevationOverlay
            // Nothing is computed unless the overlay exists and is enabled, so the stored parent
            // elevation is left as it was while the overlay is off.
            if (overlay != null && overlay.enabled) {
                var parent: ViewParent? = view.parent
                var elevation = 0f
                // The walk stops at the first parent that is not a View, which is the window's
                // root, so only real ancestor views count. For example, ancestors with elevations
                // 2 and 4 give 6.
                while (parent is View) {
                    elevation += ElevationCompat.getElevation(parent)
                    parent = parent.parent
                }
                val state = drawable.shapeState
                // The drawable is refreshed only when the sum changes, so repeated calls on an
                // unchanged hierarchy do no further work.
                if (state.parentElevation != elevation) {
                    state.parentElevation = elevation
                    drawable.refreshElevation()
                }
            }
        }

        /**
         * Stores the owner as a tag on this view.
         */
        @JvmStatic
        fun View.setBackPressedDispatcherOwner(onBackPressedDispatcherOwner: OnBackPressedDispatcherOwner) {
            // The tag id is the one androidx.activity reserves for this owner, which lets
            // view-tree lookups in that library find the owner from this view or its descendants.
            this.setTag(
                androidx.activity.R.id.view_tree_on_back_pressed_dispatcher_owner,
                onBackPressedDispatcherOwner
            )
        }

        /**
         * Reads one attribute from the platform Animation_Activity style and returns its resource
         * id, or -1 when the style does not define it. For example,
         * android.R.attr.activityOpenEnterAnimation gives the animation resource that the style
         * names. The TypedArray is recycled before returning because it is pooled and must not be
         * used afterwards.
         */
        @JvmStatic
        fun resolveResourceId(context: Context, attr: Int): Int {
            val a = context.obtainStyledAttributes(
                android.R.style.Animation_Activity,
                intArrayOf(attr)
            )
            val resourceId = a.getResourceId(
                0,
                -1
            )
            a.recycle()
            return resourceId
        }

        /**
         * Builds a fallback location from saved preference values, each with its own default when
         * missing. Only if fine location permission is granted does it compare the last known GPS
         * and network fixes and return the better one.
         */
        @JvmStatic
        fun getLastBestLocation(context: Context): Location {
            val locationNetwork =
                Location(AppPreferences.sharedPreferences.getString(
                    "prefCurrentBestLocationProvider",
                    "network"
                ) ?: "network")
            locationNetwork.latitude = ContextUtils.getDouble(
                AppPreferences.sharedPreferences,
                "prefCurrentBestLocationLatitude",
                71.1725
            )
            locationNetwork.longitude = ContextUtils.getDouble(
                AppPreferences.sharedPreferences,
                "prefCurrentBestLocationLongitude",
                25.784444
            )
            locationNetwork.accuracy = AppPreferences.sharedPreferences.getFloat(
                "prefCurrentBestLocationAccuracy",
                300f
            )
            locationNetwork.altitude = ContextUtils.getDouble(
                AppPreferences.sharedPreferences,
                "prefCurrentBestLocationAltitude",
                0.0
            )
            locationNetwork.time = AppPreferences.sharedPreferences.getLong(
                "prefCurrentBestLocationTime",
                0L
            )
            // Without fine location permission, the preference-based location is returned
            // unchanged.
            var location: Location = locationNetwork
            if (ContextUtils.checkSelfPermission(
                    context,
                    android.Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val locationManager =
                    context.getSystemService(
                        Context.LOCATION_SERVICE
                    ) as LocationManager
                // A provider with no last known fix uses the preference-based location in its
                // place, so the comparison always has two non-null operands.
                var locationGPS: Location = location
                val gpsLocation =
                    locationManager.getLastKnownLocation(
                        LocationManager.GPS_PROVIDER
                    )
                if (gpsLocation != null) {
                    locationGPS = gpsLocation
                }
                var networkLocation: Location = location
                val networkBestLocation =
                    locationManager.getLastKnownLocation(
                        LocationManager.NETWORK_PROVIDER
                    )
                if (networkBestLocation != null) {
                    networkLocation = networkBestLocation
                }
                // GPS wins only when isBetterLocation says so, and ties go to network. If neither
                // provider had a fix, both sides are the same saved location, so the time and
                // accuracy deltas are 0 and that same location is returned through the network
                // side.
                location = if (locationGPS.isBetterLocation(networkLocation)) {
                    locationGPS
                } else {
                    networkLocation
                }
            }
            return location
        }

        /**
         * Returns whether this location is better than [newLocation], judged by age, accuracy
         * and provider.
         */
        @JvmStatic
        fun Location.isBetterLocation(
            newLocation: Location?,
        ): Boolean {
            // A missing comparison location makes this one better by default.
            if (newLocation == null) {
                return true
            }
            // Age is checked before accuracy, with a two-minute window of 120000 ms. A fix more
            // than two minutes newer wins outright, and one more than two minutes older loses
            // outright. For example, times 300000 and 100000 give a delta of 200000, which returns
            // true.
            val timeDelta: Long = this.time - newLocation.time
            val twoMinutes: Long = 1000L * 60 * 2
            val isSignificantlyOlder = timeDelta < (0L - twoMinutes)
            if (timeDelta > twoMinutes) {
                return true
            }
            if (isSignificantlyOlder) {
                return false
            }
            val isNewer = timeDelta > 0L
            // Accuracy is a radius, so a smaller value is better and a positive delta means this
            // fix is less accurate. For example, accuracies 250 and 20 give 230, which is over the
            // 200 limit, so a fix one second newer from the same provider still loses.
            val accuracyDelta = this.accuracy - newLocation.accuracy
            val isLessAccurate = accuracyDelta > 0f
            val isMoreAccurate = accuracyDelta < 0f
            val isSignificantlyLessAccurate = accuracyDelta > 200f
            val isFromSameProvider = this.provider == newLocation.provider
            // Equal time and equal accuracy satisfy none of the three terms, so a tie returns
            // false.
            return isMoreAccurate ||
                    (isNewer && !isLessAccurate) ||
                    (isNewer && !isSignificantlyLessAccurate && isFromSameProvider)
        }

        @JvmStatic
        fun isLargeFontScale(context: Context): Boolean {
            // A scale of exactly 1.3 counts as large, while 1.29 does not.
            return context.resources.configuration.fontScale >= 1.3f
        }

        /**
         * Tries the resource id first, through ContextUtils.getDrawable. It falls back to
         * TypedArray.getDrawable when there is no id or that lookup returns null, and an absent
         * attribute goes straight to the fallback.
         */
        @JvmStatic
        fun loadDrawable(context: Context, array: TypedArray, index: Int): Drawable? {
            if (array.hasValue(index)) {
                val resourceId = array.getResourceId(index, 0)
                if (resourceId != 0) {
                    val value =
                        ContextUtils.getDrawable(
                            context,
                            resourceId
                        )
                    if (value != null) return value
                }
            }
            return array.getDrawable(index)
        }

        /**
         * Uses the same order as loadColorStateList, reading the id from the wrapped array. The
         * fallback, however, comes from the TintAttributes object, not from the raw array.
         */
        @JvmStatic
        fun resolveColorStateList(
            context: Context,
            attributes: TintAttributes,
            index: Int
        ): ColorStateList? {
            if (attributes.array.hasValue(index)) {
                val resourceId = attributes.array.getResourceId(index, 0)
                if (resourceId != 0) {
                    val value = ContextUtils.getColorStateList(
                        context,
                        resourceId
                    )
                    if (value != null) return value
                }
            }
            return attributes.getColorStateList(index)
        }

        /**
         * Before API 28, remembers the last key event seen by this view and looks up a view that
         * captured the key earlier.
         *
         * @param event Original event to dispatch.
         * @return `true` if a view captured this key earlier.
         */
        @JvmStatic
        fun View.preDispatchKeyEvent(event: KeyEvent): Boolean {
            val isBeforeP =
                Build.VERSION.SDK_INT <
                        Build.VERSION_CODES.P
            // From P on, the method always reports that no view captured the key.
            if (!isBeforeP) {
                return false
            }
            // The tracker is kept as a tag on this view and created empty on first use, so its
            // state lasts across events for the same view.
            val tracker =
                this.getTag(R.id.tag_unhandled_key_event_manager) as UnhandledKeyEventTracker?
                    ?: UnhandledKeyEventTracker().also {
                        it.listenerViews = null
                        it.capturedKeys = null
                        it.lastKeyEvent = null
                        setTag(R.id.tag_unhandled_key_event_manager, it)
                    }
            val lastEvent = tracker.lastKeyEvent
            // The very same event object, compared by identity, returns false when seen again, so
            // an event is matched only once even if it passes through here twice. The weak
            // reference keeps the tracker from holding the event in memory.
            if (lastEvent != null && lastEvent.get() === event)
                return false
            tracker.lastKeyEvent =
                WeakReference(event)
            var capturedViewRef: WeakReference<View>? = null
            var capturedKeys: SparseArray<WeakReference<View>>? = tracker.capturedKeys
            if (capturedKeys == null) {
                capturedKeys = SparseArray()
                tracker.capturedKeys = capturedKeys
            }
            // On key up, the captured entry is removed as it is read, so a capture lasts from the
            // down event through the matching up event. Other actions only look the entry up.
            if (event.action == KeyEvent.ACTION_UP) {
                val indexOfKey = capturedKeys.indexOfKey(event.keyCode)
                if (indexOfKey >= 0) {
                    capturedViewRef = capturedKeys.valueAt(indexOfKey)
                    capturedKeys.removeAt(indexOfKey)
                }
            }
            if (capturedViewRef == null) {
                capturedViewRef = capturedKeys.get(event.keyCode)
            }
            if (capturedViewRef != null) {
                val capturedView = capturedViewRef.get()
                if (capturedView != null && capturedView.isAttachedToWindow) {
                    val captureCallbacks = capturedView.getTag(R.id.tag_unhandled_key_listeners) as ArrayList<*>?
                    if (captureCallbacks != null) {
                        val last = captureCallbacks.size - 1
                        if (last >= 0) {
                            RuntimeChecks.checkCast(captureCallbacks[last])
                            throw NullPointerException()
                        }
                    }
                }
                // True is returned whenever an entry existed for the key code, even if the
                // captured view has since been collected or detached.
                return true
            }
            return false
        }

        /**
         * Sends a key event through a Window.Callback in a set order, ending with unhandled-key
         * dispatch. A null component means nothing is dispatched and false is returned.
         */
        @JvmStatic
        fun dispatchKeyEventLegacy(
            receiver: KeyEventComponent?,
            root: View?,
            callback: Window.Callback,
            event: KeyEvent
        ): Boolean {
            if (receiver == null) {
                return false
            }
            // On P and later the component dispatches the event itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return receiver.superDispatchKeyEvent(event)
            } else {
                // Otherwise, we need to replicate framework logic to pass the event to the view fallback
                // after it is passed through the callback.
                return if (callback is Activity) {
                    callback.onUserInteraction()
                    val w = callback.window
                    if (w.hasFeature(Window.FEATURE_ACTION_BAR)) {
                        val actionBar = callback.actionBar
                        if (event.keyCode == KeyEvent.KEYCODE_MENU && actionBar != null) {
                            // The onMenuKeyEvent lookup runs once per process, and the flag is set
                            // even when the method is missing. Later events therefore go straight
                            // to the call, or past it.
                            if (!menuKeyMethodChecked) {
                                try {
                                    onMenuKeyEventMethod =
                                        actionBar.javaClass.getMethod(
                                            "onMenuKeyEvent",
                                            KeyEvent::class.java
                                        )
                                } catch (ignore: NoSuchMethodException) {
                                    // No such method; ignore.
                                }
                                menuKeyMethodChecked = true
                            }

                            // Only an explicit true from the action bar consumes the menu key. A
                            // false or null result, or a failed invocation, falls through to
                            // normal window dispatch.
                            if (onMenuKeyEventMethod != null) {
                                try {
                                    val result = onMenuKeyEventMethod!!.invoke(actionBar, event)
                                    if (result != null) {
                                        if (result as Boolean) {
                                            return true
                                        }
                                    }
                                } catch (ex: IllegalAccessException) {
                                } catch (ex: InvocationTargetException) {
                                }
                            }
                        }
                    }

                    // The window dispatches first, then the unhandled-key fallback runs on the
                    // decor view. Finally KeyEvent.dispatch routes the event to the activity's key
                    // callbacks, with the decor view's dispatcher state tracking down and up
                    // pairs.
                    if (w.superDispatchKeyEvent(event)) true else {
                        val decorView = w.decorView
                        if (ViewCompatHelper.dispatchUnhandledKeyEvent(decorView, event)) true
                        else event.dispatch(callback, decorView?.keyDispatcherState, callback)
                    }
                } else if (callback is Dialog) {
                    // Dialog's key listener field is private, so it is looked up once and made
                    // accessible. A missing field leaves the handle null, and the listener step is
                    // then skipped for every dialog.
                    if (!onKeyListenerChecked) {
                        try {
                            onKeyListenerField = Dialog::class.java.getDeclaredField("mOnKeyListener")
                            onKeyListenerField!!.setAccessible(true)
                        } catch (ignore: NoSuchFieldException) {
                            // No field; ignore.
                        }

                        onKeyListenerChecked = true
                    }

                    val listener: DialogInterface.OnKeyListener?
                    listener  = if (onKeyListenerField != null) {
                        try {
                            onKeyListenerField!![callback] as DialogInterface.OnKeyListener?
                        } catch (ex: IllegalAccessException) {
                            null
                        }
                    } else null
                    // A listener that returns true consumes the event. Otherwise dispatch
                    // continues through the window, in the same steps as for an activity.
                    if (listener == null || !listener.onKey(
                            callback,
                            event.keyCode, event
                        )
                    ) {
                        val w = callback.window
                        if (w!!.superDispatchKeyEvent(event)) true else {
                            val decorView = w.decorView
                            if (ViewCompatHelper.dispatchUnhandledKeyEvent(decorView, event)) true
                            else event.dispatch(callback, decorView?.keyDispatcherState, callback)
                        }
                    } else {
                        true
                    }
                } else {
                    // For a callback that is neither an activity nor a dialog, the root view's
                    // unhandled-key dispatch is tried first. The component's own dispatch runs
                    // only when that returns false or there is no root.
                    root != null && ViewCompatHelper.dispatchUnhandledKeyEvent(root, event) ||
                            receiver.superDispatchKeyEvent(event)
                }
            }
        }

    }

    /**
     * Default implementation returns 0.
     */
    open fun getViewHorizontalDragRange(child: View): Int {
        return 0
    }

    /**
     * Default implementation returns 0.
     */
    open fun getViewVerticalDragRange(): Int {
        return 0
    }

    abstract fun onThreadAttached(thread: WaitNode, worker: Thread)
    abstract fun onEdgeDragStarted(edge: WaitNode, pointer: WaitNode)
    abstract fun tryCaptureView(child: View, pointerId: Int): Boolean
    abstract fun isSameTarget(actor: FutureState, closeable: Any?, closure: Any?): Boolean
    abstract fun canHandle(scope: FutureState, thread: ListenerNode): Boolean
    abstract fun isDraggable(node: FutureState, pid: WaitNode, priority: WaitNode): Boolean
    /**
     * Every item can be dragged unless a subclass overrides this.
     */
    open fun allowsDrag(view: ViewItem): Boolean = true
    abstract fun clampViewPositionVertical(child: View, top: Int): Int
    abstract fun clampViewPositionHorizontal(child: View, left: Int): Int

    abstract fun onViewPositionChanged(
        changedView: View,
        left: Int,
        top: Int
    )

    abstract fun onViewReleased(
        releasedChild: View,
        xVel: Float,
        yVel: Float
    )

    abstract fun onViewDragStateChanged(state: Int)

    abstract fun onMessage(message: String)

    /**
     * Empty by default, so a subclass overrides it only when it must respond to a capture.
     */
    open fun onViewCaptured(
        capturedChild: View,
        activePointerId: Int
    ) {
    }
}
