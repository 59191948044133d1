/*
 * Robolectric tests of SKCellActivity. openForm resets SKControl's registry and registers engine
 * controls with their type and text. It places most of them as CellCtrl rectangles in cell 1 and
 * one control in cell 2, then opens the activity on cell 1. Tests drive the screen with
 * SKBusinessEngine.PostLoadControl and PostUpdateText, idle the main looper so the message is
 * handled, and check both the views and SKBusinessEngine.events, which records events the screen
 * raises back to the engine.
 */
package com.sk.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.TextView;

import com.businessengine.SKBusinessEngine;
import com.businessengine.SKControl;
import com.businessengine.SKEventParam;
import com.businessengine.data.GlobalData;
import com.businessengine.data.SKJControl;
import com.sk.cellctrl.business.SKSpinerItem;
import com.sk.cfw.chenksoft.R;
import com.sk.common.CellCtrl;
import com.sk.common.CellCtrlTag;
import com.sk.common.CommonTool;
import com.sk.ui.views.editText.SKEditText_New;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SKCellActivityTest {
    private SKCellActivity screen;
    private SKJControl radio;

    /**
     * Registers a control offering items A, B, C with values a, b, c plus an "All" entry with a
     * null value. Type 8 with text "a;c" shows "A;C", and type 105 with empty text shows "All".
     */
    private static SKJControl combo(int id, int type, String text) {
        SKJControl c = new SKJControl(id, type, text);
        c.allData = true;
        c.allItemName = "All";
        c.allItemValueNull = true;
        for (String v : new String[]{"a", "b", "c"}) c.comboitems.add(new SKSpinerItem(v.toUpperCase(), v, 0, 0));
        SKControl.Register(c);
        return c;
    }

    @Before
    public void openForm() {
        SKControl.Reset();
        // Controls 10, 15 and 19 carry sub-controls. 10 is a tree whose root has one leaf. 15's
        // child holds "2", and the open test finds cell 2's control 17 ("Inner") shown inside 15.
        // 19's child holds a URL.
        SKJControl tree = new SKJControl(10, 14, "");
        SKJControl root = new SKJControl(13, 15, "root");
        root.subCtrls.add(new SKJControl(14, 15, "leaf"));
        tree.subCtrls.add(root);
        SKJControl box = new SKJControl(15, 99, "");
        box.subCtrls.add(new SKJControl(16, 100, "2"));
        SKJControl web = new SKJControl(19, 99, "");
        web.subCtrls.add(new SKJControl(20, 100, "about:blank"));
        // Radio 6 has items a and b with text b, so its second button opens checked.
        radio = new SKJControl(6, 7, "b", "a", "b");
        for (SKJControl c : new SKJControl[]{new SKJControl(1, 3, "Hello"), new SKJControl(2, 4, "abc"),
                new SKJControl(3, 6, "1"), radio, new SKJControl(7, 104, "4"), new SKJControl(8, 17, "2024-05-01"),
                new SKJControl(9, 129, "T2", "T1", "T2"), tree, new SKJControl(11, 2, "Go"), new SKJControl(12, 45, ""),
                box, new SKJControl(17, 3, "Inner"), new SKJControl(18, 16, "7"), web}) {
            SKControl.Register(c);
        }
        combo(4, 8, "a;c");
        combo(5, 105, "");
        // Each row is {id, type}, and row i's rectangle starts at top i*50. Control 12 is
        // registered but has no row, and 17 lives only in cell 2.
        int[][] form = {{1, 3}, {2, 4}, {3, 6}, {4, 8}, {5, 105}, {6, 7}, {7, 104}, {8, 17}, {9, 129}, {10, 14}, {11, 2}, {15, 99}, {16, 100}, {18, 16}, {19, 99}, {20, 100}};
        CellCtrl[] ctrls = new CellCtrl[form.length];
        for (int i = 0; i < form.length; i++) ctrls[i] = new CellCtrl(form[i][0], form[i][1]).setRect(0, i * 50, 300, 50);
        // Index 10 is control 11. The navigate test finds it as the first entry of the action
        // bar's navigate popup.
        ctrls[10].setNavigateButton(true);
        SKControl.RegisterCell(1, ctrls);
        SKControl.RegisterCell(2, new CellCtrl(17, 3).setRect(0, 0, 300, 50));
        // EXTRA_CELLBU selects cell 1. A message for cell 2 reaches the screen only through
        // container 15, which shows that cell.
        screen = Robolectric.buildActivity(SKCellActivity.class,
                new Intent().putExtra(SKCellActivity.EXTRA_CELLBU, 1)).setup().get();
    }

    private String text(int id) {
        return ((TextView) screen.findSubViewById(id)).getText().toString();
    }

    private ViewGroup group(int id) {
        return (ViewGroup) screen.findSubViewById(id);
    }

    private void post(int ot, int cellbu, int id) {
        // PostLoadControl queues the message for the screen; idling the main looper lets it be
        // handled before the assertions run.
        SKBusinessEngine.PostLoadControl(ot, cellbu, id, 0, -1);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensShowingEachControlWithItsEngineText() {
        assertEquals("Hello", text(1));
        assertEquals("abc", text(2));
        assertTrue(((CompoundButton) screen.findSubViewById(3)).isChecked());
        assertEquals("A;C", text(4));
        assertEquals("All", text(5));
        assertTrue(((CompoundButton) group(6).getChildAt(1)).isChecked());
        assertEquals(4f, ((RatingBar) screen.findSubViewById(7)).getRating(), 0);
        assertEquals("2024-05-01", text(8));
        assertTrue(group(9).getChildAt(1).isSelected());
        assertEquals("root", ((TextView) group(10).getChildAt(0)).getText().toString());
        assertEquals("Inner", ((TextView) ((ViewGroup) group(15).getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals(7, ((NumberPicker) screen.findSubViewById(18)).getValue());
        // Filling the views when the screen opens raises no events back to the engine.
        assertTrue(SKBusinessEngine.events.isEmpty());
    }

    @Test
    public void navigateButtonsShowFromTheActionBarAndRaiseTheirClick() {
        ShadowLooper.idleMainLooper();
        screen.getWindow().getDecorView().findViewById(R.id.menu_navigate).performClick();
        assertTrue(screen.navigatePopup.isShowing());
        ListView items = (ListView) screen.navigatePopup.getContentView().findViewById(R.id.title_list);
        // Clicking the popup's first entry raises a CLICK_EVENT for control 11 in cell 1.
        items.performItemClick(null, 0, 0);
        SKEventParam event = SKBusinessEngine.events.get(0);
        assertEquals(11, event.controlId);
        assertEquals(CommonTool.CLICK_EVENT, event.event);
        assertEquals(1, event.cellBUId);

        // After message 20 disables control 11, a further click adds no event, so the count stays
        // 1.
        post(20, 1, 11);
        items.performItemClick(null, 0, 0);
        assertEquals(1, SKBusinessEngine.events.size());
        // This only checks that a badge message for a control kept in the navigate popup
        // completes; badge drawing is checked in SKCellMediaTest.
        screen.loadData.HandleNotiMsg(11, 3, "");
    }

    @Test
    public void innerCellMessagesReachTheContainersControls() {
        // Control 17 exists only in cell 2, yet a cell 2 message updates it because container 15
        // shows that cell.
        SKControl.GetSKJControl(17).text = "Changed";
        post(0, 2, 17);
        assertEquals("Changed", text(17));
    }

    @Test
    public void engineMessagesEnableShowHideAndReachTimersAndNavigateButtons() {
        // Message 20 applies the engine control's enable flag. With enable false, both the group
        // and its first button end up disabled.
        radio.enable = false;
        post(20, 1, 6);
        assertFalse(group(6).isEnabled() || group(6).getChildAt(0).isEnabled());
        radio.enable = true;
        // Message 38 hides the control. A 19 for cell 2 leaves it hidden, and only a 19 for cell 1
        // shows it and enables it again.
        post(38, 1, 6);
        assertEquals(View.GONE, group(6).getVisibility());
        post(19, 2, 6);
        assertEquals(View.GONE, group(6).getVisibility());
        post(19, 1, 6);
        assertTrue(group(6).isShown() && group(6).getChildAt(0).isEnabled());
        // Hiding and showing 20, the child of web host 19, brings the host itself back into view.
        post(38, 1, 20);
        post(19, 1, 20);
        assertTrue(screen.findSubViewById(19).isShown());

        // A delay of 1000 for control 12 makes message 19 start a timer that raises an event for
        // 12 after one second. Message 20 stops the timer, so three more seconds add no event.
        GlobalData.getInstance().m_DelayTimer.put(12, 1000);
        post(19, 1, 12);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(12, SKBusinessEngine.events.get(0).controlId);
        post(20, 1, 12);
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(1, SKBusinessEngine.events.size());

        // For the navigate control, 20 and 19 switch the popup action's mIsEnable off and back on.
        post(20, 1, 11);
        assertFalse(screen.navigatePopup.getAction(0).mIsEnable);
        post(19, 1, 11);
        assertTrue(screen.navigatePopup.getAction(0).mIsEnable);
    }

    @Test
    public void editsGoBackToTheEngineAndEngineTextUpdatesViews() {
        // Typing into the focused edit writes the text straight to the engine control and raises
        // one event of kind 5 for control 2.
        SKEditText_New edit = (SKEditText_New) screen.findSubViewById(2);
        edit.requestFocus();
        edit.setText("typed");
        assertEquals("typed", SKControl.GetCtrlText(2));
        SKEventParam event = SKBusinessEngine.events.get(0);
        assertEquals(1, SKBusinessEngine.events.size());
        assertEquals(5, event.event);
        assertEquals(2, event.controlId);

        // Column control 20 has items x and y. The edit added to group 9 with tag (30, 1) edits
        // item 1 of that column.
        SKJControl column = new SKJControl(20, 30, "", "x", "y");
        SKControl.Register(column);
        SKEditText_New cell = new SKEditText_New(screen, new CellCtrl(20, 30));
        cell.setId(20);
        cell.setTag(new CellCtrlTag(30, 1));
        group(9).addView(cell);
        cell.requestFocus();
        // Setting item 1 to its existing text y raises no event. A changed text z is stored in
        // items[1] and raises one, making two.
        cell.setText("y");
        screen.loadData.textChangedHanlder(cell, 1);
        assertEquals(1, SKBusinessEngine.events.size());
        cell.setText("z");
        screen.loadData.textChangedHanlder(cell, 1);
        assertEquals("z", column.items.get(1).text);
        assertEquals(2, SKBusinessEngine.events.size());

        // Text pushed from the engine updates both a plain text and an edit, and raises no event,
        // since the count stays 2.
        SKBusinessEngine.PostUpdateText(1, "static");
        SKBusinessEngine.PostUpdateText(2, "edit");
        ShadowLooper.idleMainLooper();
        assertEquals("static", text(1));
        assertEquals("edit", text(2));
        assertEquals(2, SKBusinessEngine.events.size());
    }
}
