/*
 * Shows one DayVoice's player screen. It takes the item from the launching intent and fills in the
 * title, date, cover image and an optional explanation row. It starts playback unless the shared
 * PlayerController already has this voice playing or paused. Progress and play state come back
 * from the controller through playerListener, which is registered in initView and removed in
 * onDestroy. The SeekBar sends a seek to the controller only when the user lets go. The share
 * icon, the record link and the explanation link each open another screen built from fields of the
 * same DayVoice.
 */
package com.lanbetra.now.activity.voice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanbetra.now.R;
import com.lanbetra.now.App;
import com.lanbetra.now.activity.ShareActivity;
import com.lanbetra.now.activity.WebViewActivity;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.bean.DayVoice;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.util.RandomUtil;
import com.lanbetra.now.util.TimeUtils;
import com.lanbetra.now.view.RoundImageView;
import com.lanbetra.now.view.dialog.LoginDialog;

public class PlayVoiceActivity extends MvpBaseActivity {


    @BindView(R.id.play_voice_duration_txt)
    TextView playVoiceDurationTxt;
    @BindView(R.id.play_audio_progress)
    SeekBar playAudioProgress;
    @BindView(R.id.play_voice_position_txt)
    TextView playVoicePositionTxt;
    @BindView(R.id.voice_play_img)
    ImageView voicePlayImg;
    @BindView(R.id.why_voice_lly)
    LinearLayout whyVoiceLly;
    @BindView(R.id.voice_time_txt)
    TextView voiceTimeTxt;
    @BindView(R.id.voice_title_txt)
    TextView voiceTitleTxt;
    @BindView(R.id.voice_des_img)
    RoundImageView voiceDesImg;

    /**
     * Set only from the intent extra. Views and click handlers read it without a null check;
     * handleIntent finishes the activity when it is null.
     */
    private DayVoice dayVoice;

    /**
     * The DayVoice is passed as a Serializable extra under "day_voice". handleIntent reads the same
     * key, so both must change together.
     */
    public static void start(Context context, DayVoice dayVoice) {
        Intent intent = new Intent(context, PlayVoiceActivity.class);
        intent.putExtra("day_voice", dayVoice);
        context.startActivity(intent);
    }


    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // A missing or null extra leaves dayVoice null, and the screen closes rather than showing
        // empty.
        if (hasExtra("day_voice"))
            dayVoice = (DayVoice) intent.getSerializableExtra("day_voice");
        if (dayVoice == null)
            finish();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_voice;
    }

    @Override
    protected void initView() {
        // The listener keeps receiving callbacks until onDestroy removes it.
        PlayerController.getInstance().addPlayerListener(playerListener);
        playAudioProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in milliseconds, so dividing by 1000 gives seconds for the label: a
                // thumb at 65000 passes 65 to formatTime. The fromUser check lets the label follow
                // the thumb while dragging, because updates from onProgress set the label
                // themselves.
                if (fromUser)
                    playVoicePositionTxt.setText(TimeUtils.formatTime(App.getContext(), seekBar.getProgress() / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens once, on release, with the millisecond progress, instead of on
                // every drag step.
                PlayerController.getInstance().seekTo(seekBar.getProgress());
            }
        });
    }


    @Override
    protected void initData() {
        voiceTimeTxt.setText(dayVoice.getPlay_date());
        voiceTitleTxt.setText(dayVoice.getTitle());
        // The explanation row is hidden when there is no detail text, because click_know_txt opens
        // that text in a web view.
        if (TextUtils.isEmpty(dayVoice.getWhy_everyday_listen_detail())) {
            whyVoiceLly.setVisibility(View.GONE);
        } else {
            whyVoiceLly.setVisibility(View.VISIBLE);
        }
        GlideUtils.loadImageWithPlaceholderAndError(
                PlayVoiceActivity.this,
                dayVoice.getBackground_url(),
                voiceDesImg,
                R.mipmap.icon_voice_tips_img,
                R.mipmap.icon_voice_tips_img);
        // There are three cases. If this voice is already playing, it keeps playing with the icon
        // selected. If it is paused, it stays paused with the icon unselected. In any other case,
        // including another voice being active, this voice starts and the icon stays unselected
        // until onPlayerStateChanged reports playback.
        if (PlayerController.getInstance().isCurrentTrackPlaying(dayVoice.getVoiceId())) {
            voicePlayImg.setSelected(true);
        } else if (PlayerController.getInstance().isCurrentTrackPaused(dayVoice.getVoiceId())) {
            voicePlayImg.setSelected(false);
        } else {
            PlayerController.getInstance().playVoice(dayVoice, true);
            voicePlayImg.setSelected(false);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without removal, the shared controller would keep calling this listener and touching the
        // views of a destroyed screen.
        PlayerController.getInstance().removePlayerListener(playerListener);
    }

    @OnClick({R.id.title_back_img, R.id.title_more_img, R.id.voice_add_txt, R.id.voice_play_img, R.id.click_know_txt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.title_more_img:
                ShareActivity.startWithWeb(
                        this,
                        dayVoice.getShare_button_url(),
                        TextUtils.isEmpty(dayVoice.getShare_title()) ? RandomUtil.randomNumberString(2000, 5000) + "正在收听的每日问候,邀你一起听见这个世界的温暖" : dayVoice.getShare_title(),
                        TextUtils.isEmpty(dayVoice.getShare_description()) ? dayVoice.getThinking_content() : dayVoice.getShare_description(),
                        dayVoice.getThumb_url());
                break;
            case R.id.voice_add_txt:
                if (UserManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(PlayVoiceActivity.this, VoiceRecordActivity.class));
                } else {
                    // Request code 10007 is matched in onActivityResult, which opens recording
                    // after a successful login.
                    LoginDialog.show(this, 10007);
                }
                break;
            case R.id.voice_play_img:
                // The icon is not changed here; it follows the controller's state through
                // onPlayerStateChanged.
                PlayerController.getInstance().playVoice(dayVoice, true);
                break;
            case R.id.click_know_txt:
                WebViewActivity.start(this, true, dayVoice.getWhy_everyday_listen_detail(), null, null);
                break;
            default:
                break;
        }
    }


    PlayerController.PlayerListener playerListener = new PlayerController.PlayerListener() {
        @Override
        public void onProgress(long bufferedPosition, long position, long duration) {
            playVoicePositionTxt.setText(TimeUtils.formatTime(App.getContext(), position / 1000));
            playVoiceDurationTxt.setText(TimeUtils.formatTime(App.getContext(), duration / 1000));
            // Max and progress both use milliseconds, the same unit onStopTrackingTouch passes to
            // seekTo.
            playAudioProgress.setMax((int) duration);
            playAudioProgress.setProgress((int) position);
        }

        @Override
        public void onPlayingChanged(boolean isLoading) {

        }


        @Override
        public void onCompleted() {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int state) {
            // Checking by voice id means the icon shows as not playing whenever the controller is
            // playing some other track.
            if (PlayerController.getInstance().isCurrentTrackPlaying(dayVoice.getVoiceId())) {
                voicePlayImg.setSelected(true);
            } else {
                voicePlayImg.setSelected(false);
            }
            // 4: playback ended
            if (4 == state) {
                // Returns the bar to the start; the position label keeps its last text until the
                // next onProgress.
                playAudioProgress.setProgress(0);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login for the 10007 request continues to recording; a cancelled login
        // does nothing.
        if ((requestCode == 10007) && resultCode == RESULT_OK) {
            startActivity(new Intent(PlayVoiceActivity.this, VoiceRecordActivity.class));
        }
    }
}
