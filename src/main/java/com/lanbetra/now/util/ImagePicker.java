/*
 * Runs one image request at a time through the host activity. takePhoto and pickPhoto start
 * another app for a result, and the host must pass its onActivityResult to this same instance. A
 * camera result uses the file chosen in takePhoto, while a gallery result is first copied into a
 * new file. deliver then either starts a crop screen, whose own result ends the flow, or calls the
 * callback straight away. photoFile and cropFile carry state between the outgoing request and its
 * result, so a new picker created in between delivers nothing.
 */
package com.lanbetra.now.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.lanbetra.now.common.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera or picks one from the gallery, optionally lets the user crop it
 * square, and hands the resulting file to the callback. The activity forwards its
 * onActivityResult here. Files go to the app's image folder on external storage.
 */
public class ImagePicker {

    /**
     * These codes are how onActivityResult tells camera, gallery and crop results apart; any other
     * request code is ignored.
     */
    private static final int REQUEST_TAKE_PHOTO = 0x301;
    private static final int REQUEST_PICK_PHOTO = 0x302;
    private static final int REQUEST_CROP_PHOTO = 0x303;
    /**
     * Must equal the FileProvider authority the app declares, or getUriForFile fails on API 24 and
     * above.
     */
    private static final String AUTHORITY = "com.lanbetra.now.fileProvider";

    public interface ImagePickerCallback {
        void onImagePicked(File file, Uri uri);
    }

    private final Activity activity;
    private final ImagePickerCallback callback;
    private final boolean crop;
    /**
     * Both files are set before their screen starts and read back when its result arrives.
     */
    private File photoFile;
    private File cropFile;

    public ImagePicker(Activity activity, ImagePickerCallback callback, boolean crop) {
        this.activity = activity;
        this.callback = callback;
        this.crop = crop;
    }

    public void takePhoto() {
        photoFile = newImageFile("photo_");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to this address and returns no data, which is why
        // photoFile is kept for the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toUri(photoFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    /**
     * Acts only on this picker's own request codes with RESULT_OK; anything else is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_TAKE_PHOTO && photoFile != null) {
            deliver(photoFile);
        } else if (requestCode == REQUEST_PICK_PHOTO && data != null && data.getData() != null) {
            // The gallery's content address is copied into a file of the app's own, so the
            // callback gets a File in every case.
            File picked = copyToFile(data.getData());
            if (picked != null) {
                deliver(picked);
            }
        } else if (requestCode == REQUEST_CROP_PHOTO && cropFile != null) {
            callback.onImagePicked(cropFile, toUri(cropFile));
        }
    }

    /**
     * Crops first when asked to and a crop screen exists on the device; otherwise hands the file
     * on as it is.
     */
    private void deliver(File file) {
        if (crop) {
            cropFile = newImageFile("crop_");
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(toUri(file), "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 400);
            intent.putExtra("outputY", 400);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, toUri(cropFile));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Without this check a device with no crop screen would throw
            // ActivityNotFoundException; instead the uncropped file is handed on.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(intent, REQUEST_CROP_PHOTO);
                return;
            }
        }
        callback.onImagePicked(file, toUri(file));
    }

    private File copyToFile(Uri uri) {
        File file = newImageFile("pick_");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // A provider that gives no stream yields null, and then nothing is delivered.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException | SecurityException e) {
            Logger.logErrorThrowable("ImagePicker", e);
            return null;
        }
    }

    private static File newImageFile(String prefix) {
        File dir = new File(StoragePaths.getRootPath(), "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names are the prefix plus the current time in milliseconds, such as crop_ followed by
        // the millis and .jpg, so the photo, pick and crop files stay apart.
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    private Uri toUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(activity, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }
}
