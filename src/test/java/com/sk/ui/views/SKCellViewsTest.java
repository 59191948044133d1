/*
 * Renders the progress bar and time axis cells under Robolectric's native graphics and checks
 * their texts and painted pixels. Each test starts from an empty engine. Control objects are
 * registered with SKControl, and each view reads them through its LoadXxxDataFromBE call. The time
 * axis fixture keeps its engine control in a field so tests can change the registered rows after
 * the first load.
 */
package com.sk.ui.views;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.businessengine.SKControl;
import com.businessengine.data.SKJControl;
import com.sk.cfw.chenksoft.R;
import com.sk.common.CellCtrl;
import com.sk.ui.views.timeAxis.SKTimeAxis;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SKCellViewsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void emptyEngine() {
        // The engine registry is shared static state, so it is cleared before each test to keep
        // controls from leaking between tests.
        SKControl.Reset();
    }

    /**
     * Measures the view at exactly w by h, lays it out at the origin and draws it into a new ARGB
     * bitmap, so tests can read pixels at fixed coordinates.
     */
    private static Bitmap draw(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Builds a 200 by 20 bar with control type 56 and a current value of 30 out of the given upper
     * bound, initialised from its CellCtrl before any engine load.
     */
    private SKProgressBar progressBar(int id, int upper) {
        CellCtrl cc = new CellCtrl(id, 56).setRect(0, 0, 200, 20).setnProgressUper(upper).setnProgressCurrent(30);
        SKProgressBar pb = new SKProgressBar(ctx, cc);
        pb.initWithCellCtrl(cc);
        return pb;
    }

    @Test
    public void progressBarShowsItsShareAndLoadsFromEngine() {
        SKProgressBar pb = progressBar(5, 200);
        // 30 of 200 is 15%, shown with one decimal place.
        assertEquals("15.0%", text(pb, R.id.tv_skprogress));
        Bitmap b = draw(pb, 200, 20);
        // The filled part is 15% of 200 px, which is 30 px. Pixel 28 lies inside it and pixel 32
        // lies in the unfilled track.
        assertEquals(Color.rgb(28, 138, 242), b.getPixel(28, 10));
        assertEquals(Color.rgb(238, 238, 238), b.getPixel(32, 10));
        // An upper bound of 0 gives no share, and the text is expected to show the current value
        // 30 directly as 30.0%.
        assertEquals("30.0%", text(progressBar(6, 0), R.id.tv_skprogress));

        SKControl.Register(new SKJControl(5, 56, "42.9"));
        pb.LoadProgressDataFromBE(0, true);
        // The expected 21.0% is 42 of 200, not 42.9 of 200, so the engine text does not count
        // beyond its whole number here.
        assertEquals("21.0%", text(pb, R.id.tv_skprogress));
        pb.LoadProgressDataFromBE(10, false);
        // Calling again with 10 and false is expected to leave the text at 0%.
        assertEquals("0%", text(pb, R.id.tv_skprogress));
    }

    private SKJControl axis;

    /**
     * Registers a time axis control, type 132, with five parallel sub-controls of types 133 to
     * 137. Each holds three items: ids, date-times, titles, contents and a 1/0 status. It then
     * loads it once with the boolean set to true.
     */
    private SKTimeAxis loadedTimeAxis() {
        axis = new SKJControl(7, 132, "");
        axis.subCtrls.add(new SKJControl(8, 133, "", "1", "2", "3"));
        axis.subCtrls.add(new SKJControl(9, 134, "", "2024-01-01 08:00:00", "2024-01-02 09:00:00", "2024-01-03 10:00:00"));
        axis.subCtrls.add(new SKJControl(10, 135, "", "t1", "t2", "t3"));
        axis.subCtrls.add(new SKJControl(11, 136, "", "c1", "c2", "c3"));
        axis.subCtrls.add(new SKJControl(12, 137, "", "1", "0", "1"));
        SKControl.Register(axis);
        // Fixes the colours and text heights so the pixel checks can compare exact colours, red
        // for a filled dot and white for the background.
        CellCtrl cc = new CellCtrl(7, 132).setRect(0, 0, 400, 600).setClrBK(Color.WHITE).setClrAxisFill(Color.BLUE)
                .setClrPointFill(Color.RED).setClrDateTime(Color.BLACK).setClrTitle(Color.BLACK).setClrDetails(Color.GRAY)
                .setDateTimeHeight(10).setTitleHeight(16).setDetailsHeight(-12);
        SKTimeAxis ta = new SKTimeAxis(ctx, cc);
        ta.LoadTimeAxisDataFromBE(true);
        return ta;
    }

    @Test
    public void timeAxisShowsEngineRowsOnADrawnAxis() {
        SKTimeAxis ta = loadedTimeAxis();
        Bitmap b = draw(ta, 400, 600);
        RecyclerView rv = (RecyclerView) ta.findViewById(R.id.recycler_time_axis);
        // The 600 px height is enough to bind all three rows at once.
        assertEquals(3, rv.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = rv.getChildAt(i);
            assertEquals("t" + (i + 1), text(row, R.id.tv_time_axis_title));
            assertEquals("c" + (i + 1), text(row, R.id.tv_time_axis_content));
            // The decoration's dot: filled for status "1", a ring (centre left white) for "0".
            int dot = b.getPixel(row.getLeft() - 20, (row.getTop() + row.getBottom()) / 2);
            assertEquals(i == 1 ? Color.WHITE : Color.RED, dot);
        }
    }

    @Test
    public void timeAxisKeepsItsRowsOnBadOrEmptyResults() {
        SKTimeAxis ta = loadedTimeAxis();
        RecyclerView.Adapter<?> adapter = ((RecyclerView) ta.findViewById(R.id.recycler_time_axis)).getAdapter();
        // Removing the status column makes the row lists inconsistent, and the reload is expected
        // to toast the first message while the adapter keeps its three old rows.
        SKJControl status = axis.getSubCtrlByType(137);
        axis.subCtrls.remove(status);
        ta.LoadTimeAxisDataFromBE(false);
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
        assertEquals(3, adapter.getItemCount());

        axis.subCtrls.add(status);
        // With status restored but the ids column emptied, a load with false raises no further
        // toast, since the count stays 1. The same load with true shows the second message.
        axis.getSubCtrlByType(133).items.clear();
        ta.LoadTimeAxisDataFromBE(false);
        assertEquals(1, ShadowToast.shownToastCount());
        ta.LoadTimeAxisDataFromBE(true);
        assertEquals("未查询到数据", ShadowToast.getTextOfLatestToast());
        assertEquals(3, adapter.getItemCount());
    }
}
