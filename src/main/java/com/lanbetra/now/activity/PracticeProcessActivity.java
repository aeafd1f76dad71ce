/*
 * Shows a month of practice history: a header with user totals and a seven-column calendar sits
 * above a vertical list of experience entries, and the presenter fills both. initView builds the
 * list, the calendar header and the copy popup, then wires the clicks. initData, every month
 * change and every refresh ask the presenter for that month's records and experiences. The results
 * come back through showWeekRecords, which marks the calendar days, and showUserExperiences, which
 * groups the entries by time. Tapping a calendar day scrolls the list to that day's first entry,
 * and long-pressing an entry's content opens a copy popup.
 */
package com.lanbetra.now.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.adapter.base_adapter.BaseRcQuickAdapter;
import com.lanbetra.now.adapter.base_adapter.BaseRcViewHolder;
import com.lanbetra.now.bean.CurrWeekRecordEntity;
import com.lanbetra.now.bean.User;
import com.lanbetra.now.bean.UserExperience;
import com.lanbetra.now.bean.UserPracticeInfoEntity;
import com.lanbetra.now.bean.WeekDay;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.mvp_contract.PracticeProcessContract;
import com.lanbetra.now.mvp_presenter.PracticeProcessPresenter;
import com.lanbetra.now.util.TimeUtils;
import com.lanbetra.now.util.ToastUtil;
import com.lanbetra.now.view.CopyWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * getPresenter() returns the PracticeProcessPresenter named here. Results come back through the
 * IPracProcView methods showWeekRecords and showUserExperiences, and pull-to-refresh arrives
 * through onRefresh.
 */
@CreatePresenter(presenter = {PracticeProcessPresenter.class})
public class PracticeProcessActivity extends MvpBaseActivity<PracticeProcessPresenter> implements SwipeRefreshLayout.OnRefreshListener, PracticeProcessContract.IPracProcView{

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.floatingActionButton)
    FloatingActionButton mButton;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    // Backing list of the experience adapter. It is only cleared and refilled, never reassigned,
    // and showUserExperiences marks the first entry of each new time value as a header.
    private ArrayList<UserExperience> experienceList;
    View headerView;
    ImageView backButton;
    ImageView shareButton;
    ImageView prevMonthButton;
    ImageView nextMonthButton;
    TextView monthTitleTv;
    TextView continueDaysTv;
    TextView allDaysTv;
    TextView allScoreTv;
    RecyclerView calendarRecyclerView;
    // Passed to TimeUtils in buildCalendarDays and read again by the floating button to set
    // todayYear and todayMonth.
    Calendar calendar;
    int todayYear;
    // todayYear and todayMonth hold the real month and are used to mark today's cell only when the
    // shown month matches; currentYear and currentMonth (1-12) track the month on screen.
    int todayMonth;
    private int currentYear;
    private int currentMonth;
    int weekdayIndex; //星期几,从星期天(0)开始
    // Month key sent to the presenter, built as currentYear+"-"+currentMonth with no zero padding,
    // so month 3 gives "Y-3".
    private String yearMonth = "2019-02";
    BaseRcQuickAdapter experienceAdapter;
    BaseRcQuickAdapter calendarAdapter;
    // Time of the previously added entry; an entry whose getTime() differs starts a new header
    // group. onRefresh resets it to "time" so grouping starts over.
    String lastTime = "time";
    LinearLayoutManager experienceLayoutManager;
    UserPracticeInfoEntity practiceInfo;
    // Grid cells for the shown month: "0" blanks for the weekdays before day 1, then "1" to "N".
    List<WeekDay> calendarDays = new ArrayList<>();
    // Day-of-month strings without leading zeros that have records, deduplicated in
    // showWeekRecords.
    List<String> recordedDays = new ArrayList<>();
    int requestType = 2;
    // Content view and trimmed text of the last long-pressed entry; the copy button copies
    // selectedText, and dismissing the popup clears the highlight on selectedEditText.
    EditText selectedEditText;
    String selectedText;
    CopyWindow copyWindow;
    // X of the last ACTION_DOWN on the calendar, compared at ACTION_UP to detect a horizontal
    // swipe.
    float touchDownX;

    @Override
    protected void initView(){

        // This must run first: it calls initCalendar, which inflates the header and assigns the
        // buttons and text views that bindClickListeners and showUserStats use.
        initExperienceList();
        bindClickListeners();
        showUserStats();
    }

    @Override
    protected void initData(){

        if(getPresenter() != null) {
            // Rebuilds the key from currentYear and currentMonth before the first load of records
            // and experiences.
            yearMonth = currentYear+"-"+currentMonth;
            getPresenter().loadWeekRecords(yearMonth, requestType);
            getPresenter().loadExperience(yearMonth);
        }
    }

    //显示用户练习数据:连续天数,练习次数,时长
    private void showUserStats() {
        // Drops the last character of the continue-day count and the last two characters of the
        // duration before display, so "12345" would show "1234". Both strings must be non-null and
        // long enough, or substring throws.
        User user = UserManager.getInstance().getCurrentUser();
        if(user != null) {
            String  continueDays = user.getContinue_day_count();
            String d = user.getDuration_count();
            continueDaysTv.setText(continueDays.substring(0,continueDays.length()-1));
            allDaysTv.setText(""+user.getUser_practice_num());
            allScoreTv.setText(d.substring(0,d.length()-2));
        }
    }

    //初始化经历列表:1：练习记录列表，2：日历星期和日期
    private void initExperienceList() {

        calendar = Calendar.getInstance();
        todayYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so adding 1 gives 1-12, which matches the month arithmetic
        // and the yearMonth key.
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        weekdayIndex = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives 0-6.
        weekdayIndex = weekdayIndex-1;
        experienceList = new ArrayList<>();
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        experienceLayoutManager = new LinearLayoutManager(this);
        experienceLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(experienceLayoutManager);
        // A row shows month and day labels only when it heads a time group. Both are cut from
        // fixed positions of getCdate(), so the month must sit at characters 5-6 and the day at
        // 8-9, as in yyyy-MM-dd.
        experienceAdapter = new BaseRcQuickAdapter<UserExperience>(R.layout.item_experience_layout, experienceList) {
            @Override
            protected void convert(BaseRcViewHolder helper, UserExperience item) {
                if(item.isHeader()){
                    int monthInt = Integer.valueOf(item.getCdate().substring(5,7)).intValue();
                    // Months below 10 drop the leading zero: "03" shows "3月", while "11" stays
                    // "11月".
                    if(monthInt > 9){
                        helper.setText(R.id.item_experience_month_titleTv_is_show, item.getCdate().substring(5,7)+"月");
                    }else{
                        helper.setText(R.id.item_experience_month_titleTv_is_show, item.getCdate().substring(6,7)+"月");
                    }
                    helper.setText(R.id.item_experience_day_titleTv_is_show, item.getCdate().substring(8,10));
                    // Only the first data row hides the top spacer; later headers show it to
                    // separate the groups.
                    if(mData.indexOf(item) == 0){
                        helper.setGone(R.id.item_experience_top_space, false);
                    }else{
                        helper.setGone(R.id.item_experience_top_space, true);
                    }
                }else{
                    // Non-header rows blank the labels explicitly because a recycled holder may
                    // still carry a header's text.
                    helper.setText(R.id.item_experience_month_titleTv_is_show,"");
                    helper.setText(R.id.item_experience_day_titleTv_is_show,"");
                    helper.setGone(R.id.item_experience_top_space, false);
                }

                // Falls back to getDtitle() when the title is null or empty.
                if(!TextUtils.isEmpty(item.getTitle())){
                    helper.setText(R.id.item_experience_titleTv, item.getTitle());
                }else{
                    helper.setText(R.id.item_experience_titleTv, item.getDtitle());
                }
                // With a positive ctime, the HH:mm part is cut from characters 11-15 of the
                // trimmed updated_at, so "yyyy-MM-dd 14:30:00" shows "14:30"; otherwise a default
                // time string is shown.
                if(item.getCtime() > 0){
                    helper.setText(R.id.item_experience_hourTimeTv, item.getUpdated_at().trim().substring(11,16));
                }else{
                    helper.setText(R.id.item_experience_hourTimeTv, getString(R.string.string_default_time));
                }
                if(!TextUtils.isEmpty(item.getDcontent())){
                    helper.setGone(R.id.item_experience_content_lly, true);
                    helper.setText(R.id.item_experience_contentTv, item.getDcontent());
                }else{
                    helper.setGone(R.id.item_experience_content_lly, false);
                }
                // Both the content wrapper and its text report long clicks to the listener below.
                helper.addOnLongClickListener(R.id.item_experience_content_lly);
                helper.addOnLongClickListener(R.id.item_experience_contentTv);
            }
        };
        mRecyclerView.setAdapter(experienceAdapter);
        experienceAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

                // The adapter position does not count the header view, so the row's view is looked
                // up at position + 1. The cast chain walks a fixed layout: child 1 of the root,
                // then its child 1, and it goes on only when that container has exactly two
                // children.
                LinearLayout rootLl = (LinearLayout) experienceLayoutManager.findViewByPosition(position + 1);
                LinearLayout itemLl = (LinearLayout) rootLl.getChildAt(1);
                LinearLayout contentLl = (LinearLayout) itemLl.getChildAt(1);
                if(contentLl.getChildCount() == 2){
                    LinearLayout toucherContentLl = (LinearLayout) contentLl.getChildAt(1);
                    selectedEditText = (EditText) toucherContentLl.getChildAt(0);
                    selectedEditText.setBackgroundColor(getResources().getColor(R.color.color_55999999));
                    selectedText = selectedEditText.getText().toString().trim();

                    int[] locationInts = new int[2];
                    toucherContentLl.getLocationOnScreen(locationInts);
                    // Near the top of the screen (y under 200 px) the popup drops below the text;
                    // otherwise it is placed a third of the content width across and one content
                    // height above it.
                    if(locationInts[1] < 200) {
                        copyWindow.showAsDropDown(selectedEditText);
                    }else{
                        copyWindow.showAtLocation(selectedEditText, Gravity.NO_GRAVITY, locationInts[0] + toucherContentLl.getMeasuredWidth()/3, locationInts[1] - toucherContentLl.getMeasuredHeight());
                    }
                }
                // Returning true consumes the long press.
                return true;
            }
        });

        // initCalendar calls experienceAdapter.addHeaderView, so it must run after the adapter is
        // created; buildCalendarDays then fills calendarDays for the current month.
        initCalendar();
        buildCalendarDays(currentYear, currentMonth);
        if(copyWindow == null){
            copyWindow = new CopyWindow(this);
        }
        copyWindow.getContentView().findViewById(R.id.window_copy_copy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // An empty selection copies nothing but still closes the popup.
                if(!TextUtils.isEmpty(selectedText)) {
                    cmb.setText(selectedText);//text是String类型。可以是文本编辑框中或文本框中的内容。
                    ToastUtil.showToast(getString(R.string.string_copy_success));
                }
                copyWindow.dismiss();
            }
        });

        copyWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Removes the highlight that the long press set on the selected content view.
                selectedEditText.setBackgroundColor(getResources().getColor(R.color.color_00000000));
            }
        });

        // A horizontal move of more than 50 px between down and up changes the month: a right
        // swipe goes back and a left swipe goes forward. A down at x=300 and an up at x=200 gives
        // -100, so it moves forward. Returning false leaves the event to the RecyclerView, so item
        // clicks still fire.
        calendarRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        break;
                        case MotionEvent.ACTION_UP:
                            int tempX = (int) (event.getX() - touchDownX);
                            if (Math.abs(tempX) > 50) {
                                if(event.getX() - touchDownX > 50) {
                                    goToPrevMonth();
                                }else{
                                    goToNextMonth();
                                }
                            }
                            break;
                            default:
                                break;
                }
                return false;
            }
        });
    }

    /**
     * 把日历日期放到集合中
     * @param year
     * @param month
     */
    private void buildCalendarDays(int year, int month) {

        // firstDayWeekday is used as the number of leading "0" blanks in a grid that starts on
        // Sunday. A 30-day month that starts on weekday 3 gives 3 blanks and then "1" to "30", 33
        // cells in all.
        int firstDayWeekday = TimeUtils.getFirstDayOfWeek(calendar, year, month);
        int maxDayOfMonth = TimeUtils.getDaysOfMonth(calendar, year, month);
        calendarDays.clear();
        if(firstDayWeekday == 0){
            for(int i = 0; i < maxDayOfMonth; i++){
                WeekDay dayInstance = new WeekDay();
                dayInstance.setDay("" + (i + 1));
                calendarDays.add(dayInstance);
            }
        }else {
            for (int j = 0; j < firstDayWeekday; j++) {
                WeekDay blankInstance = new WeekDay();
                blankInstance.setDay("0");
                calendarDays.add(blankInstance);
            }
            for (int k = 0; k < maxDayOfMonth; k++) {
                WeekDay dayInstance = new WeekDay();
                dayInstance.setDay("" + (k + 1));
                calendarDays.add(dayInstance);
            }
        }
        // The null guard lets this method run before the calendar adapter exists.
        if(calendarAdapter != null){
            calendarAdapter.notifyDataSetChanged();
        }
    }

    private void initCalendar() {

        // Inflated with no parent and added to experienceAdapter at the end of this method, which
        // puts it ahead of every experience row.
        headerView = LayoutInflater.from(this).inflate(R.layout.head_experience_layout, null);
        calendarRecyclerView = headerView.findViewById(R.id.recycler_view);
        // Seven columns, one per weekday.
        calendarRecyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        calendarAdapter = new BaseRcQuickAdapter<WeekDay>(R.layout.item_calendar_tv, calendarDays) {
            @Override
            protected void convert(BaseRcViewHolder helper, WeekDay item) {
                // Today's day of the month without a leading zero, so "07" becomes "7" and can be
                // compared with WeekDay day strings.
                String valueDay = new SimpleDateFormat("dd").format(System.currentTimeMillis());
                if(valueDay.startsWith("0")){
                    valueDay = new SimpleDateFormat("dd").format(System.currentTimeMillis()).substring(1,2);
                }else {
                    valueDay = new SimpleDateFormat("dd").format(System.currentTimeMillis());
                }
                // Blank "0" cells hide both the text and the marker image.
                if("0".equals(item.getDay())){
                    helper.setVisible(R.id.item_calendar_tv, false);
                    helper.setVisible(R.id.item_calendar_img, false);
                    helper.setText(R.id.item_calendar_tv, "");
                }else{
                    helper.setVisible(R.id.item_calendar_tv, true);
                    helper.setText(R.id.item_calendar_tv, item.getDay());
                }
                // Today's cell gets the current-day image and white text only while the shown
                // month is the real month; recorded days get the rounded marker, and other cells
                // hide the image. Each branch sets the color and visibility again because holders
                // are reused.
                if(valueDay.equals(item.getDay()) && todayMonth == currentMonth && todayYear == currentYear){
                    helper.setVisible(R.id.item_calendar_tv, true);
                    helper.setVisible(R.id.item_calendar_img, true);
                    helper.setImageResource(R.id.item_calendar_img, R.mipmap.current_day);
                    helper.setTextColor(R.id.item_calendar_tv, getResources().getColor(R.color.color_ffffff));
                }else if(item.isCurrSelect()){
                    helper.setVisible(R.id.item_calendar_tv, true);
                    helper.setVisible(R.id.item_calendar_img, true);
                    helper.setImageResource(R.id.item_calendar_img, R.mipmap.shape_week_radius);
                    helper.setTextColor(R.id.item_calendar_tv, getResources().getColor(R.color.color_666666));
                }else{
                    helper.setVisible(R.id.item_calendar_img, false);
                    helper.setTextColor(R.id.item_calendar_tv, getResources().getColor(R.color.color_666666));
                }
            }
        };
        calendarRecyclerView.setAdapter(calendarAdapter);
        calendarRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Scrolls to the first experience whose cdate day matches the tapped day. Days of
                // 10 or more compare both digits, and smaller days compare only the units digit,
                // so a cdate day of "05" matches "5". The +1 skips the header, and a day with no
                // entry does nothing.
                if(!"0".equals(calendarDays.get(position).getDay())){
                    String valueStr = calendarDays.get(position).getDay();
                    for(int i = 0; i < experienceList.size(); i++){
                        String itemDate = experienceList.get(i).getCdate();
                        int itemDay = Integer.valueOf(itemDate.substring(8,10)).intValue();
                        if(itemDay > 9){
                            if(valueStr.equals(itemDate.substring(8,10))){
                                experienceLayoutManager.scrollToPositionWithOffset(i + 1, 0);
                                return;
                            }
                        }else{
                            if(valueStr.equals(itemDate.substring(9,10))){
                                experienceLayoutManager.scrollToPositionWithOffset(i + 1, 0);
                                return;
                            }
                        }
                    }
                }
            }
        });

        backButton = headerView.findViewById(R.id.head_practice_backTv);
        shareButton = headerView.findViewById(R.id.head_practice_shareTv);
        continueDaysTv = headerView.findViewById(R.id.head_continue_days);
        allDaysTv = headerView.findViewById(R.id.head_all_days);
        allScoreTv = headerView.findViewById(R.id.head_all_score);
        // practiceInfo is only read here; showUserStats later writes these same views from the
        // current user.
        if(practiceInfo != null) {
            String continueDays = practiceInfo.getContinue_day_count();
            String d = practiceInfo.getDuration_count();
            continueDaysTv.setText(continueDays.subSequence(0, continueDays.length() - 1));
            allDaysTv.setText("" + practiceInfo.getUser_practice_num());
            allScoreTv.setText(d.substring(0, d.length() - 2));
        }

        prevMonthButton = headerView.findViewById(R.id.to_leftTv);
        nextMonthButton = headerView.findViewById(R.id.to_rightTv);
        monthTitleTv = headerView.findViewById(R.id.year_monthTv);
        // date_title is formatted with the year and then the month, both as integers.
        monthTitleTv.setText(String.format(getString(R.string.date_title), currentYear, currentMonth));
        experienceAdapter.addHeaderView(headerView);
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {

        mRefreshLayout.setOnRefreshListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        prevMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToPrevMonth();
            }
        });
        nextMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToNextMonth();
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads todayYear and todayMonth again from calendar, then opens DiaryActivity
                // with request code 7, which onActivityResult matches.
                todayYear = calendar.get(Calendar.YEAR);
                todayMonth = calendar.get(Calendar.MONTH) + 1;
                Intent intent = new Intent(PracticeProcessActivity.this, DiaryActivity.class);
                startActivityForResult(intent, 7);
            }
        });
    }

    /**
     * 前进到下一个月份
     */
    private void goToNextMonth() {
        // December rolls over to January of the next year; the title, key and grid are then
        // rebuilt and both lists reload for the new month.
        if(currentMonth == 12){
            ++currentYear;
            currentMonth = 1;
        }else {
            ++currentMonth;
        }
        monthTitleTv.setText(String.format(getString(R.string.date_title), currentYear, currentMonth));
        yearMonth = currentYear+"-"+currentMonth;
        buildCalendarDays(currentYear, currentMonth);
        getPresenter().loadWeekRecords(yearMonth, requestType);
        getPresenter().loadExperience(yearMonth);
    }

    /**
     * 后退到之前月份
     */
    private void goToPrevMonth() {
        // Mirror of goToNextMonth: January rolls back to December of the previous year.
        if(currentMonth == 1 ){
            --currentYear;
            currentMonth = 12;
        }else {
            --currentMonth;
        }
        monthTitleTv.setText(String.format(getString(R.string.date_title), currentYear, currentMonth));
        yearMonth = currentYear+"-"+currentMonth;
        buildCalendarDays(currentYear, currentMonth);
        getPresenter().loadWeekRecords(yearMonth, requestType);
        getPresenter().loadExperience(yearMonth);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only request 7 with result code 8 triggers a reload.
        if (requestCode == 7) {
            if (resultCode == 8){
                onRefresh();
            }
        }
    }

    @Override
    public void showUserExperiences(List<UserExperience> experienceList) {

        // The parameter shadows the field. An entry becomes a header when its time differs from
        // the previous entry's, so times A, A, B mark the first and third entries. lastTime
        // carries over between calls until onRefresh resets it.
        hideRefreshing();
        this.experienceList.clear();
        if(experienceList.size() > 0){
            for (UserExperience experience : experienceList) {
                if(!lastTime.equals(experience.getTime())){
                    experience.setHeader(true);
                }else{
                    experience.setHeader(false);
                }
                this.experienceList.add(experience);
                lastTime = experience.getTime();
            }
        }
        calendarAdapter.notifyDataSetChanged();
        experienceAdapter.notifyDataSetChanged();
    }

    @Override
    public void showWeekRecords(List<CurrWeekRecordEntity> weekRecordEntities){

        hideRefreshing();
        recordedDays.clear();
        if(weekRecordEntities.size() > 0){
            String dayStr;
            for (CurrWeekRecordEntity recordEntity : weekRecordEntities) {
                // The record's day (characters 8-9) is turned into a string without a leading zero
                // to match WeekDay day strings, so "09" becomes "9".
                int day = Integer.valueOf(recordEntity.getTime().substring(8,10)).intValue();
                if(day > 9){
                    dayStr = recordEntity.getTime().substring(8,10);
                }else{
                    dayStr = recordEntity.getTime().substring(9,10);
                }
                if(!recordedDays.contains(dayStr)){
                    recordedDays.add(dayStr);
                }
            }
        }
        // Every cell is cleared before marking, so marks from an earlier load do not remain.
        for(WeekDay weekDay : calendarDays){
            weekDay.setCurrSelect(false);
        }
        for(int i = 0; i < calendarDays.size(); i++){
            if(recordedDays.contains(calendarDays.get(i).getDay())){
                calendarDays.get(i).setCurrSelect(true);
            }
        }
        calendarAdapter.notifyDataSetChanged();
        experienceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {

        // Resets lastTime so grouping starts over, then reloads the user stats and the current
        // month's records and experiences. It runs on swipe refresh and after a diary result.
        lastTime = "time";
        if (mRefreshLayout != null) {
            showUserStats();
            getPresenter().loadWeekRecords(yearMonth, requestType);
            getPresenter().loadExperience(yearMonth);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_practice_process;
    }

    /**
     * 停止下拉刷新动画
     */
    public void hideRefreshing() {
        // Both result callbacks call this first, so whichever result arrives first stops the
        // spinner.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the popup if it is showing so it does not outlive the window.
        if(copyWindow != null && copyWindow.isShowing()){
            copyWindow.dismiss();
            copyWindow = null;
        }
        super.onDestroy();
    }
}
