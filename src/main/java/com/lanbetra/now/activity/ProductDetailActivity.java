/*
 * Shows one course as a product page: a header with title, cover, tag and buy button, three tabs
 * (detail, list, comments) in a ViewPager, a floating player, and a toolbar with collect and share
 * actions. The course id comes from the launch intent. A cached course is drawn first, and
 * initData then replaces it with the server's CourseDetail and passes that data to the detail and
 * list fragments. As the app bar collapses, the toolbar and tab strip switch between a transparent
 * and a white style, and onPrepareOptionsMenu picks matching icons. Bus events, login results and
 * a share marker kept in shared preferences lead back into the fragments, the collect request and
 * a comment submission.
 */
package com.lanbetra.now.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.coorchice.library.SuperTextView;
import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.adapter.FragmentPagerAdapter;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.CourseDetail;
import com.lanbetra.now.common.ApiConstants;
import com.lanbetra.now.floatplayer.FloatPlayerController;
import com.lanbetra.now.fragment.CourseCommentFragment;
import com.lanbetra.now.fragment.CourseDetailFragment;
import com.lanbetra.now.fragment.CourseTrackFragment;
import com.lanbetra.now.manager.ApiRequests;
import com.lanbetra.now.manager.CollectRepository;
import com.lanbetra.now.manager.CourseRepository;
import com.lanbetra.now.manager.OrderManager;
import com.lanbetra.now.manager.TrackManager;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.net.ApiCallback2;
import com.lanbetra.now.pay.DialogHelper;
import com.lanbetra.now.util.ActivityUtils;
import com.lanbetra.now.util.SpUtil;
import com.lanbetra.now.util.ToastUtil;
import com.lanbetra.now.view.dialog.LoginDialog;
import com.lanbetra.now.view.dialog.RelatedProductsDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 商品详情页
 */
@NBSInstrumented
public class ProductDetailActivity extends MvpBaseActivity implements View.OnClickListener {

    /**
     * Key and value of the share marker: the share action writes it before opening the share
     * screen, and the matching bus event checks it and clears it, so one share leads to one
     * submission.
     */
    private static final String SHARE_FROM = "share_from";
    private static final String SHARE_FROM_PRODUCT = "ProductDetailActivity";

    /**
     * The toolbar, its centred title and the tab container change style together in
     * onAppBarOffset.
     */
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private RelativeLayout tabContainer;

    private SuperTextView productImage;
    private TextView productName;
    private ImageView productTag;
    private TextView productContent;
    private TextView listenCount;
    private RelativeLayout detailLayout;
    private TextView buyButton;
    private AppBarLayout appBarLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout commentBottomLayout;
    private LinearLayout floatPlayerLayout;
    private TextView commentText;
    private TextView recommendText;

    /**
     * Filled only by a successful initData, and kept so the detail fragment can be given it.
     */
    private CourseDetail courseDetail;
    /**
     * Public and read by the click, menu and page listeners. It may be null, so every reader
     * outside refreshCourseInfo checks it first, and refreshCourseInfo returns early on null.
     */
    public Course course;
    public int catId;

    //课程详情fragment
    private CourseDetailFragment detailFragment;
    //课程进度fragment
    private CourseTrackFragment trackFragment;
    //课程评论fragment
    private CourseCommentFragment commentFragment;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Fragments in tab order. Positions 0, 1 and 2 match tabTitles and the page indices that
     * onPageSelected tests.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String[] tabTitles = {"详情", "列表", "评论"};

    /**
     * True while the app bar is almost fully collapsed. onPrepareOptionsMenu reads it to choose
     * dark or light icons and the bar style.
     */
    private boolean isToolbarOpaque = false;//toolbar是否为白色不透明样式
    /**
     * Set while the collapse offset is in the middle band. A style switch happens only when the
     * previous callback was in that band, so the same style is not applied again on every pixel of
     * scrolling.
     */
    private boolean isHalfScrolled = false;//滚动到中间区域
    /**
     * Marks that the login prompt came from the collect action. onActivityResult then collects
     * after login, and the buy button clears it so a login started from buying does not collect.
     */
    private boolean isCollectClicked = false;

    /**
     * Weak self reference, used as the context for Glide, the share screen and the dialogs.
     */
    private WeakReference<ProductDetailActivity> activityRef;
    public FloatPlayerController floatPlayer;
    public GestureDetector gestureDetector;
    /**
     * Copied from the course in refreshCourseInfo and shown in the toolbar only when it turns
     * opaque.
     */
    private String courseTitle;

    /**
     * 启动商品详情页
     */
    public static void start(Context context, int catId) {
        // FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an Activity, for
        // example the application context.
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("cat_id", catId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setupViews();
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            catId = intent.getIntExtra("cat_id", 0);
            // A missing extra gives catId 0. The cached course may be null until initData
            // succeeds.
            course = CourseRepository.getInstance().getCourseStore().queryById(catId);
        } else {
            ToastUtil.showToast(getString(R.string.intent_error));
            finish();
        }
    }

    @Override
    protected void initData() {
        // On success the fields are replaced and both fragments and the header are refreshed.
        // Nothing happens on error, so the cached course, if any, stays on screen.
        CourseRepository.getInstance().fetchCourseDetail(catId, new ApiCallback2<CourseDetail>() {
            @Override
            public void onSuccess(CourseDetail result) {
                // Fragments are updated only if setupViews has already created them. Otherwise
                // they get their data later from their own construction with catId.
                if (result != null) {
                    course = result.getCourse();
                    courseDetail = result;
                    if (detailFragment != null) {
                        detailFragment.setCourseDetail(courseDetail);
                    }
                    if (trackFragment != null) {
                        trackFragment.setCourse(course);
                    }
                    // Redraws the header, tag, buy text and start tab from the fresh course.
                    refreshCourseInfo();
                }
            }

            @Override
            public void onError(String header) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_details;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The comment draft is read again on each resume, since the shared app value can change
        // while this screen is in the background.
        if (commentText != null) {
            commentText.setText(App.getInstance().commentDraft);
        }

        if (floatPlayer != null) {
            floatPlayer.refresh();
        }
    }

    protected void setupViews() {
        // Created before any Glide load or dialog needs it, since refreshCourseInfo below already
        // uses it.
        activityRef = new WeakReference<ProductDetailActivity>(this);

        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_center_title_tv);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back_img);
        // Back navigation just closes the screen. The icon is swapped later by onAppBarOffset.
        toolbar.setNavigationOnClickListener(v -> onBackClick(v));
        toolbar.setOnMenuItemClickListener(menuItemClickListener);
        recommendText = findViewById(R.id.recommend_outfit_txt);
        recommendText.setOnClickListener(this);

        tabContainer = findViewById(R.id.tab_rrl);

        appBarLayout = findViewById(R.id.app_bar_layout);
        productImage = findViewById(R.id.product_super_img);
        productName = (TextView) findView(R.id.product_name_txt);
        productTag = (ImageView) findView(R.id.product_tag_txt);
        productContent = (TextView) findView(R.id.product_content);
        listenCount = (TextView) findView(R.id.product_listen_count);
        detailLayout = (RelativeLayout) findView(R.id.product_detail_rll);
        buyButton = (TextView) findView(R.id.product_bug_txt);
        buyButton.setOnClickListener(this);
        tabLayout = findViewById(R.id.course_tab);
        viewPager = findViewById(R.id.course_viewpager);
        commentBottomLayout = (LinearLayout) findView(R.id.comment_bottom_lly);
        // Hidden at first. Only onPageSelected shows it, on the comments page and when the course
        // allows commenting.
        commentBottomLayout.setVisibility(View.GONE);
        floatPlayerLayout = findViewById(R.id.float_player_lly);
        commentBottomLayout.setOnClickListener(this);
        commentText = (TextView) findView(R.id.comment_txt);

        //整合信息
        if (course != null) {
            // Shows the cached course from handleIntent at once; initData replaces it when the
            // server answers.
            refreshCourseInfo();
        }
        // Restores a comment draft kept on the App instance so the bottom bar shows text typed
        // earlier.
        if (!TextUtils.isEmpty(App.getInstance().commentDraft)) {
            commentText.setText(App.getInstance().commentDraft);
        }
        //悬浮播放器
        initFloatPlayer();

        // Each fragment is built with the same catId, so it loads its own part of the course
        // independently of initData.
        detailFragment = new CourseDetailFragment(catId);
        fragments.add(detailFragment);
        trackFragment = new CourseTrackFragment(catId);
        fragments.add(trackFragment);
        commentFragment = new CourseCommentFragment(catId);
        fragments.add(commentFragment);
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments, Arrays.asList(tabTitles));
        viewPager.setAdapter(pagerAdapter);
        // refreshCourseInfo above runs before the adapter is attached, so the starting tab is
        // chosen again here with the same rule: a "teacher_course" opens on the detail tab (0),
        // and any other type opens on the list tab (1).
        if (course != null) {
            viewPager.setCurrentItem("teacher_course".equals(course.getType()) ? 0 : 1);
        }
        tabLayout.setupWithViewPager(viewPager);

        // Custom views must be in place before updateTabStyle, which reads tab.getCustomView(), so
        // this loop comes before the first style call.
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(createTabView(i));
            }
        }
        // Styles the tab selected at this point, which is the one chosen by setCurrentItem above.
        updateTabStyle(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()), true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // A limit equal to the page count keeps all three fragments alive, so the references held
        // for initData and the event handlers stay attached.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page handler is wrapped in trace enter/exit calls. The early return calls
                // exit as well, so each enter is paired with an exit.
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                if (course == null) {
                    NBSEventTraceEngine.onPageSelectedExit();
                    return;
                }

                // The list and detail pages never show the comment bar.
                if (position == 1 || position == 0) {
                    commentBottomLayout.setVisibility(View.GONE);
                } else if (position == 2) {
                    // On the comments page a "teacher_course" needs a purchase or a free course. A
                    // "course" also admits members, so the bar is hidden only when the user is not
                    // a member, has not bought it and it is not free. Other types leave the bar as
                    // it was.
                    if ("teacher_course".equals(course.getType())) {
                        if (OrderManager.getInstance().isCourseBought(course.getId()) || course.isFreeCourse()) {
                            commentBottomLayout.setVisibility(View.VISIBLE);
                        } else {
                            commentBottomLayout.setVisibility(View.GONE);
                        }
                    } else if ("course".equals(course.getType())) {
                        if (!UserManager.getInstance().isMember() && !OrderManager.getInstance().isCourseBought(course.getId()) && !course.isFreeCourse()) {
                            commentBottomLayout.setVisibility(View.GONE);
                        } else {
                            commentBottomLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Every collapse offset goes to onAppBarOffset, which turns the toolbar style on or off.
        appBarLayout.addOnOffsetChangedListener((layout, i) -> onAppBarOffset(layout, i));
    }


    private void onBackClick(View v) {
        finish();
    }

    private void onAppBarOffset(AppBarLayout layout, int i) {
        // The offset is negative while collapsing, so its absolute value is measured against the
        // total range. For a range of 300, showLimit is 270 and half is 30. For 305, integer
        // division gives 274 and 30.
        int offset = Math.abs(i);
        int scrollRange = layout.getTotalScrollRange();
        int showLimit = scrollRange * 9 / 10;
        int half = scrollRange * 1 / 10;

        // Nearly collapsed: switch to the white style with the title and dark back icon, but only
        // when arriving from the middle band.
        if (offset > showLimit) {
            if (isHalfScrolled) {
                tabContainer.setBackground(getResources().getDrawable(R.drawable.shape_normal_white));
                toolbar.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                toolbarTitle.setText(courseTitle);
                toolbar.setNavigationIcon(R.mipmap.icon_back);

                // Makes the system call onPrepareOptionsMenu again, which reads isToolbarOpaque,
                // so the flag it reads must be set in this same step.
                invalidateOptionsMenu();
                isToolbarOpaque = true;
            }
            isHalfScrolled = false;
        } else if (offset > half && offset <= showLimit) {
            isHalfScrolled = true;
        } else {
            // Near the top: go back to the transparent style with rounded tab background, no title
            // and light back icon.
            if (isHalfScrolled) {
                tabContainer.setBackground(getResources().getDrawable(R.drawable.shape_top_circle_bg));
                toolbarTitle.setText("");
                toolbar.setBackgroundColor(getResources().getColor(R.color.color_00000000));
                toolbar.setNavigationIcon(R.mipmap.back_img);

                invalidateOptionsMenu();
                isToolbarOpaque = false;
            }
            isHalfScrolled = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_production_details, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Icons are chosen by bar style and by the course's collect flag. A collected course shows
        // the yellow icon on both styles, and a null course counts as not collected.
        if (isToolbarOpaque) {
            menu.findItem(R.id.action_share).setIcon(R.mipmap.share_black_img);
            if (course != null && course.isIs_collect()) {
                menu.findItem(R.id.action_collect).setIcon(R.mipmap.icon_collect_select_yellow);
            } else {
                menu.findItem(R.id.action_collect).setIcon(R.mipmap.icon_collect_black);
            }
            // Also sets the status bar appearance, through an app helper, to match the white or
            // transparent toolbar.
            ActivityUtils.applyOpaqueBarStyle(this);
        } else {
            menu.findItem(R.id.action_share).setIcon(R.mipmap.share_img);
            if (course != null && course.isIs_collect()) {
                menu.findItem(R.id.action_collect).setIcon(R.mipmap.icon_collect_select_yellow);
            } else {
                menu.findItem(R.id.action_collect).setIcon(R.mipmap.icon_collect_default);
            }
            ActivityUtils.applyTranslucentBarStyle(this);
}

        return super.onPrepareOptionsMenu(menu);
    }

    private Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Both cases return true, marking the item as handled.
            switch (item.getItemId()) {
                case R.id.action_collect:
                    // Set before the login check so a later login result in onActivityResult can
                    // finish the collect.
                    isCollectClicked = true;
                    if (UserManager.getInstance().isLoggedIn()) {
                        collectCourse();
                    } else {
                        if (isCollectClicked) {
                            LoginDialog.show(ProductDetailActivity.this, 5);
                        } else {
                            LoginDialog.show(ProductDetailActivity.this, 6);
                        }
                    }
                    break;
                case R.id.action_share:
                    // Stores the marker even when course is null and nothing is shared.
                    SpUtil.getInstance().setString(SHARE_FROM, SHARE_FROM_PRODUCT);
                    if (course != null) {
                        // An empty share title falls back to the "listening" string followed by
                        // the course title. An empty share description falls back to the subtitle.
                        ShareActivity.startWithWeb(
                                activityRef.get(),
                                course.getShare_button_url(),
                                TextUtils.isEmpty(course.getShare_title()) == true ? getString(R.string.string_is_listenning) + course.getTitle() : course.getShare_title(),
                                TextUtils.isEmpty(course.getShare_description()) == true ? course.getSubtitle_new() : course.getShare_description(),
                                course.getThumb_img());
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    private void initFloatPlayer() {
        // The controller is bound to the layout reserved for the floating player and also serves
        // as the gesture listener, so touch gestures it receives reach the player.
        floatPlayer = new FloatPlayerController(this, floatPlayerLayout);
        gestureDetector = new GestureDetector(this, floatPlayer);
    }

    /**
     * Redraws the header from course. This is safe to call more than once, and it is called from
     * setupViews, initData and course-related bus events. The course type picks one of two
     * branches. Types that match neither get only the title, counts, subtitle and cover.
     */
    private void refreshCourseInfo() {
        if (course == null) {
            return;
        }

        // The related-products entry is shown only when the list is non-null and non-empty.
        if (course.getRelated_products() != null && course.getRelated_products().size() > 0) {
            recommendText.setVisibility(View.VISIBLE);
        } else {
            recommendText.setVisibility(View.GONE);
        }

        courseTitle = course.getTitle();
        productName.setText(course.getTitle());
        if ("teacher_course".equals(course.getType())) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }

        // Shows lessons and practice count, e.g. 12 lessons and 340 learners give "12课时·340人练习".
        listenCount.setText(course.getSmall_num() + "课时·" + course.getPracticeCount() + "人练习");//课时数·练习人数
        productContent.setText(course.getSubtitle_new());
        productImage.setUrlImage(course.getThumb_img(), true);
        if (course.isTeacherCourse()) {
            // Skipped while finishing, so no image load starts for a closing screen.
            if (!isFinishing()) {
                // Blurs the title image with radius 25 and sampling 3, then draws it as the header
                // background through a ViewTarget on detailLayout rather than an ImageView.
                Glide.with(activityRef.get())
                        .load(course.getTitle_img_new())
                        .placeholder(R.mipmap.icon_play_audio_default_bg)
                        .error(R.mipmap.icon_play_audio_default_bg)
                        .crossFade()
                        .bitmapTransform(new Transformation[]{new BlurTransformation(context, 25, 3)})
                        .into(new ViewTarget<View, GlideDrawable>(detailLayout) {
                            @Override
                            public void onResourceReady(GlideDrawable bitmap, GlideAnimation<? super GlideDrawable> transition) {
                                view.setBackground(bitmap.getCurrent());
                            }
                        });
            }

            //是否购买,是否免费
            if (OrderManager.getInstance().isCourseBought(course.getId()) || course.isFreeCourse()) {
                buyButton.setVisibility(View.GONE);
                productTag.setVisibility(View.VISIBLE);
                productTag.setImageResource(R.mipmap.icon_has_buy_img);
            } else {
                buyButton.setVisibility(View.VISIBLE);
                productTag.setVisibility(View.VISIBLE);
                productTag.setImageResource(R.mipmap.icon_jp_img);

                buyButton.setVisibility(View.VISIBLE);

                // Members see the member price. Others see the discount price or the full price,
                // plus the saving over the member price. For example, a discount price of 99 and a
                // member price of 79 show a saving of 20.
                if (UserManager.getInstance().isMember()) {//是否是会员
                    buyButton.setText("￥" + course.getVip_price() + "立即报名");
                } else {
                    //是否有特价
                    if (course.hasDiscount()) {
                        buyButton.setText("￥" + course.getDiscount_price() + "立即报名（会员立减￥" + (course.getDiscount_price() - course.getVip_price()) + ")");
                    } else {
                        buyButton.setText("￥" + course.getPrice() + "立即报名（会员立减￥" + (course.getPrice() - course.getVip_price()) + ")");
                    }
                }
            }
        } else if (course.isCourse()) {
            // For this type the tag depends on purchase, then on type_new: "vip" or "time_free"
            // show their tags, and anything else hides the tag.
            if (OrderManager.getInstance().isCourseBought(course.getId())) {//是否购买
                buyButton.setVisibility(View.GONE);
                productTag.setVisibility(View.VISIBLE);
                productTag.setImageResource(R.mipmap.icon_has_buy_img);
            } else {
                if ("vip".equals(course.getType_new())) {//会员课程标签
                    buyButton.setVisibility(View.VISIBLE);
                    productTag.setVisibility(View.VISIBLE);
                    productTag.setImageResource(R.mipmap.icon_course_vip_middle);
                } else if ("time_free".equals(course.getType_new())) {//限时免费标签
                    productTag.setVisibility(View.VISIBLE);
                    productTag.setImageResource(R.mipmap.icon_time_free);
                } else {
                    productTag.setVisibility(View.GONE);
                }
            }
            if (!isFinishing()) {
                // Same header background as above, but with the lightest blur (radius 1, sampling
                // 1) on the body image.
                Glide.with(activityRef.get())
                        .load(course.getBody_img_new())
                        .placeholder(R.mipmap.icon_play_audio_default_bg)
                        .error(R.mipmap.icon_play_audio_default_bg)
                        .crossFade()
                        .bitmapTransform(new Transformation[]{new BlurTransformation(context, 1, 1)})
                        .into(new ViewTarget<View, GlideDrawable>(detailLayout) {
                            @Override
                            public void onResourceReady(GlideDrawable bitmap, GlideAnimation<? super GlideDrawable> transition) {
                                view.setBackground(bitmap.getCurrent());
                            }
                        });
            }

            // Decides the final buy button state for this type and replaces any visibility set
            // above. A course the user can play hides it, and otherwise it reads "unlock".
            if (TrackManager.getInstance().canPlayCourse(course)) {
                buyButton.setVisibility(View.GONE);
            } else {
                buyButton.setVisibility(View.VISIBLE);
                buyButton.setText(getString(R.string.string_unlock_courses));
            }

            // Refreshes the collect icon, since the course object may have been replaced.
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        // The base handling runs first. The listed codes then go to the fragment that handles
        // them. The fragments exist from setupViews onward.
        super.onEventMainThread(event);
        // These four codes update the list fragment and then redraw the header, because purchase
        // or play state may have changed.
        if (event.getCode() == 1048584
                || event.getCode() == 1048582
                || event.getCode() == 1048615
                || event.getCode() == 1048613) {
            trackFragment.onEventMainThread(event);
            refreshCourseInfo();
        } else if (event.getCode() == 1048630) {
            commentFragment.onEventMainThread(event);
        } else if (event.getCode() == 1048644) {
            // This code prompts for login only when the user is logged out, using request code 5.
            if (!UserManager.getInstance().isLoggedIn()) {
                LoginDialog.show(this, 5);
            }
        } else if (event.getCode() == 1048645) {
            // Submits once for a share started on this screen, then clears the marker so repeated
            // events do not submit again.
            if (SHARE_FROM_PRODUCT.equals(SpUtil.getInstance().getStringOrEmpty(SHARE_FROM))) {
                ApiRequests.getInstance().submitComment(this.catId, 0, ApiConstants.shareDetailTag);
                SpUtil.getInstance().setString(SHARE_FROM, "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.comment_bottom_lly:
                if (commentFragment != null) {
                    // Hides the floating player before the comment editor opens so it does not
                    // cover it.
                    if (floatPlayer != null) {
                        floatPlayer.hide();//发布评论时,隐藏漂浮的播放器
                    }
                    commentFragment.publishComment();

                }
                break;
            case R.id.product_bug_txt:
                // Cleared so a login started from buying does not lead to collectCourse in
                // onActivityResult.
                isCollectClicked = false;
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginDialog.show(this, 5);
                } else {
                    // The pay dialog gets the current course, which may still be the cached one if
                    // initData has not answered.
                    DialogHelper.showPayDialog(activityRef.get(), course, null);
                }
                break;
            case R.id.recommend_outfit_txt:
                RelatedProductsDialog dialog = new RelatedProductsDialog();
                // Opens a dialog listing the course's related products, the same list that made
                // this entry visible.
                dialog.show(activityRef.get(), course.getRelated_products());
                break;
            default:

                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 收藏课程
     */
    protected void collectCourse() {
        // The result is the new collect state as a boolean. It is written into the course, saved
        // to the repository, announced on the bus and flagged on App, and then the menu icon is
        // redrawn. If course is null by then, nothing changes.
        CollectRepository.getInstance().fetchCollectState(this.catId, new ApiCallback2() {
            @Override
            public void onSuccess(Object result) {
                boolean collectState = (boolean) result;
                if (course == null) {
                    return;
                }
                course.setIs_collect(collectState);
                if (course.isIs_collect()) {
                    ToastUtil.showToast("收藏成功");
                } else {
                    ToastUtil.showToast("已取消收藏");
                }
                CourseRepository.getInstance().saveCourse(course);
                // Posts a bus event so other screens can refresh their collect state, alongside
                // the App.collectChanged flag.
                EventBus.getDefault().post(new BaseEvent(1048611));
                App.collectChanged = true;
                invalidateOptionsMenu();
            }

            @Override
            public void onError(String p) {

            }
        });
    }

    /**
     * 登录返回后执行收藏
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with request code 5 after a collect tap leads to collectCourse. Code 5 is the one
        // the login dialog is shown with here.
        if (resultCode == RESULT_OK) {
            // Checked after the result code. Only the collect path sets isCollectClicked to true,
            // so a login from the buy button does not collect here.
            if (requestCode == 5) {
                if (UserManager.getInstance().isLoggedIn()) {
                    //判断是否登陆
                    if (UserManager.getInstance().isLoggedIn() && isCollectClicked) {
                        collectCourse();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag and releases the floating player's listener. The controller is set to
        // null so onResume skips it if called late.
        isCollectClicked = false;
        if (floatPlayer != null) {
            floatPlayer.unregisterListener();
            floatPlayer = null;
        }
    }

    /**
     * Each of the three positions inflates the same tab layout and sets its title from tabTitles.
     * A position of 3 or more would fall past the array.
     */
    private View createTabView(int position) {
        View view = null;
        if (position == 0) {
            view = LayoutInflater.from(this).inflate(R.layout.tab_item_layout_txt, null);
        } else if (position == 1) {
            view = LayoutInflater.from(this).inflate(R.layout.tab_item_layout_txt, null);
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.tab_item_layout_txt, null);
        }
        TextView title = view.findViewById(R.id.tab_item_txt);
        title.setText(tabTitles[position]);
        return view;
    }

    /**
     * Selected tabs are bold, main colour, size 18, and unselected tabs are normal weight, default
     * colour, size 14. The text is copied from the tab each time so the custom view matches it.
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean isSelect) {
        if (isSelect) {
            TextView textView = tab.getCustomView().findViewById(R.id.tab_item_txt);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setText(tab.getText());
            textView.setTextColor(this.getResources().getColor(R.color.main_color));
            textView.setTextSize(18);
        } else {
            TextView textView = tab.getCustomView().findViewById(R.id.tab_item_txt);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setText(tab.getText());
            textView.setTextColor(this.getResources().getColor(R.color.tab_default_color));
            textView.setTextSize(14);
        }
    }
}
