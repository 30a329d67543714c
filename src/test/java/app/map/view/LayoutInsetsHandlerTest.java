/*
 * Checks LayoutInsetsHandler in three ways. It adds a top inset to a header's height and padding,
 * and it can be built from an XML start tag. Given a map and two numbers, its toString describes a
 * scroll event; ZoomEvent's toString is checked next to it.
 */
package app.map.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Insets;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;
import org.y20k.trackbook.R;

import viewsupport.WindowInsetsData;

@RunWith(RobolectricTestRunner.class)
public class LayoutInsetsHandlerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Status-bar insets with the given top and 5 on the other sides, so the tests can show that
     * only the top value is used.
     */
    private static WindowInsetsData topInset(int top) {
        return new WindowInsetsData(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(5, top, 5, 5)).build());
    }

    @Test
    public void applyInsetsAddsTopInsetToHeightAndPadding() {
        View header = new View(context);
        header.setLayoutParams(new ViewGroup.LayoutParams(10, 0));
        header.setPadding(1, 0, 2, 3);
        WindowInsetsData insets = topInset(24);

        // The same insets object comes back. Height is 56 + 24 = 80 and top padding 8 + 24 = 32;
        // the layout's own height 0 is ignored, and left and bottom padding stay as set.
        assertSame(insets, new LayoutInsetsHandler(header, 56, 8).applyInsets(header, insets));
        assertEquals(80, header.getLayoutParams().height);
        assertEquals(32, header.getPaddingTop());
        assertEquals(1, header.getPaddingLeft());
        assertEquals(3, header.getPaddingBottom());
    }

    @Test
    public void negativeHeightKeepsHeightAndPadsTop() {
        View header = new View(context);
        header.setLayoutParams(new ViewGroup.LayoutParams(10, 40));
        // With a negative base height the current height 40 is kept, but top padding still becomes
        // 0 + 24 = 24.
        new LayoutInsetsHandler(header, -1, 0).applyInsets(header, topInset(24));
        assertEquals(40, header.getLayoutParams().height);
        assertEquals(24, header.getPaddingTop());
    }

    @Test
    public void stateXmlReadsIdAndConstraintsLayout() throws Exception {
        XmlResourceParser xml = context.getResources().getXml(R.xml.header_state);
        // Leaves the parser on the root start tag before the handler reads it.
        while (xml.next() != XmlPullParser.START_TAG) {
        }
        LayoutInsetsHandler state = new LayoutInsetsHandler(context, xml);
        // Built from XML, the three fields hold the kind 2, the state's id and a layout reference,
        // not pixel sizes.
        assertEquals(2, state.kind);
        assertEquals(R.id.header_state, state.headerViewHeight);
        assertEquals(R.layout.header, state.headerViewPaddingTop);
    }

    @Test
    public void mapEventsDescribeThemselves() {
        MapView map = new MapView(context);
        // With a map and two ints, the object names itself a scroll event with that source and x,
        // y.
        assertEquals("ScrollEvent [source=" + map + ", x=3, y=4]", new LayoutInsetsHandler(map, 3, 4).toString());
        assertEquals("ZoomEvent [source=" + map + ", zoomLevel=12.5]", new ZoomEvent(map, 12.5).toString());
    }
}
