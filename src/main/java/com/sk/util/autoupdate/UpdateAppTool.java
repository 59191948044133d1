/*
 * Self-update flow. doUpdataCheckNew fetches a properties file for the latest build, stores its
 * version name and code in static fields and reports whether that build is newer than the
 * installed one. doUpdateProcess then shows a no-update dialog, an optional-update dialog or a
 * forced-update dialog. Accepting an update calls downloadAPK, which either installs a matching
 * APK already in the public Downloads folder or queues a Wi-Fi-only DownloadManager job.
 * openAPKFile, which downloadAPK uses for both paths, launches the installer only when the APK's
 * package name and signers match the running app.
 */
package com.sk.util.autoupdate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.sk.cfw.chenksoft.R;
import com.sk.util.SKLogger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;

public class UpdateAppTool {
    /**
     * Shared state, filled by doUpdataCheckNew and read by the dialogs and getFileName. Before a
     * check they keep these defaults, which give the file name sampleapp3__0.apk.
     */
    private static int newVerCode = 0;
    private static String newVerName = "";
    private static String forceUP = "";

    /**
     * 版本检查:只检查版本号大于当前版本
     */
    public static boolean doUpdataCheckNew(Context ctx) {
        // Returns true only for a newer build: a higher version name compared as a float, or an
        // equal name with a higher version code. Exceptions from the fetch, integer parsing or
        // package lookup are logged and give false.
        String path = "http://update.example:8810/api/1/v2/select_app.jsp?";

        if (path.length() == 0) return false;
        try {
            String FILENAME = "$APKNAME/custom_project.properties";
            FILENAME = FILENAME.replace("$APKNAME", "sampleapp3");
            String url = path + FILENAME;
            String properties = NetworkTool.getContent(url);
            InputStream is = new ByteArrayInputStream(properties.getBytes("UTF-8"));

            Properties prop = new Properties();
            prop.load(is);
            // Missing keys fall back to version name 3.0, version code 1 and, below, mandatory
            // code 35.
            newVerName = prop.getProperty("customversionname", "3.0");
            newVerCode = Integer.parseInt(prop.getProperty("customversioncode", "1"));
            forceUP = prop.getProperty("force_update", "0");

            int mandatoryVersionCode = Integer.parseInt(prop.getProperty("mandatoryversioncode", "35"));

            String packageName = ctx.getPackageName();
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(packageName, 0);
            int vercode = packageInfo.versionCode;
            float oldVerNameFloat = 0.0F, newVerNameFloat = 0.0F;
            String oldVerName = packageInfo.versionName;
            // Names are compared as floats, so 3.10 counts as lower than 3.2. A name that fails to
            // parse leaves its float at 0. Because newVerName is parsed first, its failure also
            // skips the installed name, so both stay 0 and only the version codes decide.
            try {
                newVerNameFloat = Float.parseFloat(newVerName);
                oldVerNameFloat = Float.parseFloat(oldVerName);
            } catch (NumberFormatException n) {
            }
            // The force flag is decided from the installed versionCode against
            // mandatoryversioncode, replacing force_update read above. For example, installed code
            // 34 against the default 35 gives "1".
            forceUP = packageInfo.versionCode < mandatoryVersionCode ? "1" : "0";
            SKLogger.d(ctx, "customversionname:" + newVerName + ",oldVerNameFloat:" + oldVerNameFloat + ",force_update:" + forceUP + ",getDownloadUrl():" + getDownloadUrl());
            SKLogger.d(ctx, "customversioncode:" + newVerCode + ",vercode:" + vercode + ",mandatoryVersionCode:" + mandatoryVersionCode);
            // Example: installed 3.0 with code 39 against server 3.0 with code 40 gives true.
            // Server 3.1 with any code gives true, and server 2.9 gives false even with a higher
            // code.
            if ((newVerNameFloat == oldVerNameFloat && newVerCode > vercode) || newVerNameFloat > oldVerNameFloat) {
                return true;
            }
        } catch (Exception e) {
            SKLogger.e(ctx, "doUpdataCheckNew:" + e.getMessage());
        }
        return false;
    }

    /**
     * forceUP comes from the same check that produced isNewer. If this is called before any check,
     * forceUP is still empty and a newer build gets the optional dialog.
     */
    public static void doUpdateProcess(final Context ctx, boolean isNewer) {
        SKLogger.e(ctx, "doUpdateProcess,isNewer:" + isNewer + ",forceUP:" + forceUP);
        if (isNewer) {
            //如果是强行更新
            if (forceUP.equals("1")) {
                doForceUpdate(ctx);
            } else {
                //新版本升级
                doNewVersionUpdate(ctx);
            }
        } else {
            //没有新版本
            notNewVersionShow(ctx);
        }
    }

    /**
     * 已经是最新版本，无需更新
     */
    private static void notNewVersionShow(Context ctx) {
        int verCode = Config.getVerCode(ctx);
        String verName = Config.getVerName(ctx);
        StringBuffer sb = new StringBuffer();
        sb.append(ctx.getString(R.string.update_current_version_name));
        sb.append(verName);
        sb.append(ctx.getString(R.string.update_current_version_code));
        sb.append(verCode);
        sb.append(ctx.getString(R.string.update_newest_version));
        Dialog dialog = new AlertDialog.Builder(ctx)
                .setTitle(ctx.getString(R.string.update_software))
                .setMessage(sb.toString())
                .setPositiveButton(ctx.getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .create();
        dialog.show();
    }

    /**
     * 本地版本号低于强制更新版本号,强制升级
     */
    private static void doForceUpdate(final Context ctx) {
        // The dialog is not cancelable and its only button starts the download, so back and
        // outside touches don't close it.
        SKLogger.i(ctx, "Do the update in force!");
        int verCode = Config.getVerCode(ctx);
        String verName = Config.getVerName(ctx);
        StringBuffer sb = new StringBuffer();
        sb.append(ctx.getString(R.string.update_current_version_name));
        sb.append(verName);
        sb.append(ctx.getString(R.string.update_current_version_code));
        sb.append(verCode);
        sb.append(ctx.getString(R.string.update_find_new_version));
        sb.append(newVerName);
        sb.append(ctx.getString(R.string.update_server_version_code));
        sb.append(newVerCode);
        sb.append(ctx.getString(R.string.update_should_update_inforce));
        final Dialog dialog = new AlertDialog.Builder(ctx)
                .setTitle(ctx.getString(R.string.update_software))
                .setMessage(sb.toString())
                .setPositiveButton(ctx.getString(R.string.update),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                String url = getDownloadUrl();
                                downloadAPK(ctx, url);
                            }
                        }).setCancelable(false).create();
        dialog.show();
    }

    /**
     * Built from the server version fields, for example name 3.1 and code 40 give
     * sampleapp3_3.1_40.apk. downloadAPK uses it both to find an earlier download and as the
     * destination of a new one.
     */
    public static String getFileName() {
        return "sampleapp3" + "_" + newVerName + "_" + newVerCode + ".apk";
    }

    /**
     * The APK name is fixed and is appended after the query mark of the same base used by the
     * version check.
     */
    public static String getDownloadUrl() {
        String path = "http://update.example:8810/api/1/v2/select_app.jsp?";

        String FILENAME = "$APKNAME/$APKNAME.apk";
        FILENAME = FILENAME.replace("$APKNAME", "sampleapp3");
        return path + FILENAME;
    }

    public static String getDownloadUrl_NEW() {
        String path = "http://update.example:7777/";
        path += "app/android/" + "sampleapp3dev" + ".apk";
        return path;
    }

    /**
     * Same message as the forced dialog except for the closing string, plus a later button that
     * only closes the dialog.
     */
    private static void doNewVersionUpdate(final Context ctx) {
        int verCode = Config.getVerCode(ctx);
        String verName = Config.getVerName(ctx);
        StringBuffer sb = new StringBuffer();
        sb.append(ctx.getString(R.string.update_current_version_name));
        sb.append(verName);
        sb.append(ctx.getString(R.string.update_current_version_code));
        sb.append(verCode);
        sb.append(ctx.getString(R.string.update_find_new_version));
        sb.append(newVerName);
        sb.append(ctx.getString(R.string.update_server_version_code));
        sb.append(newVerCode);
        sb.append(ctx.getString(R.string.update_should_update));
        Dialog dialog = new AlertDialog.Builder(ctx)
                .setTitle(ctx.getString(R.string.update_software))
                .setMessage(sb.toString())
                .setPositiveButton(ctx.getString(R.string.update),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                String url = getDownloadUrl();
                                downloadAPK(ctx, url);
                            }
                        })
                .setNegativeButton(
                        ctx.getString(R.string.update_later),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                            }
                        }).create();
        dialog.show();
    }

    /**
     * * 下载更新 *
     */
    public static void downloadAPK(final Context ctx, String url) {
        String fileName = getFileName();
        // The same folder and name are passed to the DownloadManager request below, so a finished
        // download lands exactly at applicationFile.
        final File applicationFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName);
        // An earlier download of this same version is installed directly if it passes the
        // signature check. A file that fails the check is deleted so the new download can take its
        // path.
        if (applicationFile != null && applicationFile.exists() && isSignedLikeInstalledApp(ctx, applicationFile)) {
            openAPKFile(ctx, applicationFile);
        } else {
            if (applicationFile.exists()) {
                applicationFile.delete();
            }
            Uri uri = Uri.parse(url);
            final DownloadManager.Request request = new DownloadManager.Request(uri);
            final DownloadManager downloadManager;
            try {
                downloadManager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            } catch (Exception e) {
                new AlertDialog.Builder(ctx).setTitle(ctx.getString(R.string.update_software))
                        .setMessage(ctx.getString(R.string.download_failded_message))
                        .setNegativeButton(ctx.getString(com.lxj.xpopup.R.string.ok), null).create().show();
                return;
            }
            // The spinner can't be cancelled by the user. It is closed by the completion broadcast
            // for this job, on an enqueue error, or at once when the download provider is
            // disabled.
            final ProgressDialog pBar = new ProgressDialog(ctx);
            pBar.setTitle(ctx.getString(R.string.update_downloading));
            pBar.setMessage(ctx.getString(com.sk.customize.R.string.update_wait) + getFileName());
            pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pBar.setCancelable(false);
            pBar.show();
            if (canDownloadState(ctx)) {
                try {
                    final long myDownloadReference = downloadManager.enqueue(request);
                    IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                    BroadcastReceiver receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                            // Matching the enqueue id makes the receiver ignore other downloads. A
                            // failed download also sends this broadcast; the file is then missing,
                            // so openAPKFile fails the check, logs and returns.
                            if (myDownloadReference == reference) { // 在广播中取出下载任务的id
                                // Unregistering on the first match keeps this one-shot receiver
                                // from staying registered on ctx.
                                ctx.unregisterReceiver(this);
                                pBar.cancel();
                                openAPKFile(ctx, applicationFile);
                            }
                        }
                    };
                    ctx.registerReceiver(receiver, filter);
                } catch (IllegalArgumentException e) {
                    pBar.cancel();
                    String message = e.getMessage();
                    SKLogger.e(UpdateAppTool.class, "downloadManager.enqueue error:" + message);
                }
            } else {
                pBar.cancel();
            }
        }
    }

    /**
     * * 检查是否启用了下载管理器 *
     */
    public static boolean canDownloadState(Context ctx) {
        // Reads the enabled setting of the system downloads provider package. Any of the three
        // disabled states, or an exception such as an unknown package, gives false; the default or
        // enabled state gives true.
        try {
            int state = ctx.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                return false;
            }
        } catch (Exception e) {
            String message = e.getMessage();
            SKLogger.e(UpdateAppTool.class, "canDownloadState error:" + message);
            return false;
        }
        return true;
    }

    /**
     * * 打开APK直接安装 *
     */
    public static void openAPKFile(Context ctx, File apkFile) {
        // A package or signer mismatch deletes the file, so a later downloadAPK call fetches it
        // again instead of reusing it.
        if (!isSignedLikeInstalledApp(ctx, apkFile)) {
            SKLogger.e(UpdateAppTool.class, "openAPKFile: package or signature mismatch, " + apkFile.getName());
            apkFile.delete();
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // From Android N a file URI can't be passed to another app, so the APK is shared through
        // FileProvider under packageName + ".provider" with read permission granted. The
        // manifest's provider paths must cover the Downloads folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".provider", apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            Uri uri = Uri.fromFile(apkFile);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        ctx.startActivity(intent);
    }

    /**
     * Gives false for an unreadable or missing archive, a different package name, an empty
     * signature list on either side, or any exception.
     */
    private static boolean isSignedLikeInstalledApp(Context ctx, File apkFile) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || !ctx.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSigs = archiveInfo.signatures;
            Signature[] installedSigs = installedInfo.signatures;
            if (archiveSigs == null || archiveSigs.length == 0 || installedSigs == null || installedSigs.length == 0) {
                return false;
            }
            // Compared as sets, so order and duplicates don't matter: [A, B] matches [B, A], but
            // [A] does not match [A, B].
            return new HashSet<Signature>(Arrays.asList(archiveSigs)).equals(new HashSet<Signature>(Arrays.asList(installedSigs)));
        } catch (Exception e) {
            SKLogger.e(UpdateAppTool.class, "isSignedLikeInstalledApp error:" + e.getMessage());
            return false;
        }
    }
}
