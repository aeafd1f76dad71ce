/*
 * Records an MP3 voice clip of up to 180 seconds, lets the user play it back or delete it, and
 * submits it with optional typed text through the presenter. A record click first requests storage
 * and microphone permission; startRecording then creates a uniquely named file, starts the
 * recorder and a countdown whose end calls stopRecording. The recording, playing and paused flags
 * and recordPath are shared by every handler: they decide which of three view layouts is shown and
 * what the listen button does. The AudioPlayer reports back through uiHandler messages. The
 * countdown timer, permission helper and player are created in initData, so the click handlers
 * rely on it having run.
 */
package com.lanbetra.now.activity.voice;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.czt.mp3recorder.MP3Recorder;
import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.R;
import com.lanbetra.now.App;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.mvp_contract.VoiceContract;
import com.lanbetra.now.mvp_presenter.VoicePresenter;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.util.ToastUtil;
import com.lanbetra.now.util.TimeUtils;
import com.lanbetra.now.util.DialogUtils;
import com.lanbetra.now.util.CountdownTimer;
import com.shuyu.waveview.AudioPlayer;
import com.shuyu.waveview.FileUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * VoicePresenter receives the upload from submit, and its result comes back through
 * showVoiceState, which this class implements from VoiceContract.IVoiceView.
 */
@CreatePresenter(presenter = {VoicePresenter.class})
public class VoiceRecordActivity extends MvpBaseActivity<VoicePresenter> implements VoiceContract.IVoiceView {


    // These view fields are filled by VoiceRecordActivity_ViewBinding and set back to null by its
    // unbind.
    @BindView(R.id.title_back_img)
    ImageView titleBackImg;
    @BindView(R.id.voice_delete_txt)
    TextView voiceDeleteTxt;
    @BindView(R.id.voice_listen_txt)
    TextView voiceListenTxt;
    @BindView(R.id.voice_record_img)
    ImageView voiceRecordImg;
    @BindView(R.id.voice_record_start_txt)
    TextView voiceRecordStartTxt;
    @BindView(R.id.voice_record_timer_txt)
    ImageView voiceRecordTimerTxt;
    @BindView(R.id.voice_write_content_txt)
    EditText voiceWriteContentTxt;
    @BindView(R.id.submit_txt)
    TextView submitTxt;

    //记录当前的状态，是否在录制
    private boolean recording = false;
    //是否正在试听
    private boolean playing = false;
    //试听是否已暂停
    private boolean paused = false;

    //语音文件存储路径
    private String recordPath;
    //文本内容
    private String content;

    // A new recorder is made for every recording, while the player below is created once in
    // initData and reused.
    private MP3Recorder mp3Recorder;
    private AudioPlayer audioPlayer;

    // Cancelled whenever recording stops early, fails, or the activity is destroyed.
    private CountdownTimer countDownTimer;
    private RxPermissions rxPermissions;
    //试听音频的总时长
    private int maxDuration;

    //需要读写以及录音权限
    final String[] requiredPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    /**
     * 用于权限请求回调之后
     *
     * @param aBoolean 是否已获得全部权限
     */
    private void onPermissionResult(Boolean aBoolean) throws Exception {
        // Recording starts only when every requested permission was granted; a denial leaves all
        // state unchanged and only shows a toast.
        if (aBoolean) {
            startRecording();
        } else {
            ToastUtil.showLongToast("请允许录音和文件存储权限");
        }
    }

    /**
     * mp3录音，并控制录音时长最大180s
     */
    private void startRecording() {
        //stop any playing operation
        PlayerController.getInstance().pausePlayback();
        //Make sure the dir for storing recordings.
        recordPath = FileUtils.getAppPath();
        // The directory is created on first use; if that fails, the method returns before any
        // recorder exists.
        File recordDir = new File(recordPath);
        if (!recordDir.exists()) {
            boolean ret = recordDir.mkdirs();
            if (!ret) {
                Toast.makeText(this, "创建文件失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // A random UUID name gives each take its own file, such as the app path followed by the
        // UUID and ".mp3"; from here on, playback, delete and upload all read this path.
        recordPath = FileUtils.getAppPath() + UUID.randomUUID().toString() + ".mp3";
        mp3Recorder = new MP3Recorder(new File(recordPath));
        // On error code 22 the handler clears the flag, stops the countdown, and deletes the file
        // and resets the views, which returns the screen to its start state.
        mp3Recorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                //录音出错，无法使用麦克风
                if (msg.what == 22) {
                    ToastUtil.showLongToast("没有麦克风权限");
                    recording = false;
                    countDownTimer.cancel();
                    discardRecording();
                }
            }
        });
        // recording becomes true only if start did not throw; on IOException the half-made file is
        // discarded and the flag stays false.
        try {
            mp3Recorder.start();
            recording = true;
            showRecordingViews();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showLongToast("录音出现异常");
            discardRecording();
            recording = false;
        }
        //这里也防止一下启动失败的情况
        if (!recording) {
            return;
        }
        // The label turns red while fewer than 10 remain (9 gives red, 10 gives black); onFinish
        // stops recording by itself when the count runs out.
        countDownTimer.startCountdown(180, new CountdownTimer.TimerListener() {
            @Override
            public void onTick(long remaining) {
                if (remaining < 10) {
                    voiceRecordStartTxt.setTextColor(getResources().getColor(R.color.red));
                } else {
                    voiceRecordStartTxt.setTextColor(getResources().getColor(R.color.black));
                }
                voiceRecordStartTxt.setText(TimeUtils.formatTime(App.getContext(), remaining));
            }

            @Override
            public void onFinish() {
                stopRecording();
            }
        });
    }

    // stop is called only on a recorder that is still running, but the views switch to the
    // recorded layout in every case; manual callers cancel the countdown themselves.
    private void stopRecording() {
        if (mp3Recorder != null && mp3Recorder.isRecording()) {
            mp3Recorder.setPause(false);
            mp3Recorder.stop();
        }
        recording = false;
        showRecordedViews();
    }

    /**
     * 录音失败时调用，删除录音文件并重置界面
     */
    private void discardRecording() {
        //Delete the saved recording.
        FileUtils.deleteFile(recordPath);
        // An empty path makes the TextUtils.isEmpty checks in onBackPressed, submit and
        // togglePlayback treat the screen as having no recording.
        recordPath = "";

        // Also reached from the start failure and the error handler, where the recorder may or may
        // not still be running.
        if (mp3Recorder != null && mp3Recorder.isRecording())
            mp3Recorder.stop();

        resetViews();
    }

    // Three cases: while playing it pauses and marks paused; while paused it resumes; otherwise it
    // loads recordPath and starts from the beginning. paused is not cleared on resume; uiHandler
    // messages 0 and 2 and clearRecording clear it.
    private void togglePlayback() {
        if (TextUtils.isEmpty(recordPath) || !(new File(recordPath)).exists()) {
            ToastUtil.showLongToast("文件不存在");
            return;
        }

        if (playing) {
            playing = false;
            audioPlayer.pause();
            paused = true;
        } else if (paused) {
            playing = true;
            audioPlayer.play();
        } else {

            playing = true;
            audioPlayer.playUrl(recordPath);

        }
        updateListenIcon();
    }

    // Only forgets the path and stops playback; the delete handler removes the file before calling
    // this.
    private void clearRecording() {
        recordPath = null;
        audioPlayer.pause();

        playing = false;
        paused = false;

        resetViews();
    }

    // Idle layout: only the record controls and the "开始录音" prompt are visible.
    private void resetViews() {
        voiceRecordImg.setSelected(false);
        voiceRecordImg.setVisibility(android.view.View.VISIBLE);
        voiceDeleteTxt.setVisibility(android.view.View.INVISIBLE);
        voiceListenTxt.setVisibility(android.view.View.INVISIBLE);
        voiceRecordTimerTxt.setVisibility(android.view.View.VISIBLE);
        voiceRecordStartTxt.setVisibility(android.view.View.VISIBLE);
        voiceRecordStartTxt.setText("开始录音");
    }

    // Recording layout: the record image is selected and the countdown text stays visible for
    // onTick to update.
    private void showRecordingViews() {
        voiceRecordImg.setSelected(true);
        voiceRecordImg.setVisibility(android.view.View.VISIBLE);
        voiceDeleteTxt.setVisibility(android.view.View.INVISIBLE);
        voiceListenTxt.setVisibility(android.view.View.INVISIBLE);
        voiceRecordTimerTxt.setVisibility(android.view.View.INVISIBLE);
        voiceRecordStartTxt.setVisibility(android.view.View.VISIBLE);
    }

    private void showRecordedViews() {
        // Reset to black because onTick may have left the label red during the last seconds.
        voiceRecordStartTxt.setTextColor(getResources().getColor(R.color.black));
        voiceRecordImg.setSelected(false);
        voiceRecordImg.setVisibility(android.view.View.INVISIBLE);
        voiceDeleteTxt.setVisibility(android.view.View.VISIBLE);
        voiceListenTxt.setVisibility(android.view.View.VISIBLE);
        voiceRecordTimerTxt.setVisibility(android.view.View.INVISIBLE);
        voiceRecordStartTxt.setVisibility(android.view.View.INVISIBLE);
    }

    private void updateListenIcon() {
        // Shows the pause icon while playing and the play icon otherwise, drawn above the listen
        // text.
        Drawable drawable = getResources().getDrawable(playing ? R.mipmap.icon_voice_try_pause : R.mipmap.icon_voice_try_play);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        voiceListenTxt.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void onBackPressed() {
        // The screen closes directly only when both the text and the recording are empty; for
        // example, typed text with no recording still asks for confirmation.
        content = voiceWriteContentTxt.getText().toString().trim();

        if (TextUtils.isEmpty(content) &&
                TextUtils.isEmpty(recordPath)) {
            super.onBackPressed();
        } else {
            confirmExit();
        }
    }

    private void confirmExit() {
        // Confirming deletes the recording file and then finishes; cancelling leaves everything in
        // place.
        DialogUtils.showConfirmDialog(this, "确定返回后当前的内容将会丢失哦", (dialog, which) -> {

            //Delete the recorded audio file.
            FileUtils.deleteFile(recordPath);

            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null checks let this run safely even if initData never created the timer or player.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mp3Recorder != null && mp3Recorder.isRecording()) {
            mp3Recorder.stop();
        }
        recording = false;
        //清除录音
        FileUtils.deleteFile(recordPath);
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    @Override
    public void showVoiceState(boolean postState) {
        runAfterDelay(500);
        // On success the file, path and text are cleared so a new entry can start; on failure
        // everything is kept so the user can submit again.
        if (postState) {
            //上传完成后，清除录音
            FileUtils.deleteFile(recordPath);
            resetViews();
            content = null;
            recordPath = null;
            voiceWriteContentTxt.setText("");
            ToastUtil.showLongToast("提交成功");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_record;
    }

    @Override
    protected void initView() {
        resetViews();
    }

    @Override
    protected void initData() {
        countDownTimer = new CountdownTimer();
        rxPermissions = new RxPermissions(this);
        // The player posts its progress and state as messages to uiHandler.
        audioPlayer = new AudioPlayer(this, uiHandler);
    }

    // Created when the activity object is constructed, so it already exists when initData passes
    // it to the player.
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: // Completion of the playback.
                    voiceListenTxt.setText("试听");
                    playing = false;
                    paused = false;

                    updateListenIcon();
                    break;

                case 1: // Update the UI.
                    // Update the current position.
                    int cur = (Integer) msg.obj;
                    // With maxDuration 30000 and cur 12000, remaining is 18000, and formatTime
                    // receives 18.
                    int remaining = maxDuration - cur;
                    voiceListenTxt.setText(TimeUtils.formatTime(App.getContext(), remaining / 1000));

                    break;

                case 2: // Set the UI.
                    // Stores the total duration that message 1 subtracts from and marks playback
                    // as running.
                    maxDuration = (Integer) msg.obj;
                    playing = true;
                    paused = false;

                    updateListenIcon();
                    break;
                case -28:
                    //异常操作
                    clearRecording();
                    break;
            }
        }
    };

    @OnClick({R.id.title_back_img, R.id.voice_delete_txt, R.id.voice_listen_txt, R.id.voice_record_img, R.id.submit_txt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                onBackPressed();
                break;
            case R.id.voice_delete_txt:
                //Delete the recorded audio file and reset the UI.
                FileUtils.deleteFile(recordPath);
                resetViews();
                clearRecording();

                playing = false;
                paused = false;

                voiceListenTxt.setText("试听");
                updateListenIcon();
                break;
            case R.id.voice_listen_txt:
                //试听操作
                togglePlayback();
                break;
            case R.id.voice_record_img:
                // The same button starts and stops recording; starting waits for the asynchronous
                // permission result.
                if (recording) {
                    //Stop the recording.
                    stopRecording();
                    countDownTimer.cancel();
                } else {
                    rxPermissions.request(requiredPermissions)
                            .subscribe(this::onPermissionResult);
                }
                break;
            case R.id.submit_txt:
                //检测内容以及录音并且提交
                if (recording) {
                    //如果没有点击停止录音
                    stopRecording();
                    countDownTimer.cancel();
                }
                submit();
                break;
        }
    }

    private void submit() {
        // Either a recording or non-blank text is enough; only when both are empty is submission
        // refused. The first upload argument is always null here.
        content = voiceWriteContentTxt.getText().toString().trim();
        if (TextUtils.isEmpty(recordPath) &&
                TextUtils.isEmpty(content)) {
            ToastUtil.showLongToast("录音文件和内容不能为空");
            return;
        }
        showDialog();
        getPresenter().uploadVoice(null, content, recordPath);
    }
}
