/*
 * Shows and edits the logged-in user's profile: avatar, nickname, gender, age range, user id,
 * register time and phone binding. loadUser fetches on a worker thread and renders on the main
 * thread. Edits arrive through picker listeners, a nickname watcher, and results from
 * UImageActivity and UserInfoModifyActivity, and each one changes the shared user field. Most
 * result paths write the row immediately. onDestroy applies the pending nickname, saves the user,
 * refreshes the current user, syncs the profile to the server in the background and posts an
 * event.
 */
package com.lanbetra.now.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.commlibrary.base.DefaultExecutor;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.api.ApiClient;
import com.lanbetra.now.bean.User;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.util.PickerUtil;
import com.lanbetra.now.util.ToastUtil;
import com.lanbetra.now.view.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class UserInfoActivity extends MvpBaseActivity {
    ImageView titleBackImg;
    TextView titleText;
    CircleImageView avatarImg;
    EditText nicknameEdit;
    LinearLayout nicknameLayout;
    TextView sexText;
    LinearLayout sexLayout;
    TextView ageText;
    LinearLayout ageLayout;
    TextView bindPhoneTxt;
    TextView phoneTxt;
    LinearLayout bindPhoneLayout;
    TextView userIdText;
    TextView registerTimeText;

    private OptionsPickerView sexPicker;
    private OptionsPickerView agePicker;
    private ArrayList<String> ageOptions;
    private ArrayList<String> sexOptions;
    /**
     * Shared by every edit path; it stays null until showUser or onActivityResult sets it, and
     * onDestroy skips all saving while it is null.
     */
    private User user;
    /**
     * Latest text of the nickname field; it is applied to user only in onDestroy, not while the
     * user types.
     */
    private String pendingNickname;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {
        initViews();
    }

    @Override
    protected void initData() {
    }

    protected void initViews() {
        titleBackImg = (ImageView) findView(R.id.title_back_img);
        titleText = (TextView) findView(R.id.title_content_text);
        avatarImg = (CircleImageView) findView(R.id.user_avatar);
        nicknameEdit = (EditText) findView(R.id.user_nickname);
        nicknameLayout = (LinearLayout) findView(R.id.user_nickname_layout);
        sexText = (TextView) findView(R.id.user_sex);
        sexLayout = (LinearLayout) findView(R.id.user_sex_layout);
        ageText = (TextView) findView(R.id.user_age);
        ageLayout = (LinearLayout) findView(R.id.user_age_layout);
        bindPhoneTxt = (TextView) findView(R.id.bind_phone_txt);
        phoneTxt = (TextView) findView(R.id.phone_txt);
        bindPhoneLayout = (LinearLayout) findView(R.id.bind_phone_layout);
        userIdText = (TextView) findViewById(R.id.user_id);
        registerTimeText = (TextView) findView(R.id.register_time);
        titleText.setText(getString(R.string.user_info));
        agePicker = PickerUtil.createAgePicker(this, getString(R.string.select_age_title));
        ageOptions = PickerUtil.getAgeList();
        agePicker.setOnoptionsSelectListener(ageSelectListener);

        sexPicker = PickerUtil.createSexPicker(this, getString(R.string.select_sex_title));
        sexOptions = PickerUtil.getSexList();
        sexPicker.setOnoptionsSelectListener(sexSelectListener);

        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The setText call in showUser also fires this watcher, so pendingNickname starts
                // out equal to the loaded nickname.
                pendingNickname = editable.toString();
            }
        });
        loadUser();
    }

    private void loadUser() {
        // fetchUser runs on a new thread and saveUser runs on the main thread; when no logged-in
        // user is cached, nothing is emitted and the screen keeps its defaults.
        Observable
                .create((ObservableEmitter<Object> emitter) -> {
                    fetchUser(emitter);
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Object>) u -> {
                    saveUser((User) u);
                });
    }

    private static void fetchUser(ObservableEmitter<Object> emitter) throws Exception {
        // The return value of this server call is ignored; only the row queried afterwards from
        // the local user DAO is emitted.
        ApiClient.getInstance().getUserMeta();
        User cache = UserManager.getInstance().getUserDao().queryLoggedInUser();
        if (null != cache) {
            emitter.onNext(cache);
        }
        emitter.onComplete();
    }

    private void saveUser(User userNew) throws Exception {
        showUser(userNew);
        // The user is drawn first and then written back to the DAO through replace.
        UserManager.getInstance().getUserDao().replace(userNew);
    }

    private void showUser(User userParam) {
        // user is replaced even when the argument is null, and in that case nothing below is
        // drawn.
        user = userParam;
        if (null != user) {
            GlideUtils.loadImageWithPlaceholderAndError(this, user.getAvatar(), avatarImg, R.mipmap.icon_default_user_img, R.mipmap.icon_default_user_img);
            nicknameEdit.setText(user.getNickname());
            userIdText.setText(user.getR_01());
            // Only a value longer than ten characters is cut to its first ten, so a 19-character
            // value shows 10 characters; a shorter value leaves the field untouched.
            if (!TextUtils.isEmpty(user.getR_04()) && user.getR_04().length() > 10) {
                registerTimeText.setText(user.getR_04().substring(0, 10));
            }
            if (!TextUtils.isEmpty(user.getRange_age())) {
                ageText.setText(user.getRange_age());
            }
            if (!TextUtils.isEmpty(user.getGender())) {
                // Any gender value other than "male" is shown as female.
                sexText.setText(getString(user.getGender().equals("male") ? R.string.male : R.string.female));
            }
            // An R_02 value of "yes" switches the row to the change-binding text and shows the
            // masked phone number; any other value shows the bind text and hides the number.
            if (!TextUtils.isEmpty(user.getR_02()) && "yes".equals(user.getR_02())) {
                bindPhoneTxt.setText(getString(R.string.chang_bind_phone));
                phoneTxt.setVisibility(View.VISIBLE);
                // The middle four digits of an eleven-digit run are masked, so 13812345678 becomes
                // 138****5678; a username without such a run is shown unchanged.
                phoneTxt.setText(user.getUsername().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            } else {
                bindPhoneTxt.setText(getString(R.string.bind_phone_txt));
                phoneTxt.setVisibility(View.GONE);
            }
        }
    }

    OptionsPickerView.OnOptionsSelectListener ageSelectListener = new OptionsPickerView.OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int option2, int options3) {
            if (!ageOptions.get(options1).equals(ageText.getText())) {
                ToastUtil.showToast(getString(R.string.change_age_sucess));
            }
            ageText.setText(ageOptions.get(options1));
            // The picked age label is stored on user as it is and saved with the user in
            // onDestroy.
            user.setRange_age(ageOptions.get(options1));
        }
    };

    OptionsPickerView.OnOptionsSelectListener sexSelectListener = new OptionsPickerView.OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int option2, int options3) {
            if (!sexOptions.get(options1).equals(sexText.getText())) {
                ToastUtil.showToast(getString(R.string.change_sex_sucess));
            }
            sexText.setText(sexOptions.get(options1));
            // Option index 0 maps to "male" and every other index maps to "female", so sexOptions
            // must list the male entry first.
            if (options1 == 0) {
                user.setGender("male");
            } else {
                user.setGender("female");
            }
        }
    };

    @Override
    protected void onDestroy() {
        //退出页面时更新数据到数据库
        if (null != user) {
            // The edited nickname is applied when it is non-empty and differs from the stored one.
            if (!TextUtils.isEmpty(pendingNickname) && !pendingNickname.equals(user.getNickname())) {
                user.setNickname(pendingNickname);
            }
            // The row is rewritten even when nothing was changed.
            UserManager.getInstance().getUserDao().replace(user);
            // the current user that the profile-edited event's receivers read is the saved row
            UserManager.getInstance().refreshUser();
            // The server sync runs on an executor after the local save and reads nickname, avatar,
            // age range and gender from user; the last argument is passed as null.
            DefaultExecutor.execute(() -> {
                syncUserInfo();
            });
            // The event is posted right after the local save and refresh, without waiting for the
            // background sync to finish.
            EventBus.getDefault().post(new BaseEvent(1048595));
        }
        super.onDestroy();
    }

    private void syncUserInfo() {
        ApiClient.getInstance().updateUserMeta(user.getNickname(), user.getAvatar(), user.getRange_age(), user.getGender(), null);
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        switch (event.getType()) {
            // Event type 1048582 re-runs loadUser, which redraws the screen from the locally
            // cached row.
            case 1048582:
                loadUser();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Falls back to the current user when a result arrives before loadUser has delivered one.
        if (user == null) user = UserManager.getInstance().getCurrentUser();
        // Request 101 is the avatar request sent to UImageActivity, which returns the remote URL
        // and the local path of the picked file.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK && data != null) {
                String url = data.getStringExtra("image_url");
                if (!TextUtils.isEmpty(url)) {
                    String path = data.getStringExtra("image_path");
                    // The local path is drawn and broadcast at once, while the remote URL is the
                    // value stored on user.
                    GlideUtils.loadCircleAvatar(this, path, avatarImg);
                    broadcastAvatarUpdate(path);
                    user.setAvatar(url);
                    UserManager.getInstance().getUserDao().replace(user);
                }
            }
        } else if (requestCode == 3 && resultCode == 4) {
            ageText.setText(data.getStringExtra("data"));
            user.setRange_age(data.getStringExtra("data"));
            UserManager.getInstance().getUserDao().replace(user);
        } else if (requestCode == 1 && resultCode == 2) {
            sexText.setText(data.getStringExtra("data"));
            // The label is mapped back by comparing it with the localized male string; any other
            // label is stored as "female".
            user.setGender(getString(R.string.male).equals(data.getStringExtra("data")) ? "male" : "female");
            UserManager.getInstance().getUserDao().replace(user);
        }
    }

    private void broadcastAvatarUpdate(String path) {
        // Receivers get the local file path under the key "IMAGE_URL".
        Intent intent = new Intent("UPDATE_IMAGE");
        Bundle bundle = new Bundle();
        bundle.putString("IMAGE_URL", path);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    @OnClick({R.id.title_back_img, R.id.user_avatar, R.id.user_sex_layout, R.id.user_age_layout, R.id.bind_phone_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.user_avatar:
                startActivityForResult(new Intent(this, UImageActivity.class), 101);
                break;
            case R.id.user_sex_layout:
                Intent sexIntent = new Intent(this, UserInfoModifyActivity.class);
                sexIntent.putExtra("choose_info", "选择性别");
                startActivityForResult(sexIntent, 1);
                break;
            case R.id.user_age_layout:
                Intent ageIntent = new Intent(this, UserInfoModifyActivity.class);
                ageIntent.putExtra("choose_info", "选择年龄范围");
                startActivityForResult(ageIntent, 3);
                break;
            case R.id.bind_phone_layout:
                if (null != user) {
                    // Opens the phone-bind screen in change mode when R_02 is "yes" and in bind
                    // mode otherwise, matching the text showUser chose; nothing happens before a
                    // user is loaded.
                    PhoneBindActivity.start(this, "yes".equals(user.getR_02()) ? "verify_phone_change" : "verify_phone_bind", user.getUsername(), null, "", user.getNickname(), user.getAvatar());
                }
                break;
        }
    }
}
