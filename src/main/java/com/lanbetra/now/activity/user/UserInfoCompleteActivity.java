/*
 * Collects a nickname, avatar, age and sex to complete a user's profile, then logs the user in and
 * submits that profile. handleIntent fills the profile fields either from login extras or, for a
 * new registration, from a JSON record kept in SpUtil under the platform name, and initViews
 * prefills the form from whatever was found. Tapping next runs background task 1002 (login), and
 * its success in onPostExecute chains task 1004 (completeProfile), after which two events are
 * posted and the screen closes. A location client started in onCreate and stopped in onDestroy
 * saves the current city to SpUtil.
 */
package com.lanbetra.now.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.StatService;
import com.bigkoo.pickerview.OptionsPickerView;
import com.lanbetra.commlibrary.base.BackgroundRunner;
import com.lanbetra.commlibrary.base.BackgroundTask;
import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.bean.ReturnValue;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.util.Logger;
import com.lanbetra.now.util.PickerUtil;
import com.lanbetra.now.util.SpUtil;
import com.lanbetra.now.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class UserInfoCompleteActivity extends MvpBaseActivity implements View.OnClickListener, BDLocationListener {
    /**
     * Values of the "up_data_user_info" extra, choosing whether the profile fields come from login
     * credentials or from a stored registration record.
     */
    public static int TYPE_REGISTER = 1;
    public static int TYPE_LOGIN = 2;

    /**
     * Shared profile state: set by handleIntent, the form, the age picker and onActivityResult,
     * then read by userInfoTask; age stays null until the picker is used.
     */
    private String userId, password, nickname, age, headImageUrl, city, sex, registerPlatform;
    private TextView ageText;
    private EditText nickNameEdit;
    private LocationClient locationClient;
    //声明LocationClientOption对象
    private LocationClientOption locationOption = null;
    private RadioButton  maleRadio;
    private ImageView headImage;

    private OptionsPickerView agePicker;

    private ArrayList<String> ageList;
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (hasExtra("up_data_user_info")) {
            // Bundle.getInt falls back to TYPE_LOGIN if the stored value is not an int, so an
            // unexpected type takes the login path.
            int from = getIntent().getExtras().getInt("up_data_user_info", TYPE_LOGIN);
            if (from == TYPE_LOGIN) {
                userId = (String) getIntent().getExtras().get("username");
                password = (String) getIntent().getExtras().get("password");
            }else if (from == TYPE_REGISTER){
                registerPlatform = intent.getStringExtra("register_platform");
                try {
                    // registerPlatform is the SpUtil key of the record; each of userId, nickname,
                    // headimgurl, city and sex must be present, since getString throws
                    // JSONException on a missing key.
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(SpUtil.getInstance().getString(registerPlatform,""));
                    userId = jsonObject.getString("userId");
                    // The register path has no password of its own; task 1002 logs in with this
                    // same fixed string.
                    password = "<default-password>";
                    nickname = jsonObject.getString("nickname");
                    headImageUrl = jsonObject.getString("headimgurl");
                    city = jsonObject.getString("city");
                    sex = jsonObject.getString("sex");
                } catch (JSONException e) {
                    // On a parse error the screen closes, and any field after the failing key
                    // stays null.
                    finish();
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void initView() {
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLocation();
        // The picker's selected index is looked up in ageList, so both must come from PickerUtil's
        // same age list.
        agePicker = PickerUtil.createAgePicker(this,getString(R.string.select_age_title));
        ageList = PickerUtil.getAgeList();
        //设置监听器
        agePicker.setOnoptionsSelectListener(ageSelectListener);
    }

    protected void initViews() {
        findViewById(R.id.title_back_img).setOnClickListener(this);
        ((TextView)findViewById(R.id.title_content_text)).setText(R.string.update_user_info_title);
        findViewById(R.id.user_header_rrl).setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(this);
        ageText = (TextView) findViewById(R.id.age_txt);
        ageText.setOnClickListener(this);
        maleRadio = (RadioButton)findViewById(R.id.radio_male);
        nickNameEdit = (EditText) findViewById(R.id.nick_name_edit);
        headImage = (ImageView)findViewById(R.id.user_head_img);
        // Only non-empty values are prefilled, so on the login path, which sets no nickname,
        // avatar or sex, the layout defaults stay.
        if (!TextUtils.isEmpty(nickname)){
            nickNameEdit.setText(nickname);
        }
        if (!TextUtils.isEmpty(headImageUrl)){
            GlideUtils.loadCircleImage(this, headImageUrl, headImage);
        }
        if (!TextUtils.isEmpty(sex)){
            // Any sex value other than "male" unchecks the male button; at submit, sex is re-read
            // from this button.
            maleRadio.setChecked(sex.equals("male")?true:false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_userinfo;
    }

    @Override
    public void onClick(View v) {
        // Enter and exit trace calls bracket the switch; the break on an empty nickname still
        // reaches the exit call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.title_back_img:
                finish();
                break;
            case R.id.age_txt:
                agePicker.show();
                break;
            case R.id.user_header_rrl: //修改头像
                Intent intent = new Intent(this, UImageActivity.class);
                // Request code 101 is matched in onActivityResult to take the chosen avatar.
                startActivityForResult(intent, 101);
                break;
            case R.id.next_btn:
                // The form is read at submit time, overwriting any nickname and sex loaded from
                // the registration record.
                nickname = nickNameEdit.getText().toString().trim();
                sex = maleRadio.isChecked()?"male":"female";
                if (TextUtils.isEmpty(nickname)){
                    ToastUtil.showToast("昵称不能为空");
                    break;
                }
                showDialog(getString(R.string.login_ing));
                // Starts the chain: task 1002 logs in, and only a successful login leads to task
                // 1004.
                runTask(new BackgroundRunner(userInfoTask, 1002));
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
            // The URL is what completeProfile sends, while the local path only drives the preview.
            headImageUrl = data.getStringExtra("image_url");
            String imagePath = data.getStringExtra("image_path");
            if (!TextUtils.isEmpty(imagePath))
                GlideUtils.loadCircleAvatar(this,imagePath,headImage);
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        String locationCity = bdLocation.getCity();
        if(!TextUtils.isEmpty(locationCity)){
            // The city is stored under the key "ocation" and only when non-empty; the city field
            // sent with the profile is not changed here.
            SpUtil.getInstance().saveString("ocation", locationCity);
        }
    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {

    }

    /**
     * The null checks let repeated calls reuse one client and option object; this activity is
     * registered as the listener and receives each fix in onReceiveLocation.
     */
    private void initLocation() {
        if(locationClient ==null){
            locationClient = new LocationClient(this);
        }
        if (locationOption == null){
            locationOption = new LocationClientOption();
        }
        //可选，是否需要地址信息，默认为不需要，即参数为false
        //如果开发者需要获得当前点的地址信息，此处必须为true
        locationOption.setIsNeedAddress(true);
        //设置返回的定位结果坐标系
        locationOption.setCoorType("bd09ll");

        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        locationOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);

        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        locationOption.setScanSpan(5*60*1000);
        // Battery-saving mode, bd09ll coordinates and a scan span of 5*60*1000 = 300000 ms, so a
        // fix arrives about every five minutes until onDestroy stops the client.
        locationClient.setLocOption(locationOption);
        locationClient.registerLocationListener(this);
        locationClient.start();

    }

    /**
     * Holds the network calls keyed by the task code: 1002 logs in, 1004 submits the profile;
     * onPostExecute reads each result and decides the next step.
     */
    BackgroundTask<ReturnValue> userInfoTask = new BackgroundTask<ReturnValue>() {
        @Override
        public ReturnValue doInBackground(int what, Object... args) {
            switch (what){
                case 1002:
                    Logger.logWarn("UserInfoCompleteActivity", "=== 登录成功，开始获取我的信息 11==2=");
                    // Logs in with userId and the fixed password string; the second argument is
                    // passed as null.
                    ReturnValue returnVale = UserManager.getInstance().login(userId, null, "<default-password>");
                    return returnVale;
                case 1004:
                    //隐藏手机号中间四位
                    if (TextUtils.isEmpty(nickname))
                        nickname = "NOW_"+userId.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                    if (TextUtils.isEmpty(age)){
                        // With no age picked, the hint text of the age field is sent as the age.
                        age = ageText.getHint().toString();
                    }
                    return UserManager.getInstance().completeProfile(nickname, headImageUrl, age, sex, city);
            }
            // An unknown code yields null, which onPostExecute ignores.
            return null;
        }

        @Override
        public void onPostExecute(int what, ReturnValue returnValue) {
            // A null result or a closing activity skips all follow-up, including further tasks and
            // events.
            if (returnValue == null || isFinishing()) {
                return;
            }
            switch (what){
                case 1002:
                    runDelayed();
                    // After a failed login nothing more happens and the screen stays open.
                    if (returnValue.isSuccess()) {
                        showLoading();
                        runTask(new BackgroundRunner(userInfoTask,1004));
                    }
                    break;
                case 1004:
                    runDelayed();
                    // A failed profile update is only reported; the events are still posted and
                    // the screen still closes.
                    if (!returnValue.isSuccess()) {
                        ToastUtil.showToast(returnValue.getErrorMsg());
                        Logger.logVerboseArgs("UserInfoCompleteActivity", "=== 错误代码:%s, MSG:%s", returnValue.getErrorCode(), returnValue.getErrorMsg());
                    }
                    EventBus.getDefault().post(new BaseEvent(1048582));
                    EventBus.getDefault().post(new BaseEvent(1048592));
                    finish();
                    break;
            }
        }
    };

    /**
     * Only the first wheel's index is used, as a position into ageList; the other two are ignored.
     */
    OptionsPickerView.OnOptionsSelectListener ageSelectListener = new OptionsPickerView.OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int option1, int option2, int options3) {
            //返回的分别是三个级别的选中位置
            age = ageList.get(option1);
            Logger.logWarn("UserInfoCompleteActivity","====="+"userAge"+"========="+age);
            if (!TextUtils.isEmpty(age))
            ageText.setText(age);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // StatService resume and pause calls are paired for page statistics.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onRetry() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed before the client stops, so no fix reaches this activity after
        // it is destroyed.
        locationClient.unRegisterLocationListener(this);
        locationClient.stop();
    }

}
