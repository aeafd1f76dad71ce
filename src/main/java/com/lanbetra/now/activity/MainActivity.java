package com.lanbetra.now.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;

import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.activity.plan.PlanQuestionActivity;
import com.lanbetra.now.activity.plan.PlanStartActivity;
import com.lanbetra.now.adapter.FragmentPagerAdapter;
import com.lanbetra.now.bean.ReadPoint;
import com.lanbetra.now.bean.TabBean;
import com.lanbetra.now.bean.TabHostBean;
import com.lanbetra.now.floatplayer.FloatPlayerController;
import com.lanbetra.now.fragment.FoundHomeFragment;
import com.lanbetra.now.fragment.MeditationFragment;
import com.lanbetra.now.fragment.MineFragment;
import com.lanbetra.now.fragment.PractiseNewFragment;
import com.lanbetra.now.fragment.RadioChatFragment;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.mvp_contract.MainContract;
import com.lanbetra.now.mvp_presenter.MainPresenter;
import com.lanbetra.now.service.ActivityLauncher;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.util.AppUtil;
import com.lanbetra.now.util.SpUtil;
import com.lanbetra.now.util.ToastUtil;
import com.lanbetra.now.view.CustomTabLayout;
import com.lanbetra.now.view.NoScrollViewPager;
import com.lanbetra.now.view.dialog.CloseExceptionDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Main screen with five tabs in a pager. The TAB_ indices must match the order of fragments,
 * tabTitles, tabIcons and tabSelectedIcons.
 */
@CreatePresenter(presenter = {MainPresenter.class})
public class MainActivity extends MvpBaseActivity<MainPresenter> implements MainContract.IMainView {
    public static int TAB_PRACTICE = 0;
    public static int TAB_TALK = 1;
    public static int TAB_MEDITATION = 2;
    public static int TAB_EXPLORE = 3;
    public static int TAB_USER_CENTER = 4;

    // Each point id is -1 when that tab has no pending unread point. They are static, so they
    // outlive this instance.
    public static int userCenterPointId = -1;
    private static int practicePointId = -1;
    private static int talkPointId = -1;
    private static int meditationPointId = -1;
    private static int explorePointId = -1;
    // This class only adds to this list. Explore points pile up here instead of being tracked as a
    // single id.
    public static List<ReadPoint> exploreReadPoints = new ArrayList<>();

    public FloatPlayerController gestureListener;
    public GestureDetector gestureDetector;
    private ConstraintLayout floatLayout;
    //page
    private List<Fragment> fragments = new ArrayList<>();
    private NoScrollViewPager viewPager;
    private PractiseNewFragment practiseFragment;
    private RadioChatFragment talkFragment;
    private MeditationFragment meditationFragment;
    private FoundHomeFragment exploreFragment;

    private MineFragment mineFragment;
    // Tab
    private String[] tabTitles = {"首页", "畅谈", "冥想", "探索", "我的"};
    private int tabIcons[] = {R.mipmap.icon_tab_practice_default, R.mipmap.icon_tab_chat_normal, R.mipmap.icon_tab_meditation_default, R.mipmap.icon_tab_found_default, R.mipmap.icon_tab_mine_default};
    private int tabSelectedIcons[] = {R.mipmap.icon_tab_practice_selected, R.mipmap.icon_tab_chat_select, R.mipmap.icon_tab_meditation_selected, R.mipmap.icon_tab_found_selected, R.mipmap.icon_tab_mine_selected};
    private ArrayList<TabBean> tabBeans = new ArrayList<>();
    // Static so switchTab can reach the tab bar without an instance. It holds the tab bar of the
    // most recently laid-out MainActivity.
    private static CustomTabLayout tabLayout;
    private int currentTab = TAB_PRACTICE;

    // Starting at -1 puts the first back press outside the 3000 ms window, so it always shows the
    // toast.
    private long lastBackPressTime = -1L;
    private boolean startPlan = false;
    private FragmentPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityLauncher.register(this);
        PlayerController.getInstance().bindPlayService();
    }


    @Override
    protected void initView() {
        setupPagesAndTabs();
    }

    // 处理各启动方式的Intent
    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if(hasIntentExtra("tab_position"))
            currentTab = intent.getIntExtra("tab_position",TAB_PRACTICE);
        if(hasIntentExtra("start_plan"))
            startPlan = intent.getBooleanExtra("start_plan",false);

        if(startPlan) {
            Intent intent2 = new Intent(this, PlanQuestionActivity.class);
            startActivity(intent2);
        } else {
            // 是否开启计划引导
            if(SpUtil.getInstance().getBoolean("main_start_plan",true)) {
                Intent intent2 = new Intent(this, PlanStartActivity.class);
                startActivity(intent2);
            }
        }
    }

    @Override
    protected void initData() {
        getPresenter().loadTabs();
        SpUtil.getInstance().saveBoolean("is_entered",true);
        getPresenter().loadReadPoints(null,null,null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (hasIntentExtra("tab_position")){
            currentTab = getIntent().getIntExtra("tab_position",TAB_PRACTICE);
        } else {
            currentTab = TAB_PRACTICE;
        }
        selectTab(currentTab);
    }

    // Fragments are added in TAB_ order. Icon URLs start as null until showTabs replaces the
    // TabBeans.
    protected void setupPagesAndTabs(){
        floatLayout = findViewById(R.id.floatLayout);
        viewPager = findView(R.id.main_viewpager);
        tabLayout = findView(R.id.tab_layout);

        // 页面
        practiseFragment = new PractiseNewFragment();
        talkFragment = new RadioChatFragment();
        meditationFragment = new MeditationFragment();
        exploreFragment = new FoundHomeFragment();
        mineFragment = new MineFragment();

        fragments.add(practiseFragment);
        fragments.add(talkFragment);
        fragments.add(meditationFragment);
        fragments.add(exploreFragment);
        fragments.add(mineFragment);

        for (int i = 0; i < tabTitles.length; i++) {
            tabBeans.add(new TabBean(tabTitles[i], getResources().getColor(R.color.black), getResources().getColor(R.color.main_color), tabIcons[i], tabSelectedIcons[i],null,null));
        }
        // Keeps all five pages alive, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(fragments.size());

        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments, Arrays.asList(tabTitles));
        viewPager.setAdapter(pagerAdapter);
        // Clearing first keeps a repeated setup from stacking listeners.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                // Keeps the tab bar in step when the pager changes page.
                tabLayout.setCurrentTab(position);
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setTabDate(tabBeans);
        tabLayout.setListener(new CustomTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The red point is cleared and its id reported only once, then reset to -1 so
                // reselecting does not report again. The explore and user-centre branches do
                // nothing here.
                viewPager.setCurrentItem(position);
                if(position == TAB_PRACTICE && practicePointId != -1) {
                    tabLayout.showRedPoint(position,false);
                    getPresenter().saveTabIndex(practicePointId);
                    practicePointId = -1;
                } else if(position == TAB_TALK && talkPointId != -1) {
                    tabLayout.showRedPoint(position,false);
                    getPresenter().saveTabIndex(talkPointId);
                    talkPointId = -1;
                } else if(position == TAB_MEDITATION && meditationPointId != -1) {
                    tabLayout.showRedPoint(position,false);
                    getPresenter().saveTabIndex(meditationPointId);
                    meditationPointId = -1;
                } else if(position == TAB_EXPLORE && explorePointId != -1) {
                    // 探索界面刷点
                }  else if(position == TAB_USER_CENTER && userCenterPointId != -1) {
                    // 个人中心 刷点
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // This must come after the adapter and tab data are set, or there is nothing to select.
        selectTab(currentTab);
        initGesture();

        //为了检测到关闭时的异常，给出提示
        if(!AppUtil.check(this)){
            if(SpUtil.getInstance().getBoolean("close_app_exception",false)) {
                CloseExceptionDialog dialog = new CloseExceptionDialog();
                dialog.show(MainActivity.this);
            }
        }
    }
    private void initGesture() {
        // floatLayout must already be found. setupPagesAndTabs does that before calling this.
        gestureListener = new FloatPlayerController(this, floatLayout);
        gestureDetector = new GestureDetector(this, gestureListener);
    }

    // Moves the pager and the tab bar together. index must be 0..4.
    public void selectTab(int index) {
        viewPager.setCurrentItem(index);
        tabLayout.setCurrentTab(index);
    }
    @Override
    public void showTabs(List<TabHostBean> hostBeans) {
        if(hostBeans == null)
            return;
        if(tabBeans != null) {
            tabBeans.clear();
        }
        for (int i = 0; i < hostBeans.size(); i++) {
            tabBeans.add(new TabBean(hostBeans.get(i).getTitle(),  getResources().getColor(R.color.black), getResources().getColor(R.color.main_color), tabIcons[i], tabSelectedIcons[i],hostBeans.get(i).getIconUrl(),hostBeans.get(i).getIconSelectUrl()));
        }
        tabLayout.setTabDate(tabBeans);
    }

    @Override
    public void showReadPoints(List<ReadPoint> readPoints) {
        if (readPoints == null) {
            return;
        }
        for (ReadPoint readPoint : readPoints) {
            if("practice".equals(readPoint.getTab_bar())) {
                tabLayout.showRedPoint(TAB_PRACTICE,true);
                practicePointId = readPoint.getId();
            } else if("talk_about".equals(readPoint.getTab_bar())) {
                tabLayout.showRedPoint(TAB_TALK,true);
                talkPointId = readPoint.getId();
            } else if("meditation".equals(readPoint.getTab_bar())) {
                tabLayout.showRedPoint(TAB_MEDITATION,true);
                meditationPointId = readPoint.getId();
            } else if("explore".equals(readPoint.getTab_bar())) {
                tabLayout.showRedPoint(TAB_EXPLORE,true);
                exploreReadPoints.add(readPoint);
            } else if("user_center".equals(readPoint.getTab_bar())) {
                tabLayout.showRedPoint(TAB_USER_CENTER,true);
                userCenterPointId = readPoint.getId();
            }
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // gestureListener is null until initGesture has run.
        if(gestureListener != null)
            gestureListener.refresh();
    }

    @Override
    public void onBackPressed() {
        if(System.currentTimeMillis() - lastBackPressTime < 3000) {
            if(PlayerController.getInstance().isPlaying()) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            } else {

                SpUtil.getInstance().remove2("diary");
                App.getInstance().exitApp((Context) this);
            }
        } else {
            if(PlayerController.getInstance().isPlaying()) {
                ToastUtil.showBottomToastRes(R.string.string_click_oncemore_home);
            } else {
                ToastUtil.showBottomToast(getResources().getString(R.string.finish_massege));
            }
            lastBackPressTime = System.currentTimeMillis();
        }
    }


    @Override
    protected void onDestroy() {
        //正常退出置为false表示
        SpUtil.getInstance().saveBoolean("close_app_exception",false);

        PlayerController.getInstance().release();
        if(gestureListener != null)
            gestureListener.unregisterListener();
        if (viewPager != null){
            viewPager.clearOnPageChangeListeners();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This proceeds only for request code 9 with RESULT_OK, and then only if the user is
        // logged in.
        if (requestCode == 9 && resultCode == RESULT_OK) {
            // 登录成功有下一步 处理
            if (UserManager.getInstance().isLoggedIn()) {
                Intent intent2 = new Intent(this, PracticeProcessActivity.class);
                startActivity(intent2);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Only hides the red point on that tab; the selected tab is unchanged. Does nothing before a
    // MainActivity has been laid out.
    public static void switchTab(int index) {
        if(tabLayout != null)
            tabLayout.showRedPoint(index,false);
    }

}
