/*
 * Adjusts a view's height and top padding so a header clears the system bars, and carries one of
 * three payloads chosen by constructor: a target view with a header height and top padding (kind
 * 1), a list plus resource ids read from a state XML element (kind 2), or a map view with two
 * coordinates (kind 0). applyInsets adds the top system-bar inset to the stored height and
 * padding, and toString formats the fields according to kind.
 */
package app.map.view;

import viewsupport.InsetsListener;
import viewsupport.WindowInsetsData;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import org.osmdroid.views.MapView;

import constraint.ConstraintSnapshot;
import constraint.Styleables;

public final class LayoutInsetsHandler implements InsetsListener {
    /**
     * Set once per constructor: 0 for the map-view form, 1 for the inset-target form, 2 for the
     * XML form; within this class only toString reads it.
     */
    public final int kind;
    /**
     * Added to the top inset to give the view's new height; a negative value leaves the height
     * untouched, and in the kind 0 form it holds x.
     */
    public int headerViewHeight;
    public int headerViewPaddingTop;
    /**
     * A View for kind 1, a MapView for kind 0 and an ArrayList for kind 2, so applyInsets relies
     * on the instance holding a View.
     */
    public final Object subject;

    /** Creates a new {@link LayoutInsetsHandler} with the given padding values and target view. */
    public LayoutInsetsHandler(View view, int headerViewHeight, int headerViewPaddingTop) {
        this.kind = 1;
        this.headerViewHeight = headerViewHeight;
        this.subject = view;
        this.headerViewPaddingTop = headerViewPaddingTop;
    }

    /**
     * Creates a new {@link LayoutInsetsHandler} from the state attributes in the given XML. A
     * referenced layout is inflated as a {@link ConstraintLayout} and its constraints are copied.
     */
    public LayoutInsetsHandler(Context context, XmlResourceParser xml) {
        this.kind = 2;
        this.subject = new ArrayList<View>();
        // Used as the default for the second attribute's resource id.
        headerViewPaddingTop = -1;

        final AttributeSet attrs = Xml.asAttributeSet(xml);

        TypedArray a =
                context.obtainStyledAttributes(attrs, Styleables.STATE);

        // Visits only the attributes present in the XML; getIndex gives each one's position in the
        // styleable.
        final int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            final int attr = a.getIndex(i);
            if (attr == 0) {
                headerViewHeight = a.getResourceId(attr, headerViewHeight);
            } else if (attr == 1) {
                final int viewId = a.getResourceId(attr, headerViewPaddingTop);

                // getResourceTypeName throws Resources.NotFoundException for an id that does not
                // exist.
                final String resourceTypeName = context.getResources().getResourceTypeName(viewId);
                context.getResources().getResourceName(viewId);

                headerViewPaddingTop = viewId;

                // Only layout resources are inflated, and their root must be a ConstraintLayout or
                // the cast fails.
                if (("layout").equals(resourceTypeName)) {
                    final ConstraintLayout content = (ConstraintLayout)
                            LayoutInflater.from(context).inflate(headerViewPaddingTop, null);
                    final ConstraintSnapshot set = new ConstraintSnapshot();
                    set.copyFrom(content);
                }
            }
        }
        // A TypedArray must be recycled once read and not used afterwards.
        a.recycle();
    }

    @Override public WindowInsetsData applyInsets(View v, WindowInsetsData insets) {
        // Only the top of the system bar insets is used; the left, right and bottom insets are
        // ignored.
        int marginTop = insets.impl.getInsets(WindowInsets.Type.systemBars()).top;

        // Example: a 24 px top inset with headerViewHeight 56 and headerViewPaddingTop 8 gives
        // height 80 and top padding 32.
        if (headerViewHeight >= 0) {
            ((View) subject).getLayoutParams().height = marginTop + headerViewHeight;
            ((View) subject).setLayoutParams(((View) subject).getLayoutParams());
        }
        ((View) subject).setPadding(((View) subject).getPaddingLeft(), marginTop + headerViewPaddingTop,((View) subject). getPaddingRight(), ((View) subject). getPaddingBottom());
        // The insets are returned unchanged rather than consumed.
        return insets;
    }

    @Override
    public String toString() {
    	// Kind 0 prints the source and the two coordinates; every other kind uses Object.toString.
    	switch (kind) {
    	case 0:
    		return "ScrollEvent [source=" + subject + ", x=" + headerViewHeight + ", y="
                + headerViewPaddingTop + "]";

		default:
			return super.toString();
		}
    }


    /**
     * The kind 0 form stores x and y in the height and padding fields.
     */
    public LayoutInsetsHandler(MapView source, int x, int y) {    	
    	this.kind = 0;
        this.subject = source;
        this.headerViewHeight = x;
        this.headerViewPaddingTop = y;
    }
}
