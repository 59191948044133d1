/*
 * Exercises the grid view against the test engine. SKControl holds the registered grid, and
 * SKBusinessEngine.events and calls record what the view sends back. Each test builds a grid
 * control with grid(), and show() registers it, builds an SKTableView with sub-cells for columns 2
 * to 4, attaches it and loads it. Tests then click rows, toolbars and popups and compare the
 * recorded events, toasts and texts. Different CellCtrl flags switch on paging, totals, delete
 * mode, index search and the pad card layout.
 */
package com.sk.ui.views.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.businessengine.SKBusinessEngine;
import com.businessengine.SKControl;
import com.businessengine.SKCtrlItem;
import com.businessengine.SKEventParam;
import com.businessengine.data.GlobalData;
import com.businessengine.data.SKIntelligenceCtrl;
import com.businessengine.data.SKJControl;
import com.sk.cfw.chenksoft.R;
import com.sk.common.CellCtrl;
import com.sk.sink.ISKCustomCombo;
import com.sk.ui.activitys.SKGridAdvancedQueryPop;
import com.sk.ui.views.SKTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SKTableViewTest {
    private Activity activity;
    private AbsoluteLayout cell;
    /**
     * This is the engine's static list, so the view's events land here and tests read them by
     * index in the order sent.
     */
    private final List<SKEventParam> events = SKBusinessEngine.events;

    @Before
    public void setUp() {
        // Clears registered controls before each test. Events from an earlier test are not cleared
        // here, yet the tests expect this list to start empty.
        SKControl.Reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        cell = new AbsoluteLayout(activity);
        activity.setContentView(cell);
    }

    /** Grid 1: columns 2 ("A", a0…) and 3 ("B", b0…), auto-check column 4, delete button column 5. */
    private SKJControl grid(int rows) {
        // Type 26 is the grid, and its four sub-controls are added in the order a, b, check and
        // delete. Tests reach them by index, so get(1) is column 3.
        SKJControl g = new SKJControl(1, 26, "");
        SKJControl a = new SKJControl(2, 28, "A"), b = new SKJControl(3, 30, "B"), check = new SKJControl(4, 35, "");
        for (int i = 0; i < rows; i++) {
            a.items.add(new SKCtrlItem("a" + i));
            b.items.add(new SKCtrlItem("b" + i));
            check.items.add(new SKCtrlItem("0"));
        }
        g.subCtrls.addAll(Arrays.asList(a, b, check, new SKJControl(5, 41, "Del")));
        return g;
    }

    private SKTableView show(SKJControl g, CellCtrl cc, SKTextView... totals) {
        SKControl.Register(g);
        // Cell id 9 and a 300 by 400 rect are applied to every grid shown.
        cc.setRect(0, 0, 300, 400).setCellbeID(9);
        // Adds cells for ids 2, 3 and 4 using the type each registered sub-control reports. This
        // is why the grid must be registered first, on the line above.
        for (int id = 2; id <= 4; id++) cc.GetSubArray().add(new CellCtrl(id, SKControl.GetType(id)).setRect(0, 0, 100, 30));
        SKTableView t = new SKTableView(activity, cc);
        t.initWithCellCtrl(cc);
        t.setSubTotalViews(Arrays.asList(totals));
        cell.addView(t);
        // Loads the first page with the view already attached. Then idling the looper for 100 ms
        // runs the posted work, so the RecyclerView has laid out its children before the test
        // reads them.
        t.LoadGridDataFromBE(1, 1, 0, true);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
        return t;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static RecyclerView rows(SKTableView t) {
        return (RecyclerView) t.findViewById(R.id.table_recyclerview);
    }

    @Test
    public void loadsRowsEmptyViewAndPages() {
        SKTableView three = show(grid(3), new CellCtrl(1, 26).setGridShowTotalItems(true));
        RecyclerView rv = rows(three);
        // All three rows fit in 400 px, so the child count equals the row count, and each row's
        // cell views carry their column ids, 2 and 3.
        assertEquals(3, rv.getChildCount());
        assertEquals(View.VISIBLE, three.findViewById(R.id.table_pagetool).getVisibility());
        assertEquals("共3条", text(three, R.id.table_pagetextview));
        for (int i = 0; i < 3; i++) {
            assertEquals("a" + i, text(rv.getChildAt(i), 2));
            assertEquals("b" + i, text(rv.getChildAt(i), 3));
        }

        SKControl.Reset();
        cell.removeAllViews();
        // A grid with no rows shows the empty view instead of rows.
        assertEquals(View.VISIBLE, show(grid(0), new CellCtrl(1, 26)).findViewById(R.id.table_emptyview).getVisibility());

        SKControl.Reset();
        cell.removeAllViews();
        SKJControl g = grid(10);
        // Paging with 10 rows loaded out of a recordCount of 25 gives the text "loaded 10 / total
        // 25". The total line reads its text from control 20, which was registered separately.
        g.mutilPage = true;
        g.recordCount = 25;
        SKControl.Register(new SKJControl(20, 3, "sum 45"));
        SKTextView total = new SKTextView(activity, null);
        total.setId(20);
        CellCtrl cc = new CellCtrl(1, 26).setGridTotalLine(true);
        cc.setGridMutilPage(true);
        SKTableView t = show(g, cc, total);
        assertEquals("已加载10条/共25条", text(t, R.id.table_pagetextview));
        assertEquals("sum 45", total.getText().toString());
        // The total view passed in is moved into the table's own total container.
        assertEquals(t.findViewById(R.id.table_pctotalview), total.getParent());

        // Scrolling past the last loaded row asks once for more, with event 8 and a startIndex of
        // 10, which is the count already loaded.
        rows(t).scrollBy(0, 1000);
        assertEquals(1, events.size());
        assertEquals(8, events.get(0).event);
        assertEquals(10, events.get(0).startIndex);
        // A second request while the first is still open adds no event.
        t.loadMoreData();
        assertEquals(1, events.size());
    }

    @Test
    public void rowClickSelectsAndHandsTextsToComboListener() {
        // The combo listener is global state. It receives a map from column id to that row's text
        // when a row is clicked.
        final HashMap<Integer, String> bound = new HashMap<>();
        GlobalData.getInstance().custom_combo_listener = new ISKCustomCombo() {
            public void OnCtrlTextSelect(HashMap<Integer, String> map) {
                bound.putAll(map);
            }

            public void OnCustomComboBind() {
            }
        };
        SKTableView t = show(grid(3), new CellCtrl(1, 26));
        // Clicking row 1 sends an event with rowIndex 1, selects that single row and passes its
        // texts a1 and b1 under column ids 2 and 3.
        rows(t).getChildAt(1).performClick();
        assertEquals(1, events.get(0).rowIndex);
        assertEquals(1, t.getRecyclerAdapter().getGridSelectSingleIndex());
        assertEquals("a1", bound.get(2));
        assertEquals("b1", bound.get(3));
    }

    @Test
    public void deleteModeTakesRowsOfOnePage() {
        SKTableView t = show(grid(15), new CellCtrl(1, 26).setCMDButton(true));
        View bar = t.findViewById(R.id.table_edittool);
        // View id 5 is the delete command column's button, and clicking it opens the edit bar.
        t.findViewById(5).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        t.onClickAtPosition(0);
        t.onClickAtPosition(1);
        // Rows 0 and 1 are accepted, but adding row 12 brings up the delete_in_same_color toast.
        t.onClickAtPosition(12);
        assertEquals(activity.getString(R.string.delete_in_same_color), ShadowToast.getTextOfLatestToast());

        bar.findViewById(R.id.table_edit_delete).performClick();
        SKJControl check = SKControl.GetSKJControl(4);
        // Delete checks the auto-check column's items for the accepted rows only, then sends event
        // 15 for page 0.
        assertTrue(check.items.get(0).checked && check.items.get(1).checked && !check.items.get(12).checked);
        assertEquals(15, events.get(0).event);
        assertEquals(0, events.get(0).pageIndex);
        t.LoadGridDataFromBE(1, 1, 0, true); // the engine reloads the rows left
        bar.findViewById(R.id.table_edit_delete).performClick();
        // The reload cleared the selection, so a second delete sends nothing.
        assertEquals(1, events.size());
        bar.findViewById(R.id.table_edit_cancel).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, t.findViewById(R.id.table_toptool).getVisibility());
    }

    @Test
    public void indexSearchAndAdvancedQuery() {
        SKJControl g = grid(3);
        g.intelligence.add(new SKIntelligenceCtrl("A", 2));
        g.advancedQuery.addAll(Arrays.asList(new SKIntelligenceCtrl("A", 2), new SKIntelligenceCtrl("B", 3), new SKIntelligenceCtrl("C", 4)));
        SKTableView t = show(g, new CellCtrl(1, 26).setbIntelligence(true).setbAdvancedQuery(true));
        EditText box = (EditText) t.findViewById(R.id.table_intelligence_search_box);
        // A search with an empty box sends no event.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(0, events.size());
        box.setText("x");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With text, the search builds a query condition for grid 1 and the text "x" with 65, and
        // sends event 65.
        assertTrue(SKBusinessEngine.calls.contains("BuildQueryCondition[1, x, 65]"));
        assertEquals(65, events.get(0).event);

        t.findViewById(R.id.ll_table_intelligence_dropdown).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SKGridAdvancedQueryPop.class.getName(), intent.getComponent().getClassName());
        // Three advanced-query entries were registered, but the popup is expected to get a list of
        // two.
        assertEquals(2, ((ArrayList<?>) intent.getSerializableExtra("itemList")).size());
        // Starts the popup from the captured intent. The field with id 3 is typed into, and its
        // parent's third child is clicked, which sends the query for column 3 against grid 1.
        SKGridAdvancedQueryPop pop = Robolectric.buildActivity(SKGridAdvancedQueryPop.class, intent).setup().get();
        ((EditText) pop.findViewById(3)).setText("q");
        ((android.view.ViewGroup) pop.findViewById(3).getParent()).getChildAt(2).performClick();
        assertTrue(SKBusinessEngine.calls.contains("BuildQueryCondition[3, q, 65]"));
        assertEquals(2, events.size());
        assertEquals(1, events.get(1).controlId);
        assertEquals(65, events.get(1).event);
    }

    @Test
    @Config(qualifiers = "large")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void padCardsShowThePictureColumnsPictures() throws Exception {
        File photo = new File(activity.getCacheDir(), "photo1.png");
        try (FileOutputStream os = new FileOutputStream(photo)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        SKJControl g = grid(2);
        // Turns column 3 into a picture column, type 58. Row 0 points at a real 30 by 20 PNG and
        // row 1 at a path that does not exist.
        g.subCtrls.get(1).type = 58;
        g.subCtrls.get(1).items.get(0).text = photo.getPath();
        g.subCtrls.get(1).items.get(1).text = photo.getPath() + ".gone";
        SKTableView t = show(g, new CellCtrl(1, 26).setMobileGridStyle(true).setContainPictureCloumn(true));
        // The large screen qualifier together with the mobile grid style selects the pad card
        // adapter.
        assertTrue(t.getRecyclerAdapter() instanceof SKTableViewPadAdapter);
        assertEquals(30, ((BitmapDrawable) ((ImageView) t.GetColPictureView(0, 3)).getDrawable()).getBitmap().getWidth());
        // The missing file still gets a BitmapDrawable, but one without a bitmap.
        assertNull(((BitmapDrawable) ((ImageView) t.GetColPictureView(1, 3)).getDrawable()).getBitmap());
    }
}
