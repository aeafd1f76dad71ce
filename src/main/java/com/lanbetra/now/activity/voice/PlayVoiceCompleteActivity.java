/*
 * Shows a DayVoice's title and thinking content and lets the user share it. The item arrives
 * through the same "day_voice" extra that PlayVoiceActivity uses. Both the title-bar icon and the
 * share text open the same share screen.
 */
package com.lanbetra.now.activity.voice;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanbetra.now.R;
import com.lanbetra.now.activity.ShareActivity;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.bean.DayVoice;

public class PlayVoiceCompleteActivity extends MvpBaseActivity {

    @BindView(R.id.title_more_img)
    ImageView titleMoreImg;
    @BindView(R.id.voice_title_txt)
    TextView voiceTitleTxt;
    @BindView(R.id.voice_content_txt)
    TextView voiceContentTxt;


    private DayVoice dayVoice;

    public static void start(Activity activity, DayVoice dayVoice) {
        // A null or finishing activity cannot usefully start a new screen, so the call is ignored.
        if (activity == null || activity.isFinishing())
            return;
        Intent intent = new Intent(activity, PlayVoiceCompleteActivity.class);
        intent.putExtra("day_voice", dayVoice);
        activity.startActivity(intent);
    }


    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (hasExtra("day_voice"))
            dayVoice = (DayVoice) intent.getSerializableExtra("day_voice");
        // Without a DayVoice the screen closes, because initData and the share action read it
        // directly.
        if (dayVoice == null)
            finish();
    }

    @Override
    protected void initView() {
        // The title-bar icon is reused here as a share button.
        titleMoreImg.setImageResource(R.mipmap.share_black_img);
    }

    @Override
    protected void initData() {
        voiceTitleTxt.setText(dayVoice.getTitle());
        voiceContentTxt.setText(dayVoice.getThinking_content());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_voice_complete;
    }

    @OnClick({R.id.title_back_img, R.id.title_more_img, R.id.share_voice_txt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.title_more_img:
            // Both ids fall through to one share action with identical arguments.
            case R.id.share_voice_txt:
                ShareActivity.startWithWeb(
                        PlayVoiceCompleteActivity.this,
                        dayVoice.getShare_button_url(),
                        TextUtils.isEmpty(dayVoice.getShare_title()) ? "我正在收听每日问候" : dayVoice.getShare_title(),
                        TextUtils.isEmpty(dayVoice.getShare_description()) ? dayVoice.getThinking_content() : dayVoice.getShare_description(),
                        dayVoice.getThumb_url());
                break;
        }
    }
}
