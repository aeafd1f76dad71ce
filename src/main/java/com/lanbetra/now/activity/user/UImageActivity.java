/*
 * Lets the user take or pick a photo, compresses it, runs a background upload step and returns the
 * outcome to the caller. A button click first asks for runtime permissions. When they are granted,
 * ImagePicker opens the camera or gallery, its result arrives through onActivityResult, and the
 * picked file flows through compressAndUpload into uploadTask. On success the activity finishes
 * with RESULT_OK and the extras "image_url" and "image_path"; on a null result, a failed result or
 * a cancel it finishes without them.
 */
package com.lanbetra.now.activity.user;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanbetra.commlibrary.base.BackgroundRunner;
import com.lanbetra.commlibrary.base.BackgroundTask;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.bean.ReturnValue;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.util.ImagePicker;
import com.lanbetra.now.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UImageActivity extends MvpBaseActivity {

    /**
     * Created in onCreate after super.onCreate; in the shown code it is only used from click
     * handlers.
     */
    private RxPermissions permissions;
    private ImagePicker imagePicker;
    private Button pickPhotoBtn, takePhotoBtn, cancelBtn;
    /**
     * Absolute path of the picked, uncompressed file; onPostExecute returns it as "image_path" so
     * the caller can show the local image while storing the returned URL.
     */
    private String imagePath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_uimage;
    }

    @Override
    protected void initView() {
        initViews();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = new RxPermissions(this);
    }

    protected void initViews() {
        takePhotoBtn = findViewById(R.id.takePhotoBtn);
        pickPhotoBtn = findViewById(R.id.pickPhotoBtn);
        cancelBtn = findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(clickListener);
        pickPhotoBtn.setOnClickListener(clickListener);
        takePhotoBtn.setOnClickListener(clickListener);
        findViewById(R.id.root_layout).setOnClickListener(clickListener);

        initImagePicker();
    }

    private void initImagePicker() {
        // The callback passes the picked file's absolute path together with the file itself, so
        // both compressAndUpload arguments name the same file.
        imagePicker = new ImagePicker(this, new ImagePicker.ImagePickerCallback() {
            @Override
            public void onImagePicked(File file, Uri uri) {
                compressAndUpload(file.getAbsolutePath(), file);
            }
        }, true);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.takePhotoBtn:
                    // Camera capture asks for camera and storage-write access in one request;
                    // RxPermissions emits true only when all requested permissions are granted.
                    permissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe((Consumer<Boolean>) granted -> onCameraPermissionResult(granted));
                    break;
                case R.id.pickPhotoBtn:
                    permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe((Consumer<Boolean>) granted -> onGalleryPermissionResult(granted));
                    break;
                case R.id.cancelBtn:
                    // An explicit cancel reports RESULT_CANCELED, while a tap on the root layout
                    // below finishes without setting any result.
                    setResult(RESULT_CANCELED, null);
                    finish();
                    break;
                case R.id.root_layout:
                    finish();
                    break;
                default:
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }

        private void onGalleryPermissionResult(Boolean granted) throws Exception {
            if (granted) {
                openGallery();
            } else {
                // A denial only shows a toast; the activity stays open so the user can retry or
                // cancel.
                ToastUtil.showToast("没有读文件权限");
            }
        }

        private void onCameraPermissionResult(Boolean granted) throws Exception {
            if (granted) {
                openCamera();
            } else {
                ToastUtil.showToast("没有相机权限");
            }
        }
    };

    //打开相机
    private void openCamera() {
        imagePicker.takePhoto();
    }

    //打开相册
    private void openGallery() {
        imagePicker.pickPhoto();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets ImagePicker match its own request codes and call the pick callback.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    private void compressAndUpload(String imageUrl, File imageUrlFile) {
        // Recorded before compression, so it refers to the original file rather than the copy
        // Luban produces.
        imagePath = imageUrlFile.toString();
        showDialog(getString(R.string.upload_ing));
        Luban.with(context)
                .load(imageUrl)
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() {   //设置回调
                    @Override
                    public void onSuccess(File file) {
                        // The upload runs off the main thread with act 101 and the compressed
                        // file's path as the first parameter; uploadImage reads only params[0].
                        runBackground(new BackgroundRunner(
                                uploadTask, 101, file.getAbsolutePath(), file.getAbsolutePath()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a compression failure only runDelayed is called; the activity is not
                        // finished, so the user stays on this screen.
                        runDelayed();
                    }

                    @Override
                    public void onStart() {

                    }
                }).launch();
    }

    BackgroundTask uploadTask = new BackgroundTask() {

        @Override
        public Object doInBackground(int act, Object... params) {
            return uploadImage(act, params);
        }

        public ReturnValue uploadImage(int act, Object... params) {
            // params[0] must be the String path supplied by the BackgroundRunner; onPostExecute
            // treats the returned value's result as the image URL string.
            String path = (String) (params[0]);
            ReturnValue value = UserManager.getInstance().loginByToken(path);
            return value;
        }

        @Override
        public void onPostExecute(int taskId, Object result) {
            ReturnValue value = (ReturnValue) result;
            // A result that arrives after the activity has started finishing is dropped, so no
            // result or toast is set on a closing screen.
            if (isFinishing()) {
                return;
            }
            if (value == null) {
                UImageActivity.this.finish();
                return;
            }
            runDelayed();
            // Success needs both the success flag and a non-null result; a success flag with a
            // null result falls into the error branch and toasts the error message.
            if (value.isSuccess() && value.getResult() != null) {
                String url = (String) value.getResult();
                Intent intent = new Intent();
                intent.putExtra("image_url", url);
                intent.putExtra("image_path", imagePath);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtil.showToast(value.getErrorMsg());
                UImageActivity.this.finish();
            }

        }
    };

}
