/*
 * Tests UpdateAppTool against a local HTTP server reached through the JVM's proxy properties.
 * check() writes a properties file for the server to return, then runs the version check and the
 * dialog step, and reports the result and the visible buttons. download() goes on through the
 * download manager shadow and broadcasts completion. The installer must start only when the
 * archive's package name and signature match the installed app. Package manager, download manager
 * and dialog state are all Robolectric shadows, set up again for each test.
 */
package com.sk.util.autoupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import updateserver.SelectAppServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppToolTest {
    /**
     * The server is given the parent folder, so files here are served under sampleapp3/.
     */
    private static final File FOLDER = new File("target/update-server/sampleapp3");
    /**
     * The two signatures only need to differ, so the archive can match the installed app or not.
     */
    private static final Signature SIGNER = new Signature("0a0b0c"), OTHER = new Signature("0d0e");
    private static HttpServer server;
    private Activity activity;
    private ShadowPackageManager pm;
    private ShadowDownloadManager downloads;

    /** The stand-in server on a loopback port; update.example reaches it through the JVM's HTTP proxy setting. */
    @BeforeClass
    public static void serve() throws Exception {
        FOLDER.mkdirs();
        Files.write(new File(FOLDER, "sampleapp3.apk").toPath(), "apk".getBytes());
        // Port 0 lets the system pick a free port, which the proxy property then uses.
        server = SelectAppServer.start(FOLDER.getParentFile(), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        pm = shadowOf(activity.getPackageManager());
        PackageInfo provider = new PackageInfo();
        provider.packageName = "com.android.providers.downloads";
        pm.installPackage(provider);
        // The downloads provider package is installed first, since one test disables it to block
        // downloads.
        downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // As on a device, the public Downloads directory lies under external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /** Serves the properties (none for null), runs the check and shows the dialog it leads to. */
    private String check(String properties) throws Exception {
        File file = new File(FOLDER, "custom_project.properties");
        // The old file is deleted first, so passing null serves no properties at all.
        file.delete();
        if (properties != null) Files.write(file.toPath(), properties.getBytes("UTF-8"));
        boolean newer = UpdateAppTool.doUpdataCheckNew(activity);
        UpdateAppTool.doUpdateProcess(activity, newer);
        // Gives the check result and the positive and negative button labels, with a dash for a
        // hidden button, for example "true Update Later".
        return newer + " " + button(AlertDialog.BUTTON_POSITIVE) + " " + button(AlertDialog.BUTTON_NEGATIVE);
    }

    private static String button(int which) {
        Button button = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which);
        return button.getVisibility() == View.VISIBLE ? button.getText().toString() : "-";
    }

    @Test
    public void checkComparesWithTheInstalledVersionAndPicksTheDialog() throws Exception {
        // Version 5.0 with code 3036 counts as newer and offers Update and Later.
        assertEquals("true Update Later", check("customversionname=5.0\ncustomversioncode=3036"));
        // A mandatory version code leaves only Update, and the back press below does not close
        // that dialog.
        assertEquals("true Update -", check("customversionname=5.1\nmandatoryversioncode=4000"));
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Name 4.9, a code that is not a number, and missing properties all count as not newer, so
        // only OK is shown.
        assertEquals("false OK -", check("customversionname=4.9\ncustomversioncode=3036"));
        assertEquals("false OK -", check("customversionname=5.1\ncustomversioncode=x"));
        assertEquals("false OK -", check(null));
    }

    private static void clickUpdate() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void complete(long id) {
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Offers 5.0/3036, clicks "update", plays the download manager against the server, then sends the
     * completion of another download and of ours. The archive's package info is what the test sets.
     */
    private Intent download(String archivePackage, Signature installed) throws Exception {
        // Sets the installed app's signature and the package info the archive file will report,
        // before the download is started.
        pm.getInternalMutablePackageInfo(activity.getPackageName()).signatures = new Signature[]{installed};
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "sampleapp3_5.0_3036.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = archivePackage;
        archive.signatures = new Signature[]{SIGNER};
        pm.setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        check("customversionname=5.0\ncustomversioncode=3036");
        clickUpdate();
        // The newest request is taken as the one just enqueued, with id requestCount - 1.
        long id = downloads.getRequestCount() - 1;
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
        assertEquals("http://update.example:8810/api/1/v2/select_app.jsp?sampleapp3/sampleapp3.apk", request.getUri().toString());
        // The request must be for Wi-Fi only and must write into the public Downloads folder under
        // a name built from the project, version name and code.
        assertEquals(DownloadManager.Request.NETWORK_WIFI, request.getAllowedNetworkTypes());
        assertEquals(Uri.fromFile(apk), request.getDestination());
        // Plays the download manager's part by fetching the request's address through the proxy
        // into the destination file.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // A completion for another id leaves the progress dialog open, and only our own id closes
        // it.
        complete(id + 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        complete(id);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        // A rejected archive is expected to be deleted, so the file exists exactly when the
        // installer was started.
        assertEquals(started != null, apk.exists());
        return started;
    }

    @Test
    public void downloadOpensTheInstallerOnlyForThisPackageSignedLikeTheInstalledApp() throws Exception {
        Intent install = download(activity.getPackageName(), SIGNER);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The archive is offered through the app's file provider as a content URI, not as a file
        // path.
        assertEquals("content://com.sk.cfw.chenksoftex.provider/download/sampleapp3_5.0_3036.apk", install.getData().toString());
        // A signature mismatch or another package name starts nothing.
        assertNull(download(activity.getPackageName(), OTHER));
        assertNull(download("com.other.app", SIGNER));
    }

    @Test
    public void disabledDownloadProviderClosesTheSpinnerWithoutADownload() throws Exception {
        // With the downloads provider disabled, clicking Update only closes the spinner, and no
        // request is enqueued.
        activity.getPackageManager().setApplicationEnabledSetting("com.android.providers.downloads",
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        check("customversionname=5.0\ncustomversioncode=3036");
        clickUpdate();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, downloads.getRequestCount());
    }
}
