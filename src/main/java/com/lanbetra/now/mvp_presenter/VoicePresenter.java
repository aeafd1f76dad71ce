/*
 * Uploads a user voice entry as a multipart request. It builds an optional file part from
 * audioPath, an optional text part, and an id made from the Android id followed by the current
 * time in milliseconds. The server's Boolean reply goes to showVoiceState. On failure a long toast
 * is shown and the view gets false.
 */
package com.lanbetra.now.mvp_presenter;

import android.text.TextUtils;

import com.lanbetra.commlibrary.mvp.MvpBasePresenter;
import com.lanbetra.now.bean.BaseResult;
import com.lanbetra.now.mvp_contract.VoiceContract;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.BaseObserver;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;
import com.lanbetra.now.util.DeviceUtils;
import com.lanbetra.now.util.ToastUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class VoicePresenter extends MvpBasePresenter<VoiceContract.IVoiceView> implements VoiceContract.IVoicePresenter {
    @Override
    public void uploadVoice(String title, String text, String audioPath) {
        MultipartBody.Part audioPart = null;
        // The file part is built only when the path is non-empty and the file exists. Otherwise
        // null is sent in its place.
        if (!TextUtils.isEmpty(audioPath)) {
            File file = new File(audioPath);
            if (file.exists()) {
                RequestBody fileBody = RequestBody.create(MediaType.parse("text/plain"), new File(audioPath));
                audioPart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
            }
        }

        RequestBody audioBody = null;
        // Empty or null text sends a null text part.
        if (!TextUtils.isEmpty(text)) {
            audioBody = RequestBody.create(MediaType.parse("multipart/form-data"), text);
        }

        // The id is plain concatenation, so Android id "abc" at 1700000000000 ms gives
        // "abc1700000000000". Two uploads in the same millisecond would share an id.
        RequestBody id = RequestBody.create(MediaType.parse("multipart/form-data"), DeviceUtils.getAndroidId() + System.currentTimeMillis());
        RetrofitClient.getInstance().create(ApiService.class)
                .uploadUserVoice(id, null, audioBody, audioPart)
                .compose(IoMainTransformers.<BaseResult<Boolean>>ioToMain())
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResult<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResult<Boolean> result) {
                        view.showVoiceState(result.getResult());
                    }

                    // This replaces BaseObserver's toast handling with a long toast and a false
                    // state, so the view always gets a state call on failure.
                    @Override
                    public void showToast(String msg) {
                        ToastUtil.showLongToast(msg);
                        view.showVoiceState(false);
                    }
                });
    }
}
