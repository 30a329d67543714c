/*
 * Exercises ViewUtils' static helpers, one area per test. The areas are: running a block on a job,
 * combining and querying coroutine context elements, argument checks, and finding a navigation
 * controller by several routes. Further areas: permission checks that also look at the app op,
 * resolving colors, drawables and theme attributes, and turning drawables into bitmaps. Last come
 * choosing a corner strategy, carrying parent elevation into a shaped drawable, and keeping a
 * back-pressed owner as a view tag.
 */
package app.ui.compat;

import static kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Process;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedDispatcherOwner;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import navigation.NavigationController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.y20k.trackbook.R;

import scope.ScopedJob;

import shape.CutCorner;
import shape.RoundCorner;
import shape.ShapedDrawable;

import tint.TintAttributes;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void runCoroutineCompletesRethrowsSuspendsAndUnboxes() {
        ScopedJob job = new ScopedJob();
        ScopedJob receiver = new ScopedJob();
        // The block receives the receiver first and the job second; a plain result is returned as
        // is.
        assertEquals("done", ViewUtils.runCoroutine(job, receiver, (r, c) -> r == receiver && c == job ? "done" : "swapped"));
        // Completing a fresh job with an already created job hands that job back unwrapped.
        assertSame("a completed job is no longer boxed", job, new ScopedJob().tryComplete(job));

        IllegalStateException failure = new IllegalStateException("boom");
        // An exception thrown by the block reaches the caller as the same instance.
        assertSame(failure, assertThrows(IllegalStateException.class,
                () -> ViewUtils.runCoroutine(new ScopedJob(), receiver, (r, c) -> { throw failure; })));
        // The suspended marker from the block is passed straight through.
        assertSame(getCOROUTINE_SUSPENDED(),
                ViewUtils.runCoroutine(new ScopedJob(), receiver, (r, c) -> getCOROUTINE_SUSPENDED()));

        ScopedJob parent = new ScopedJob();
        ScopedJob child = new ScopedJob(parent);
        // Once parent has a child job, the plain result "later" is not returned; the call gives
        // the suspended marker instead.
        assertSame(getCOROUTINE_SUSPENDED(), ViewUtils.runCoroutine(parent, receiver, (r, c) -> "later"));
        ScopedJob unfinished = new ScopedJob();
        // A result that is itself an unfinished job is returned as that job.
        assertSame(unfinished, ViewUtils.runCoroutine(new ScopedJob(), receiver, (r, c) -> unfinished));
    }

    /**
     * Two distinct anonymous keys, so the elements can be told apart by key identity.
     */
    static final CoroutineContext.Key<CoroutineContext.Element> FIRST = new CoroutineContext.Key<>() {
    };
    static final CoroutineContext.Key<CoroutineContext.Element> SECOND = new CoroutineContext.Key<>() {
    };

    /**
     * Minimal element bound to one key; AbstractCoroutineContextElement supplies get, fold and
     * minusKey.
     */
    static class Element extends AbstractCoroutineContextElement {
        Element(CoroutineContext.Key<CoroutineContext.Element> key) {
            super(key);
        }
    }

    @Test
    public void contextElementsCombineAnswerOwnKeyAndRemoveIt() {
        Element first = new Element(FIRST);
        Element second = new Element(SECOND);
        // Elements with different keys combine into a context where each is found under its own
        // key.
        CoroutineContext both = ViewUtils.plus(first, second);
        assertSame(first, both.get(FIRST));
        assertSame(second, both.get(SECOND));
        // An element answers its own key with itself and any other key with null.
        assertSame(first, ViewUtils.getElement(first, FIRST));
        assertNull(ViewUtils.getElement(first, SECOND));
        // Removing its own key leaves the empty context; removing another key leaves the element
        // unchanged.
        assertSame(EmptyCoroutineContext.INSTANCE, ViewUtils.minusKey(first, FIRST));
        assertSame(first, ViewUtils.minusKey(first, SECOND));

        Exception main = new Exception("main");
        Exception other = new Exception("other");
        // Throwable.addSuppressed throws when given the exception itself; this helper neither
        // throws for main nor records it.
        ViewUtils.addSuppressed(main, other);
        ViewUtils.addSuppressed(main, main);
        // So other is the only suppressed exception.
        assertArrayEquals(new Throwable[] {other}, main.getSuppressed());
    }

    @Test
    public void argumentChecks() {
        ViewUtils.checkArgument("unused", true);
        // checkArgument throws IllegalArgumentException with the given message only when the
        // condition is false.
        assertEquals("bad", assertThrows(IllegalArgumentException.class, () -> ViewUtils.checkArgument("bad", false)).getMessage());
        ViewUtils.checkNonNegative(0);
        // Zero passes the non-negative check and -1 fails it.
        assertThrows(IllegalArgumentException.class, () -> ViewUtils.checkNonNegative(-1));
        ViewUtils.checkNotNull("unused", "value");
        // checkNotNull throws NullPointerException whose message is the first argument.
        assertEquals("missing", assertThrows(NullPointerException.class, () -> ViewUtils.checkNotNull("missing", null)).getMessage());
    }

    @Test
    public void navControllerIsFoundByEachRouteOrFails() {
        NavHostFragment host = new NavHostFragment();
        // A NavHostFragment answers with its own controller.
        assertSame(host.getNavController(), ViewUtils.findNavController(host));
        Fragment child = new Fragment();
        child.parentFragment = new Fragment();
        child.parentFragment.parentFragment = host;
        // The search climbs parentFragment two levels until it reaches the host.
        assertSame(host.getNavController(), ViewUtils.findNavController(child));
        Fragment primary = new Fragment();
        primary.getChildFragmentManager().primaryNavigationFragment = host;
        // A host set as primary navigation fragment of the child manager is also found.
        assertSame(host.getNavController(), ViewUtils.findNavController(primary));

        NavigationController controller = new NavigationController();
        FrameLayout parent = new FrameLayout(context);
        parent.setTag(controller);
        Fragment inView = new Fragment();
        inView.view = new View(context);
        parent.addView(inView.view);
        // Without a host, the controller is taken from a tag on a parent of the fragment's view.
        assertSame(controller, ViewUtils.findNavController(inView));

        DialogFragment dialogFragment = new DialogFragment();
        dialogFragment.dialog = new Dialog(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        dialogFragment.dialog.getWindow().getDecorView().setTag(controller);
        // A DialogFragment with no view is searched through its dialog window's decor view tag.
        assertSame(controller, ViewUtils.findNavController(dialogFragment));

        // A bare fragment with no host, view or dialog fails with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> ViewUtils.findNavController(new Fragment()));
    }

    @Test
    public void opPermissionIsDeniedGrantedOrDeniedByAppOp() {
        String permission = Manifest.permission.ACCESS_FINE_LOCATION;
        // -1 while the permission is not granted.
        assertEquals(-1, ViewUtils.checkOpPermission(context, permission));
        shadowOf(context).grantPermissions(permission, Manifest.permission.INTERNET);
        // Once granted, 0 for location and for INTERNET.
        assertEquals(0, ViewUtils.checkOpPermission(context, permission));
        assertEquals(0, ViewUtils.checkOpPermission(context, Manifest.permission.INTERNET));
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_FINE_LOCATION,
                Process.myUid(), context.getPackageName(), AppOpsManager.MODE_IGNORED);
        // -2 when the permission is granted but the fine-location app op is set to ignored.
        assertEquals(-2, ViewUtils.checkOpPermission(context, permission));
    }

    @Test
    public void resourceLookupsFollowReferencesThenValues() {
        int[] attrs = {android.R.attr.textColor, android.R.attr.background};
        // references holds resource references for both attributes; values holds a literal color
        // and no background.
        TypedArray references = context.obtainStyledAttributes(Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, "@color/map_green")
                .addAttribute(android.R.attr.background, "@drawable/ic_circle_category_elementary_24dp").build(), attrs);
        TypedArray values = context.obtainStyledAttributes(Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, "#ffff0000").build(), attrs);
        int green = context.getColor(R.color.map_green);
        // A color reference loads that resource's color, and a literal color is used directly.
        assertEquals(green, ViewUtils.loadColorStateList(context, references, 0).getDefaultColor());
        assertEquals(0xffff0000, ViewUtils.loadColorStateList(context, values, 0).getDefaultColor());
        // resolveColorStateList through TintAttributes gives the same two colors.
        assertEquals(green, ViewUtils.resolveColorStateList(context, new TintAttributes(references), 0).getDefaultColor());
        assertEquals(0xffff0000, ViewUtils.resolveColorStateList(context, new TintAttributes(values), 0).getDefaultColor());
        // A drawable reference loads that drawable; an absent background attribute gives null.
        assertEquals(R.drawable.ic_circle_category_elementary_24dp,
                shadowOf(ViewUtils.loadDrawable(context, references, 1)).getCreatedFromResId());
        assertNull(ViewUtils.loadDrawable(context, values, 1));

        // An attribute the theme sets to a resource gives a positive id; textColor gives -1 here.
        assertTrue(ViewUtils.resolveResourceId(context, android.R.attr.activityOpenEnterAnimation) > 0);
        assertEquals(-1, ViewUtils.resolveResourceId(context, android.R.attr.textColor));

        // The large-font threshold lies between 1.29 and 1.3: 1.3 counts as large and 1.29 does
        // not.
        RuntimeEnvironment.setFontScale(1.3f);
        assertTrue(ViewUtils.isLargeFontScale(context));
        RuntimeEnvironment.setFontScale(1.29f);
        assertFalse(ViewUtils.isLargeFontScale(context));
    }

    @Test
    public void drawableToBitmapDrawsOrReusesOrScales() {
        GradientDrawable shape = new GradientDrawable();
        shape.setSize(10, 20);
        shape.setBounds(1, 2, 3, 4);
        // The bitmap takes the intrinsic size 10 x 20, not the 2 x 2 bounds.
        Bitmap drawn = ViewUtils.drawableToBitmap(shape);
        assertEquals(10, drawn.getWidth());
        assertEquals(20, drawn.getHeight());
        // The drawable's original bounds are restored after drawing.
        assertEquals(new Rect(1, 2, 3, 4), shape.getBounds());

        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // At display density, a BitmapDrawable hands back its own bitmap.
        assertSame(bitmap, ViewUtils.drawableToBitmap(new BitmapDrawable(context.getResources(), bitmap)));
        bitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi * 2);
        // At twice the display density the 8 pixel bitmap becomes a new bitmap 8 / 2 = 4 pixels
        // wide.
        Bitmap scaled = ViewUtils.drawableToBitmap(new BitmapDrawable(context.getResources(), bitmap));
        assertNotSame(bitmap, scaled);
        assertEquals(4, scaled.getWidth());
        // A BitmapDrawable with no bitmap is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> ViewUtils.drawableToBitmap(new BitmapDrawable(context.getResources(), (Bitmap) null)));
    }

    @Test
    public void shapeStrategyAndParentElevation() {
        // Value 1 gives a cut corner; 0 and 2 give a round corner.
        assertTrue(ViewUtils.createStrategy(1) instanceof CutCorner);
        assertTrue(ViewUtils.createStrategy(0) instanceof RoundCorner);
        assertTrue(ViewUtils.createStrategy(2) instanceof RoundCorner);

        FrameLayout grandParent = new FrameLayout(context);
        FrameLayout parent = new FrameLayout(context);
        View view = new View(context);
        grandParent.setElevation(4f);
        parent.setElevation(2f);
        view.setElevation(10f);
        grandParent.addView(parent);
        parent.addView(view);
        ShapedDrawable drawable = new ShapedDrawable();
        int[] refreshes = {0};
        drawable.setCallback(new Drawable.Callback() {
            public void invalidateDrawable(Drawable who) { refreshes[0]++; }
            public void scheduleDrawable(Drawable who, Runnable what, long when) { }
            public void unscheduleDrawable(Drawable who, Runnable what) { }
        });

        ViewUtils.updateParentElevation(view, drawable);
        drawable.shapeState.elevationOverlay = new ShapedDrawable.ElevationOverlay();
        ViewUtils.updateParentElevation(view, drawable);
        // With no elevation overlay, or a disabled one, the parent elevation stays 0.
        assertEquals(0f, drawable.shapeState.parentElevation, 0);
        drawable.shapeState.elevationOverlay.enabled = true;
        ViewUtils.updateParentElevation(view, drawable);
        ViewUtils.updateParentElevation(view, drawable);
        // Once the overlay is enabled, the value is the sum of the ancestors' elevations, 4 + 2 =
        // 6; the view's own 10 is not counted.
        assertEquals(6f, drawable.shapeState.parentElevation, 0);
        // Only the change to 6 invalidates; the repeated call with the same value does not.
        assertEquals(1, refreshes[0]);
    }

    @Test
    public void backPressedOwnerIsKeptAsTag() {
        View view = new View(context);
        OnBackPressedDispatcherOwner owner = new OnBackPressedDispatcherOwner() {
        };
        ViewUtils.setBackPressedDispatcherOwner(view, owner);
        // The owner is kept under the androidx view-tree key, where view-tree back-pressed lookups
        // find it.
        assertSame(owner, view.getTag(androidx.activity.R.id.view_tree_on_back_pressed_dispatcher_owner));
    }
}
