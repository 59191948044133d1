/*
 * Robolectric tests, with native graphics so bitmaps hold real pixels, of SKCellActivity's media
 * controls: pictures, QR and bar codes, charts, attachments, albums, an image picker, web hosts, a
 * cell-switching container, a grid, scanners, RFID and image compression. openForm writes a
 * 40-pixel PNG to the cache and registers each control with its sub-controls. It places thirteen
 * controls in cell 1 by array index, puts one text control each in cells 2 and 3, and opens the
 * activity. It then clears SKBusinessEngine.calls, so each test sees only the engine calls it
 * caused. Assertions read drawn bitmaps, view children, and the calls and events the screen
 * records.
 */
package com.sk.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.businessengine.SKBusinessEngine;
import com.businessengine.SKControl;
import com.businessengine.data.GlobalData;
import com.businessengine.data.SKJControl;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.sk.cellctrl.business.CellCtrlLoadData;
import com.sk.cellctrl.business.SKSpinerItem;
import com.sk.cfw.chenksoft.R;
import com.sk.common.CellCtrl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SKCellMediaTest {
    /**
     * The controller is kept so the closing test can drive the activity through pause, stop and
     * destroy.
     */
    private ActivityController<SKCellActivity> controller;
    private SKCellActivity screen;
    private String pic;
    /**
     * This is the same list object as SKBusinessEngine.calls; each entry is a call name followed
     * by its arguments in brackets.
     */
    private final List<String> calls = SKBusinessEngine.calls;

    /**
     * With noise, seed 1 fills every pixel with the same opaque random colours on each run, so the
     * PNG stays large. Without noise, the bitmap keeps createBitmap's transparent pixels.
     */
    private String png(String name, int size, boolean noise) throws Exception {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Random r = new Random(1);
        for (int y = 0; noise && y < size; y++) for (int x = 0; x < size; x++) b.setPixel(x, y, 0xff000000 | r.nextInt());
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return f.getPath();
    }

    private static SKJControl ctrl(int id, int type, String text, String... items) {
        SKJControl c = new SKJControl(id, type, text, items);
        SKControl.Register(c);
        return c;
    }

    /**
     * Two series over the labels Jan and Feb. Sub-control id*10 holds the labels and id*10+1 and
     * id*10+2 hold the values, so Jan has 1, 2 and Feb has 3, 4.
     */
    private static void chart(int id) {
        SKJControl c = new SKJControl(id, 42, "");
        c.chartMultiColumnSize = 2;
        c.subCtrls.addAll(Arrays.asList(new SKJControl(id * 10, 3, "", "Jan", "Feb"),
                new SKJControl(id * 10 + 1, 3, "", "1", "3"), new SKJControl(id * 10 + 2, 3, "", "2", "4")));
        SKControl.Register(c);
    }

    /**
     * The container of type 99 has one child of type 100 that carries either a URL or, for control
     * 10, a cell number.
     */
    private static void host(int id, int sub, String url) {
        SKJControl c = new SKJControl(id, 99, "");
        c.subCtrls.add(new SKJControl(sub, 100, url));
        SKControl.Register(c);
    }

    @Before
    public void openForm() throws Exception {
        SKControl.Reset();
        pic = png("pic.png", 40, false);
        ctrl(1, 18, pic);
        ctrl(2, 54, "QR text 54");
        ctrl(3, 57, "BAR57");
        chart(4);
        chart(5);
        ctrl(6, 22, "", "a.pdf", "b.doc");
        SKJControl album = ctrl(7, 85, "", pic, pic);
        // State 1 on the second photo leaves the first drawn at alpha 0.5 until message 9 brings
        // it to full opacity.
        album.items.get(1).state = 1;
        ctrl(8, 125, "");
        host(9, 91, "http://example.test/page");
        host(10, 101, "2");
        ctrl(11, 2, "Go");
        SKJControl grid = new SKJControl(12, 26, "");
        // The grid's sub-controls are 121 (type 58, showing pic), 122 and 123; only 121 and 123
        // get rectangles in its cell entry below.
        grid.subCtrls.addAll(Arrays.asList(new SKJControl(121, 58, "", pic), new SKJControl(122, 35, "", "0", "0"), new SKJControl(123, 28, "", "a", "b")));
        SKControl.Register(grid);
        ctrl(13, 105, "").comboitems.addAll(Arrays.asList(new SKSpinerItem("A", "a", 0, 0), new SKSpinerItem("B", "b", 0, 1)));
        ctrl(20, 3, "Two");
        ctrl(21, 3, "Three");
        // Index i holds the type of control i+1, and each control gets a 60-pixel row at top i*60.
        int[] types = {18, 54, 57, 42, 42, 22, 85, 125, 99, 99, 2, 26, 105};
        CellCtrl[] cc = new CellCtrl[types.length];
        for (int i = 0; i < types.length; i++) cc[i] = new CellCtrl(i + 1, types[i]).setRect(0, i * 60, 300, 60);
        // Index 4 is chart 5, which is drawn as an HTML table in a web view. Chart 4 instead
        // exposes its data as a content description.
        cc[4].setFusionChart(true);
        // The grid, at index 11, is given a 200-pixel-high rectangle at top 660 (11*60) to hold
        // its rows.
        cc[11].setRect(0, 660, 300, 200).GetSubArray().addAll(Arrays.asList(new CellCtrl(121, 58).setRect(0, 0, 100, 30),
                new CellCtrl(123, 28).setRect(0, 0, 100, 30)));
        SKControl.RegisterCell(1, cc);
        SKControl.RegisterCell(2, new CellCtrl(20, 3).setRect(0, 0, 300, 50));
        SKControl.RegisterCell(3, new CellCtrl(21, 3).setRect(0, 0, 300, 50));
        // Control 14 is registered after the cells are placed and has no rectangle, yet the
        // closing test still gets a timer event for it.
        ctrl(14, 45, "");
        controller = Robolectric.buildActivity(SKCellActivity.class, new Intent().putExtra(SKCellActivity.EXTRA_CELLBU, 1)).setup();
        screen = controller.get();
        // Idling here lets work posted while the form loads finish before calls is cleared.
        ShadowLooper.idleMainLooper();
        calls.clear();
    }

    private ViewGroup group(int id) {
        return (ViewGroup) screen.findSubViewById(id);
    }

    /** The list inside an album or attachment view. */
    private ViewGroup list(int id) {
        // The control's first child wraps the list, so the list is that wrapper's first child.
        return (ViewGroup) ((ViewGroup) group(id).getChildAt(0)).getChildAt(0);
    }

    private Bitmap shown(int id) {
        BitmapDrawable d = (BitmapDrawable) ((ImageView) group(id).getChildAt(0)).getDrawable();
        return d == null ? null : d.getBitmap();
    }

    private WebView web(int id) {
        return (WebView) group(id).getChildAt(0);
    }

    private void post(int ot, int id, int item) {
        SKBusinessEngine.PostLoadControl(ot, 1, id, 0, item);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The shown bitmap's pixels are decoded with ZXing, so the check is on what a reader sees
     * rather than on the control's text.
     */
    private String decode(int id) throws Exception {
        Bitmap b = shown(id);
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
    }

    private static String texts(ViewGroup g) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < g.getChildCount(); i++) s.append(((TextView) g.getChildAt(i)).getText()).append(';');
        return s.toString();
    }

    @Test
    public void picturesCodesChartsAndAttachmentsShowTheEngineData() throws Exception {
        // The picture is shown at its file's 40-pixel width rather than the rectangle's 300.
        assertEquals(40, shown(1).getWidth());
        assertEquals("QR text 54", decode(2));
        assertEquals("BAR57", decode(3));
        // Each label is followed by the values of both series in order, one line per column.
        assertEquals("Jan: 1, 2\nFeb: 3, 4", screen.findSubViewById(4).getContentDescription());
        assertTrue(shadowOf(web(5)).getLastLoadDataWithBaseURL().data.contains("<tr><td>Feb</td><td>3</td><td>4</td></tr>"));
        assertEquals("a.pdf;b.doc;", texts(list(6)));
    }

    @Test
    public void albumsWebViewAndContainerFollowEngineMessages() {
        ViewGroup photos = list(7);
        assertEquals(pic, photos.getChildAt(1).getContentDescription());
        assertEquals(0.5f, photos.getChildAt(0).getAlpha(), 0);
        // On the album, messages 9, 8 and 0 make the first photo opaque, empty the list, then
        // rebuild both photos from the engine items.
        post(9, 7, -1);
        assertEquals(1f, photos.getChildAt(0).getAlpha(), 0);
        post(8, 7, -1);
        assertEquals(0, photos.getChildCount());
        post(0, 7, -1);
        assertEquals(2, photos.getChildCount());

        // Message 8 on control 8 starts a chooser. Returning two URIs in ClipData adds one item
        // and one view per URI, the second becoming items[1] and child 1.
        post(8, 8, -1);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        ClipData picked = ClipData.newRawUri(null, Uri.fromFile(new File(pic)));
        picked.addItem(new ClipData.Item(Uri.fromFile(new File(pic))));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, result);
        assertEquals(pic, list(8).getChildAt(1).getContentDescription());
        assertEquals(2, SKControl.GetSKJControl(8).items.size());
        assertEquals(pic, SKControl.GetSKJControl(8).items.get(1).text);
        // Message 9 with item 1 makes child 1 fully opaque and drops child 0 to half; message 10
        // then empties the list.
        post(9, 8, 1);
        assertEquals(1f, list(8).getChildAt(1).getAlpha(), 0);
        assertEquals(0.5f, list(8).getChildAt(0).getAlpha(), 0);
        post(10, 8, -1);
        assertEquals(0, list(8).getChildCount());

        assertEquals("http://example.test/page", shadowOf(web(9)).getLastLoadedUrl());
        // Reloading with an empty URL leaves the web view on the page it last loaded.
        SKControl.GetSKJControl(91).text = "";
        post(0, 9, -1);
        assertEquals("http://example.test/page", shadowOf(web(9)).getLastLoadedUrl());

        // Setting the host's child to 3 and posting 40 switches the container to cell 3, whose
        // control 21 shows Three.
        SKControl.GetSKJControl(101).text = "3";
        post(40, 10, -1);
        assertEquals("Three", ((TextView) screen.findSubViewById(21)).getText().toString());
    }

    @Test
    public void scannerAndRfidResultsReachTheEngine() throws Exception {
        // With no camera registered, the scanner reports failure to the engine at once, with a
        // message and no image path.
        screen.loadData.startScanner(screen, 1, "1");
        assertEquals("HandleAsyncScanerData[false, 设备不支持该操作, , false]", calls.get(0));

        // Once a camera exists, the scan activity starts. A second start while that one is pending
        // starts nothing.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        screen.loadData.startScanner(screen, 1, "1");
        Intent scan = shadowOf(screen).getNextStartedActivity();
        assertEquals(SKScanBarActivity.class.getName(), scan.getComponent().getClassName());
        screen.loadData.startScanner(screen, 1, "1");
        assertNull(shadowOf(screen).getNextStartedActivity());

        String image = png("scan.png", 64, false);
        // The scan result broadcast carries success, text and image path. The screen passes them
        // on to the engine and shows the image in control 1, now 64 pixels wide.
        screen.sendBroadcast(new Intent("SKScanBarActivity.FILTER_SCANER").setPackage(screen.getPackageName())
                .putExtra("SKScanBarActivity.SCANERRESULT_BOOLEAN", true)
                .putExtra("SKScanBarActivity.SCANERRESULT_STRING", "1234")
                .putExtra("SKScanBarActivity.SCANERRESULT_IMAGE_PATH", image));
        ShadowLooper.idleMainLooper();
        assertEquals("HandleAsyncScanerData[true, 1234, " + image + ", false]", calls.get(1));
        assertEquals(64, shown(1).getWidth());

        // Finishing the scan activity without a result reports success with empty text and path,
        // and the last argument true.
        screen.loadData.startScanner(screen, 1, "");
        ActivityController<SKScanBarActivity> capture = Robolectric.buildActivity(SKScanBarActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        capture.get().finish();
        capture.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals("HandleAsyncScanerData[true, , , true]", calls.get(2));

        // With no customization taking message 303, starting the RFID scanner cancels straight
        // away.
        screen.loadData.startClouRFIDScanner(screen);
        assertEquals("JniClouRFIDCancel[]", calls.get(3));
    }

    /** A customization that takes the UHF scan (message 303) on itself. */
    @Implements(com.sk.customize.SKUtil.class)
    public static class ShadowUhfCustomization {
        @Implementation
        public static boolean handleMessage(Context context, Handler handler, Message message) {
            return message.what == 303;
        }
    }

    /**
     * Sends a broadcast with one EPC and one TID to the app's own package, runs the looper, and
     * returns the newest engine call.
     */
    private String rfid(String action) {
        screen.sendBroadcast(new Intent(action).setPackage(screen.getPackageName())
                .putExtra(CellCtrlLoadData.RESULT_EPC_STRINGLIST, new String[]{"E200"})
                .putExtra(CellCtrlLoadData.RESULT_TID_STRINGLIST, new String[]{"T1"}));
        ShadowLooper.idleMainLooper();
        return calls.get(calls.size() - 1);
    }

    @Test
    @Config(shadows = ShadowUhfCustomization.class, instrumentedPackages = "com.sk.customize")
    public void rfidBroadcastsReachGlobalDataWhileRegistered() {
        screen.loadData.startClouRFIDScanner(screen);
        assertEquals("JniClouRFIDData[[E200], [T1]]", rfid(CellCtrlLoadData.FILTER_UHF_SCANER_RESULT));
        // One broadcast unregisters the receiver until the next scan starts.
        assertEquals("JniClouRFIDData[[E200], [T1]]", rfid(CellCtrlLoadData.FILTER_UHF_SCANER_CANCEL));
        // After a new scan starts, a cancel broadcast reaches the engine as a cancel.
        screen.loadData.startClouRFIDScanner(screen);
        assertEquals("JniClouRFIDCancel[]", rfid(CellCtrlLoadData.FILTER_UHF_SCANER_CANCEL));
    }

    @Test
    public void badgesBindAndCompression() throws Exception {
        View button = screen.findSubViewById(11);
        // The bitmap is sized to the laid-out button so the badge drawn on it can be read back
        // pixel by pixel.
        Bitmap face = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
        screen.loadData.HandleNotiMsg(11, 3, "");
        button.draw(new Canvas(face));
        // The badge radius is 70% of the text size, and the sample point r in from the right and
        // r/3 down falls inside the red badge. For a 30-pixel text size, r = 21, so the test
        // samples x = width - 21, y = 7.
        int r = (int) (((TextView) button).getTextSize() * 0.7f);
        assertEquals(Color.RED, face.getPixel(button.getWidth() - r, r / 3));

        // For grid sub-control 121, kind 2 with text "new" is shown as "new 2".
        screen.loadData.HandleNotiMsg(121, 2, "new");
        ShadowLooper.idleMainLooper();
        assertEquals("new 2", ((TextView) group(12).findViewById(121)).getText().toString());

        // Binding 13 from a map of 121 to "b" picks the combo item whose value is b, shows B and
        // stores b.
        assertTrue(screen.loadData.LoadBindCombo(13, Collections.singletonMap(121, "b")));
        assertEquals("B", ((TextView) screen.findSubViewById(13)).getText().toString());
        assertEquals("b", SKControl.GetCtrlText(13));

        // Clicking the combo makes it the listener that the grid's rows answer. The first row sets
        // a and clears the listener, so clicking the second row changes nothing.
        screen.findSubViewById(13).performClick();
        assertSame(screen.findSubViewById(13), GlobalData.getInstance().custom_combo_listener);
        RecyclerView rows = (RecyclerView) group(12).findViewById(R.id.table_recyclerview);
        rows.getChildAt(0).performClick();
        assertEquals("a", SKControl.GetCtrlText(13));
        assertNull(GlobalData.getInstance().custom_combo_listener);
        rows.getChildAt(1).performClick();
        assertEquals("a", SKControl.GetCtrlText(13));

        // The 1400-pixel noisy PNG comes back 700 wide in a smaller file, while the 40-pixel
        // picture comes back as its own path.
        String big = png("big.png", 1400, true);
        final List<String> out = new ArrayList<>();
        CellCtrlLoadData.compressImages(screen, new ArrayList<>(Arrays.asList(big, pic)), out::addAll);
        // Compression finishes off the test thread, so this polls up to 500 times at 20 ms (about
        // 10 s), idling the looper each time so the result callback can run.
        for (int i = 0; i < 500 && out.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(new File(out.get(0)).length() < new File(big).length());
        assertEquals(700, BitmapFactory.decodeFile(out.get(0)).getWidth());
        assertEquals(pic, out.get(1));
    }

    @Test
    public void closingRecyclesTheGridAndStopsTheTimer() {
        // Control 14's timer fires once after a second. After destroy, three more seconds add no
        // event, and the cleanStorage call is recorded.
        GlobalData.getInstance().m_DelayTimer.put(14, 1000);
        post(19, 14, -1);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(1, SKBusinessEngine.events.size());
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(1, SKBusinessEngine.events.size());
        assertTrue(calls.contains("cleanStorage[]"));
    }
}
