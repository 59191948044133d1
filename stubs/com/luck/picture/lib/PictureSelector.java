// Small replacement for PictureSelector: starts the platform's content picker or camera for result, and reads the picked files back.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    private static final String[] MIME = {"image/*", "video/*", "audio/*"};
    private static final String[] CAPTURE = {MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE,
            MediaStore.Audio.Media.RECORD_SOUND_ACTION};

    private final Activity activity;
    /** The app, where picked content is copied to a file. */
    private static Context app;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        app = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    /** The picked items of a picker result: a file's own path, or a copy of picked content in the cache. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> picked = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        int count = clip != null ? clip.getItemCount() : data != null && data.getData() != null ? 1 : 0;
        for (int i = 0; i < count; i++) {
            Uri uri = clip != null ? clip.getItemAt(i).getUri() : data.getData();
            if ("file".equals(uri.getScheme())) {
                picked.add(new LocalMedia(uri.getPath()));
                continue;
            }
            // Picked content is copied into the cache under a new name each time, and the copy's
            // path is returned, where PictureSelector hands back its own result list. An item
            // whose copy fails is left out.
            File copy = new File(app.getCacheDir(), "picked-" + System.nanoTime());
            try (InputStream in = app.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                picked.add(new LocalMedia(copy.getPath()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return picked;
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(mimeType, true);
    }

    /** Options the platform pickers have no counterpart for are taken and ignored. */
    public class PictureSelectionModel {
        private final int mimeType;
        private final boolean camera;
        private boolean multiple, withCamera;
        private int videoSecond;

        PictureSelectionModel(int mimeType, boolean camera) {
            this.mimeType = mimeType;
            this.camera = camera;
        }

        public PictureSelectionModel selectionMode(int mode) {
            multiple = mode == PictureConfig.MULTIPLE;
            return this;
        }

        public PictureSelectionModel isCamera(boolean b) {
            withCamera = b;
            return this;
        }

        public PictureSelectionModel recordVideoSecond(int second) {
            videoSecond = second;
            return this;
        }

        public PictureSelectionModel maxSelectNum(int n) { return this; }
        public PictureSelectionModel minSelectNum(int n) { return this; }
        public PictureSelectionModel imageSpanCount(int n) { return this; }
        public PictureSelectionModel previewImage(boolean b) { return this; }
        public PictureSelectionModel previewVideo(boolean b) { return this; }
        public PictureSelectionModel imageFormat(String s) { return this; }
        public PictureSelectionModel isZoomAnim(boolean b) { return this; }
        public PictureSelectionModel sizeMultiplier(float f) { return this; }
        public PictureSelectionModel setOutputCameraPath(String s) { return this; }
        public PictureSelectionModel compress(boolean b) { return this; }
        public PictureSelectionModel isGif(boolean b) { return this; }
        public PictureSelectionModel minimumCompressSize(int n) { return this; }
        public PictureSelectionModel synOrAsy(boolean b) { return this; }

        /** Camera: the capture intent. Gallery: the content picker, offering the capture too with isCamera. */
        public void forResult(int requestCode) {
            // Opens the platform's capture or content-picker intent, where PictureSelector opens
            // its own in-app gallery screen.
            Intent intent = new Intent(CAPTURE[mimeType - 1]);
            // Only the capture intent carries this limit; picked videos are not checked against
            // it.
            if (videoSecond > 0) {
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, videoSecond);
            }
            if (!camera) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                        .setType(MIME[mimeType - 1]).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
                intent = withCamera ? Intent.createChooser(pick, null)
                        .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{intent}) : pick;
            }
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
