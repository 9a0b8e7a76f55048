// Stand-in for the PhotoPicker library (me.iwf.photopicker): stands in for the device gallery; start() asks for images with a GET_CONTENT intent for result.
package me.iwf.photopicker;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/** The picked paths come back in the result intent under KEY_SELECTED_PHOTOS (a String ArrayList). */
public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    private static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    private static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    private static final String EXTRA_SHOW_GIF = "SHOW_GIF";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private final Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            // The library's own picker stops the user at photoCount photos; the system chooser
            // reads no such limit, so this only allows one or many.
            intent.putExtra(EXTRA_MAX_COUNT, photoCount).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, photoCount > 1);
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            // The library shows a camera tile in its grid; a GET_CONTENT chooser reads no such
            // extra, so no camera tile appears.
            intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
            return this;
        }

        /** Without gifs the gallery is asked for still image types only. */
        public PhotoPickerBuilder setShowGif(boolean showGif) {
            intent.putExtra(EXTRA_SHOW_GIF, showGif);
            if (showGif) intent.removeExtra(Intent.EXTRA_MIME_TYPES);
            else intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/webp"});
            return this;
        }

        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
