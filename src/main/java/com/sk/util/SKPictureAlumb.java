/*
 * Static launchers for the image, video, audio and file pickers. Each one builds a PictureSelector
 * or LFilePicker request on the given Activity and starts it for a result. The selection comes
 * back in that Activity's onActivityResult under a request code chosen per picker:
 * PictureConfig.CHOOSE_REQUEST for gallery images and the camera, 11 for video, 12 for audio and
 * 14 for files. Callers can only tell the results apart by those codes.
 */
package com.sk.util;

import android.app.Activity;

import com.leon.lfilepickerlibrary.LFilePicker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

public class SKPictureAlumb {
    public static final int TYPE_UNKOWN = -1;
    public static final int TYPE_PICTURE = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_RECORD = 2;
    public static final int TYPE_FILE = 3;

    /**
     * Multi-select image gallery that allows 1 to 9 items in a 4-column grid. It shows a camera
     * tile, preview and zoom animation, saves camera shots as PNG, hides GIFs and turns
     * compression off.
     */
    public static void showAlumb(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(PictureMimeType.PNG)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .setOutputCameraPath("/CustomPath")
                .compress(false)
                .isGif(false)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Opens the camera directly and reuses CHOOSE_REQUEST, so its result looks like a gallery
     * image pick.
     */
    public static void openCamera(Activity activity) {
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Video gallery with a camera entry; recordVideoSecond caps camera recordings at 60 seconds,
     * and no maximum count is set.
     */
    public static void showAlumbOfVideo(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .minSelectNum(1)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewVideo(true)
                .isCamera(true)
                .recordVideoSecond(60)
                .forResult(11);
    }

    /**
     * Uses the same settings as the video picker but lists audio files, and its result arrives
     * under code 12.
     */
    public static void showAlumbOfRecord(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofAudio())
                .minSelectNum(1)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewVideo(true)
                .isCamera(true)
                .recordVideoSecond(60)
                .forResult(12);
    }

    /**
     * With withIsGreater(false) only files below the limit of 500 * 1024 = 512,000 bytes are
     * listed, and browsing starts at the primary external storage root.
     */
    public static void showFilePicker(Activity activity) {
        new LFilePicker()
                .withActivity(activity)
                .withRequestCode(14)
                .withStartPath("/storage/emulated/0")//指定初始显示路径
                .withIsGreater(false)//过滤文件大小 小于指定大小的文件
                .withFileSize(500 * 1024)//指定文件大小为500K
                .start();
    }
}
