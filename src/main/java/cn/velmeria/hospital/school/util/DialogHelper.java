/*
 * Builds the "camera or album" picture dialog used by several screens. A screen sets the activity,
 * both request codes, the photo path and its picture counts on ChoosePicsBuilder, then calls show.
 * The camera branch asks for the camera permission, then starts the capture app writing into the
 * photo path through the FileProvider. The album branch hands the remaining count to
 * MatisseUtils.show. Both results come back to the activity's onActivityResult, told apart by the
 * two request codes.
 */
package cn.velmeria.hospital.school.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import cn.velmeria.hospital.school.R;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

/**
 * Dialogs shared by several screens.
 */
public class DialogHelper {

    /**
     * Authority of the app's FileProvider, after the package name; the camera writes its photo
     * through it.
     */
    public static final String FILE_PROVIDER_SUFFIX = ".fileprovider";

    private DialogHelper() {
    }

    /**
     * "Take a photo or pick from the album". The camera writes its photo to the upload photo name
     * and answers the screen's onActivityResult under the camera request code; the album returns
     * at most maxCount - countPics pictures under the album request code (read them with
     * MatisseUtils.obtainPathResult).
     */
    public static class ChoosePicsBuilder {
        /**
         * Must be set before show, because every dialog, toast string and started activity goes
         * through it.
         */
        private Activity activity;
        private int requestCodeAlbum;
        private int requestCodeCamera;
        private String uploadPhotoName;
        private int countPics;
        /**
         * With the defaults of maxCount 1 and countPics 0, one picture may be picked.
         */
        private int maxCount = 1;
        private boolean uploadFirstJoureny;

        public ChoosePicsBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public ChoosePicsBuilder setRequestCodeAlbum(int requestCodeAlbum) {
            this.requestCodeAlbum = requestCodeAlbum;
            return this;
        }

        public ChoosePicsBuilder setRequestCodeCamera(int requestCodeCamera) {
            this.requestCodeCamera = requestCodeCamera;
            return this;
        }

        /**
         * The file path the camera's photo is written to.
         */
        public ChoosePicsBuilder setUploadPhotoName(String uploadPhotoName) {
            this.uploadPhotoName = uploadPhotoName;
            return this;
        }

        /**
         * How many pictures the screen holds already.
         */
        public ChoosePicsBuilder setCountPics(int countPics) {
            this.countPics = countPics;
            return this;
        }

        /**
         * How many pictures the screen may hold in all.
         */
        public ChoosePicsBuilder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        /**
         * True when the pictures are medical records (the first course of disease): the dialog
         * then says so in its title.
         */
        public ChoosePicsBuilder setUploadFirstJoureny(boolean uploadFirstJoureny) {
            this.uploadFirstJoureny = uploadFirstJoureny;
            return this;
        }

        /**
         * Shows the choice; when the screen holds maxCount pictures already it only says so.
         */
        public void show() {
            // For example, maxCount 9 and countPics 6 give 3, which caps the album picker; 9 and 9
            // give 0, and then only the toast shows.
            final int remain = maxCount - countPics;
            if (remain <= 0) {
                ToastUtils.showShort(activity.getString(R.string.choose_pics_max_count, maxCount));
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setItems(new String[]{activity.getString(R.string.choose_pics_camera),
                            activity.getString(R.string.choose_pics_album)}, (dialog, which) -> {
                        // which is the index into the item array above: 0 is the camera, 1 the
                        // album.
                        if (which == 0) {
                            openCamera();
                        } else {
                            // remain is final so the click listener can capture it; the album
                            // request code is the one the screen checks for the picked pictures.
                            MatisseUtils.show(activity, remain, requestCodeAlbum);
                        }
                    })
                    .setNegativeButton(R.string.choose_pics_cancel, null);
            if (uploadFirstJoureny) {
                builder.setTitle(R.string.choose_pics_medical_title);
            }
            builder.show();
        }

        private void openCamera() {
            // The capture app is started only after the permission is granted; a refusal only
            // shows a toast.
            PermissionUtils.permission("CAMERA")
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            File photo = new File(uploadPhotoName);
                            // Parent folders are made first so the path exists for the capture app
                            // to write into.
                            if (photo.getParentFile() != null) {
                                photo.getParentFile().mkdirs();
                            }
                            // FileProvider turns the path into a content address under the app's
                            // authority; it throws IllegalArgumentException when the file lies
                            // outside the paths the provider is configured for.
                            Uri uri = FileProvider.getUriForFile(activity,
                                    activity.getPackageName() + FILE_PROVIDER_SUFFIX, photo);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            // These flags let the capture app write the photo to the content
                            // address and read it from there.
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // The photo lands at uploadPhotoName, and the screen reads it from
                            // there when the camera request code comes back.
                            activity.startActivityForResult(intent, requestCodeCamera);
                        }

                        @Override
                        public void onDenied() {
                            ToastUtils.showShort(R.string.choose_pics_no_camera_permission);
                        }
                    })
                    .request();
        }
    }
}
