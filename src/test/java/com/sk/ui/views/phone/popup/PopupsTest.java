/*
 * Tests two popups. The privacy statement popup attaches itself to the activity's content view and
 * reports its confirm and cancel buttons through a Handler. The navigate button popup lists
 * actions with optional SVG or bitmap icons, rebuilds its adapter only when actions are added,
 * greys out disabled actions and calls back with the item and its index. The got list collects
 * everything both popups report, in order.
 */
package com.sk.ui.views.phone.popup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sk.cfw.chenksoft.R;
import com.sk.ui.views.navigatebutton.NavigateButtonActionItem;
import com.sk.ui.views.navigatebutton.NavigateButtonPopup;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PopupsTest {
    private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> got = new ArrayList<>();
    /**
     * Every message the popups send on the main looper is recorded by its what value only.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), m -> got.add(m.what));

    private PrivacyStatementPopup privacy() {
        PrivacyStatementPopup p = new PrivacyStatementPopup(act, handler, "条款 text", 400);
        p.show();
        return p;
    }

    private void click(PrivacyStatementPopup p, int id) {
        p.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        // Each button click, once the looper has run, leaves the popup detached from its parent.
        assertNull(p.getParent());
    }

    @Test
    public void privacyPopupShowsTextAndReportsItsButtons() {
        PrivacyStatementPopup p = privacy();
        // show() adds the popup directly under the activity's content view.
        assertSame(act.findViewById(android.R.id.content), p.getParent());
        TextView text = p.findViewById(R.id.pop_privacy_statement_textview);
        assertEquals("条款 text", text.getText().toString());
        // The statement text has a movement method set, and the cancel and confirm buttons start
        // hidden.
        assertNotNull(text.getMovementMethod());
        assertEquals(View.GONE, p.findViewById(R.id.tv_cancel).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.tv_confirm).getVisibility());
        WebView web = p.findViewById(R.id.webview);
        // The WebView client claims loading of an outside address itself, returning true.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/"));
        // Closing reports nothing. Confirm and cancel, each on a fresh popup, report 37 and 38 in
        // that order, even though both buttons are hidden.
        click(p, R.id.iv_close);
        assertTrue(got.isEmpty());
        click(privacy(), R.id.tv_confirm);
        click(privacy(), R.id.tv_cancel);
        assertEquals(Arrays.asList(37, 38), got);
    }

    @Test
    public void navigatePopupListsActionsAndReportsTaps() throws Exception {
        // Icons are looked up by name under files/svg. Only ab12.svg is written there, so the
        // three actions have no icon, a real SVG and a missing file.
        File dir = new File(act.getFilesDir(), "svg");
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "ab12.svg"))) {
            w.write("<svg xmlns='http://www.w3.org/2000/svg' width='8' height='8'><rect width='8' height='8'/></svg>");
        }
        NavigateButtonPopup pop = new NavigateButtonPopup(act, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setItemOnClickListener((item, i) -> { got.add(item); got.add(i); });
        String[] icons = {null, "ab12.svg", "none.svg"};
        for (int i = 0; i < 3; i++) pop.addAction(new NavigateButtonActionItem(act, "t" + i, null, 10 + i, null, icons[i]));
        View anchor = act.findViewById(android.R.id.content);
        pop.show(anchor);
        assertTrue(pop.isShowing());
        NavigatePopup list = pop.getContentView().findViewById(R.id.title_list);
        ListAdapter adapter = list.getAdapter();
        View row0 = adapter.getView(0, null, list);
        assertEquals("t0", ((TextView) row0.findViewById(R.id.tv_popup_window)).getText().toString());
        // Rows with no icon name or a missing SVG have no icon view at all.
        assertNull(row0.findViewById(R.id.iv_popup_window));
        ImageView icon = adapter.getView(1, null, list).findViewById(R.id.iv_popup_window);
        assertNotNull(((BitmapDrawable) icon.getDrawable()).getBitmap());
        assertNull(adapter.getView(2, null, list).findViewById(R.id.iv_popup_window));
        // getAction returns null for indexes outside 0 to 2.
        assertNull(pop.getAction(3));
        assertNull(pop.getAction(-1));

        // Disabling action 11 and showing again keeps the same adapter. Adding action 13, with a
        // bitmap icon, makes show() build a new one.
        pop.EnableAction(11, false);
        pop.show(anchor);
        assertSame(adapter, list.getAdapter());
        Bitmap svg = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        pop.addAction(new NavigateButtonActionItem(act, "t3", null, 13, svg, null));
        pop.show(anchor);
        assertNotSame(adapter, list.getAdapter());
        TextView t1 = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_popup_window);
        // The disabled action, at position 1, is drawn grey and not enabled.
        assertFalse(t1.isEnabled());
        assertEquals(act.getColor(android.R.color.darker_gray), t1.getCurrentTextColor());
        ImageView icon3 = list.getAdapter().getView(3, null, list).findViewById(R.id.iv_popup_window);
        assertSame(svg, ((BitmapDrawable) icon3.getDrawable()).getBitmap());

        // A tap on the disabled row reaches no listener.
        list.performItemClick(null, 1, 1);
        assertTrue(got.isEmpty());

        list.performItemClick(null, 2, 2);
        // A tap on an enabled row passes the item and its index, then dismisses the popup.
        assertEquals(Arrays.asList(pop.getAction(2), 2), got);
        assertFalse(pop.isShowing());
    }
}
