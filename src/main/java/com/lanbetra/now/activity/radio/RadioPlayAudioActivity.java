/*
 * Shows the track currently held by the PlayerController singleton, with player controls in a
 * RecyclerView header above a paged comment list. The activity registers itself as a player
 * listener in initView and removes itself in onDestroy. The listener callbacks keep the seek bar,
 * the play button, the loading indicator and the rotating cover in step with playback. Comments,
 * like status and further track pages are requested through the presenter, which answers through
 * showRadioComment, showRadioLike, showLikeCount and showPlayChat. New comments and replies come
 * back through onActivityResult or event-bus codes and are merged into the local lists without a
 * reload.
 */
package com.lanbetra.now.activity.radio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.ShareActivity;
import com.lanbetra.now.activity.WebViewActivity;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.activity.comment.SendCommentActivity;
import com.lanbetra.now.adapter.RadioCommentAdapter;
import com.lanbetra.now.adapter.RadioDialogAdapter;
import com.lanbetra.now.bean.ChatBean;
import com.lanbetra.now.bean.CommentComment;
import com.lanbetra.now.bean.CommentCourse;
import com.lanbetra.now.bean.RadioCommentSection;
import com.lanbetra.now.bean.RadioLike;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.common.ApiConstants;
import com.lanbetra.now.common.WebUrls;
import com.lanbetra.now.manager.ApiRequests;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.mvp_contract.RadioPlayContract;
import com.lanbetra.now.mvp_presenter.RadioPlayPresenter;
import com.lanbetra.now.service.ActivityLauncher;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.util.Logger;
import com.lanbetra.now.util.TimeUtils;
import com.lanbetra.now.util.ToastUtil;
import com.lanbetra.now.view.dialog.LoginDialog;
import com.lanbetra.now.view.rotateCircleImageView.RotateCircleImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation names RadioPlayPresenter as the presenter type, and the getPresenter() calls
 * below are typed to it.
 */
@CreatePresenter(presenter = RadioPlayPresenter.class)
public class RadioPlayAudioActivity extends MvpBaseActivity<RadioPlayPresenter> implements View.OnClickListener,
        RadioPlayContract.IChatView, PlayerController.PlayerListener {

    private TextView likeBottomText;
    private TextView commentText;
    private TextView shareBottomText;
    /**
     * Total comment count from the last server response. Paging ends once the loaded regular
     * comments, which are the sections minus headerCount, reach this number.
     */
    private int totalCommentCount;
    private RecyclerView recycler;
    private RadioCommentAdapter commentAdapter;
    /**
     * Backing list handed to commentAdapter. It holds section titles, hot comments and regular
     * comments, and is changed in place and followed by notifyDataSetChanged.
     */
    private List<RadioCommentSection> commentSections = new ArrayList<>();
    /**
     * One-based comment page. requestComments(true) resets it to 1, and loadMoreComments
     * increments it before asking for the next page.
     */
    private int currentPage = 1;
    /**
     * Page size shared by comment requests and track-list requests.
     */
    private int pageSize = 20;
    private View headerView;
    private RotateCircleImageView coverView;
    private ImageView titleBackImg;
    private ImageView titleMoreImg;
    private TextView titleText;
    private ImageView videoImg;
    private ImageView playModeImg;
    private ImageView backwardImg;
    private ImageView playImg;
    private ImageView forwardImg;
    private ImageView listImg;
    private AVLoadingIndicatorView loadingView;
    private SeekBar progressBar;
    private TextView positionText;
    private TextView durationText;
    private TextView desTitleText;
    private TextView desContentText;
    private TextView desMoreText;
    private Track currentTrack;
    private RadioLike radioLike;
    /**
     * The comment row last tapped. Reply results from onActivityResult and comment events are
     * applied to this section and to currentComment.
     */
    private RadioCommentSection currentSection;
    private CommentCourse.Comment currentComment;
    private BottomSheetDialog moreDialog;
    private RecyclerView dialogRecycler;
    private RadioDialogAdapter dialogAdapter;
    /**
     * Track list from the intent, which may be null. When it is null, the playlist paging in
     * refreshPlayInfo and showPlayChat is skipped.
     */
    private List<Track> trackList;
    /**
     * Last track page loaded, taken from the intent with a default of 0. It is incremented before
     * each request for a further page.
     */
    private int trackPageNum = 1;
    private int totalTrackCount;
    /**
     * Count of list entries that are not regular comments: the two section titles and every hot
     * comment. For example, 3 hot comments give 1 + 3 + 1 = 5. Regular comments are compared
     * against the total after excluding these entries, and a newly posted comment is inserted at
     * this index.
     */
    private int headerCount;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_radio_play_audio;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // The cast is unchecked. It needs the caller to put a List of Track under this key.
        trackList = (List<Track>) getIntent().getSerializableExtra("radio_track_list");
        trackPageNum = getIntent().getIntExtra("radio_page_num", 0);
        totalTrackCount = getIntent().getIntExtra("radio_total", 0);
    }

    @Override
    protected void initData() {
    }

    protected void onInitView() {
        initView();
    }

    protected void initView() {
        // Removed again in onDestroy. The controller calls onProgress, onPlayingChanged,
        // onPlayerStateChanged and onCompleted on this activity.
        PlayerController.getInstance().addPlayerListener(this);
        titleBackImg = findView(R.id.title_back_img);
        titleMoreImg = findView(R.id.title_more_img);
        titleMoreImg.setImageResource(R.mipmap.share_black_img);
        titleText = findView(R.id.title_content_text);
        commentText = findView(R.id.radio_comment_txt);
        shareBottomText = findView(R.id.radio_share_bottom);
        likeBottomText = findView(R.id.radio_like_bottom);
        likeBottomText.setOnClickListener(this);
        commentText.setOnClickListener(this);
        shareBottomText.setOnClickListener(this);
        swipeLayout = findView(R.id.swipe_layout);
        recycler = findView(R.id.recycler);
        // The controls live in an adapter header so they scroll together with the comments. Their
        // views must therefore be found in headerView, not in the activity layout.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_radio_play_view, null, false);
        coverView = headerView.findViewById(R.id.rotate_circle_view);
        videoImg = headerView.findViewById(R.id.radio_video_img);
        playModeImg = headerView.findViewById(R.id.play_audio_mode_img);
        backwardImg = headerView.findViewById(R.id.play_audio_backward_img);
        playImg = headerView.findViewById(R.id.play_audio_play_img);
        forwardImg = headerView.findViewById(R.id.play_audio_forward_img);
        listImg = headerView.findViewById(R.id.play_audio_list_img);
        loadingView = headerView.findViewById(R.id.loading_view);
        progressBar = headerView.findViewById(R.id.play_audio_progress);
        positionText = headerView.findViewById(R.id.play_audio_position_txt);
        durationText = headerView.findViewById(R.id.play_audio_duration_txt);
        desTitleText = headerView.findViewById(R.id.radio_des_title_txt);
        desContentText = headerView.findViewById(R.id.radio_des_content_txt);
        desMoreText = headerView.findViewById(R.id.radio_des_more_txt);
        videoImg.setOnClickListener(this);
        playModeImg.setOnClickListener(this);
        backwardImg.setOnClickListener(this);
        playImg.setOnClickListener(this);
        forwardImg.setOnClickListener(this);
        listImg.setOnClickListener(this);
        desMoreText.setOnClickListener(this);
        titleBackImg.setOnClickListener(v -> {
            onBackClick(v);
        });
        titleMoreImg.setOnClickListener(v -> {
            onShareClick(v);
        });

        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        // Pull-to-refresh reloads comments from page 1 and also refetches the like status.
        swipeLayout.setOnRefreshListener(() -> {
            refreshData();
        });

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        commentAdapter = new RadioCommentAdapter(commentSections);
        recycler.setAdapter(commentAdapter);
        commentAdapter.addHeaderView(headerView);
        // Fired when the comment list is scrolled to its end. The load runs 600 ms later through
        // scheduleCommentLoad.
        commentAdapter.setOnLoadMoreListener(() -> {
            scheduleCommentLoad();
        }, recycler);
        commentAdapter.setListener((position, object) -> {
            onCommentItemClick(position, object);
        });

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in milliseconds, so dividing by 1000 gives seconds for formatTime;
                // for example, 95000 gives 95. The text also updates on programmatic setProgress
                // calls, not only on drags.
                positionText.setText(TimeUtils.formatTime(App.getContext(), seekBar.getProgress() / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking waits until the finger lifts, so a drag only moves the label and seeks
                // once at the end.
                PlayerController.getInstance().seekTo(seekBar.getProgress());
            }
        });
        // refreshPlayInfo sets currentTrack, so it must run first. requestComments does nothing
        // while currentTrack is null.
        refreshPlayInfo();
        requestComments(true);
    }


    private void onBackClick(View v) {
        finish();
    }

    private void onShareClick(View v) {
        shareTrack();
    }

    private void refreshData() {
        // The spinner is forced off after 4 s even if no response arrives. showRadioComment turns
        // it off sooner when comments come back.
        swipeLayout.postDelayed(() -> finishRefresh(), 4000);
        requestComments(true);
    }

    private void finishRefresh() {
        stopRefreshing(swipeLayout);
    }

    private void scheduleCommentLoad() {
        recycler.postDelayed(() -> loadMoreComments(), 600);
    }

    private void loadMoreComments() {
        // For example, totalCommentCount 45, headerCount 5 and 50 sections give 45 >= 45, so the
        // adapter is told there is nothing more to load.
        if (commentSections.size() - headerCount >= totalCommentCount) {
            commentAdapter.loadMoreEnd();
        } else {
            // The page is incremented before calling requestComments(false), which keeps the page
            // number and headerCount instead of resetting them.
            currentPage++;
            requestComments(false);
        }
    }

    private void onCommentItemClick(int position, Object object) {
        // The cast relies on the adapter passing the tapped RadioCommentSection. Its t field
        // carries the comment that a reply is written to.
        currentSection = (RadioCommentSection) object;
        currentComment = currentSection.t;
        replyToComment(currentComment);
    }

    /**
     * Reads the current track and player state from the controller and fills every header view. It
     * is called at start-up and after each completed track. Any exception is logged and swallowed,
     * so a partial update leaves the screen as it was.
     */
    public void refreshPlayInfo() {
        try {
            currentTrack = PlayerController.getInstance().getCurrentTrack();
            if (currentTrack == null) {
                // With no track and no player yet, the launcher is started and the play service is
                // bound before the error toast is shown and the screen closes.
                if (PlayerController.getInstance().getPlayer() == null) {
                    // 播放器未初始化
                    ActivityLauncher.start(App.getContext());
                    PlayerController.getInstance().bindPlayService();
                }
                ToastUtil.showToastRes(R.string.play_error);
                finish();
                return;
            }
            if (!TextUtils.isEmpty(currentTrack.getVideo_url())) {
                videoImg.setVisibility(View.VISIBLE);
            } else {
                videoImg.setVisibility(View.GONE);
            }
            // Any mode value other than 0, 1 or 2 leaves the previous icon in place.
            int playMode = PlayerController.getInstance().getPlayMode();
            if (playMode == 0) {
                // (0:单曲播放,1:单曲循环,2:顺序播放(列表循环))
                playModeImg.setImageResource(R.mipmap.icon_radio_modle_single_order);
            } else if (playMode == 1) {
                playModeImg.setImageResource(R.mipmap.icon_radio_model_single_one);
            } else if (playMode == 2) {
                playModeImg.setImageResource(R.mipmap.icon_radio_modle_single_list);
            }
            setTitleText(currentTrack.getTitle());
            if (TextUtils.isEmpty(currentTrack.getDetail_title())) {
                desTitleText.setVisibility(View.GONE);
            } else {
                desTitleText.setVisibility(View.VISIBLE);
                desTitleText.setText(currentTrack.getDetail_title());
            }
            if (TextUtils.isEmpty(currentTrack.getDetail_content())) {
                desContentText.setVisibility(View.GONE);
            } else {
                desContentText.setVisibility(View.VISIBLE);
                desContentText.setText(currentTrack.getDetail_content());
            }
            if (TextUtils.isEmpty(currentTrack.getDetail_url())) {
                desMoreText.setVisibility(View.GONE);
                // Making the view non-clickable keeps the radio_des_more_txt branch of onClick
                // from opening an empty detail URL.
                desMoreText.setClickable(false);
            } else {
                desMoreText.setVisibility(View.VISIBLE);
                desMoreText.setClickable(true);
            }
            GlideUtils.loadImage(RadioPlayAudioActivity.this, currentTrack.getPlay_background_img(), coverView);

            // The maximum uses the same millisecond units as the position, which matches the
            // divide-by-1000 in the labels.
            progressBar.setMax(PlayerController.getInstance().getDuration());
            progressBar.setProgress(PlayerController.getInstance().getPosition());
            positionText.setText(TimeUtils.formatTime(App.getContext(), PlayerController.getInstance().getPosition() / 1000));
            durationText.setText(TimeUtils.formatTime(App.getContext(), PlayerController.getInstance().getDuration() / 1000));
            // The play_play icon is shown while audio is playing and the pause icon while it is
            // stopped, the same mapping used in onPlayerStateChanged.
            if (PlayerController.getInstance().isPlaying()) {
                playImg.setImageResource(R.mipmap.icon_radio_play_play);
                coverView.startRotate();
            } else {
                playImg.setImageResource(R.mipmap.icon_radio_play_pause);
                coverView.pauseRotate();
            }
            // When the playing track's sequence runs past the loaded list, the next page is
            // fetched. For example, with 20 tracks loaded, sequence 20 gives 21 > 20, so page
            // trackPageNum + 1 is requested and appended in showPlayChat.
            int sequence = currentTrack.getSequence();
            if (trackList != null && sequence + 1 > trackList.size()) {
                trackPageNum++;
                getPresenter().loadChat(currentTrack.getCourse_id(), trackPageNum, pageSize, false);
            }
            // Redraws an open playlist so its rows reflect the newly current track.
            if (moreDialog != null && moreDialog.isShowing() && dialogAdapter != null) {
                dialogAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logDebugThrowable("=== 刷新播放信息出错 === ", e);
        }
    }

    /**
     * A refresh resets both the page and headerCount, and showRadioComment clears the list when
     * the page is 1. Every page request also refetches the like status.
     */
    private void requestComments(boolean refresh) {
        if (refresh) {
            headerCount = 0;
            currentPage = 1;
        }
        if (currentTrack != null) {
            getPresenter().loadComments(currentTrack.getCourse_id(), currentTrack.getId(), currentPage, pageSize);
            getPresenter().loadRadioLike(currentTrack.getId());
        }
    }

    private void setTitleText(String str) {
        titleText.setText(str);
    }

    /**
     * 分享 单曲
     */
    private void shareTrack() {
        if (currentTrack != null) {
            // Opens the share screen for this track's share URL, then reports the share through
            // submitComment with the share tag.
            ShareActivity.startWithWeb(RadioPlayAudioActivity.this, WebUrls.getChattingShareUrl(currentTrack.getCourse_id(), currentTrack.getId()), currentTrack.getTitle()
                    , currentTrack.getDetail_content(), currentTrack.getPlay_background_img());
            ApiRequests.getInstance().submitComment(currentTrack.getCourse_id(), currentTrack.getId(), ApiConstants.shareDetailTag);
        }
    }

    /**
     * 喜欢 单曲
     */
    private void likeTrack() {
        // Liking needs a logged-in user; otherwise the login dialog is shown. The presenter's
        // answer arrives in showLikeCount.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginDialog.show(RadioPlayAudioActivity.this);
            return;
        }
        getPresenter().loadLikeStatus(currentTrack.getId());
    }

    @Override
    public void onProgress(long state, long current, long total) {
        // current is narrowed to int for the SeekBar. The time labels are derived in seconds as in
        // the seek listener.
        progressBar.setProgress((int) current);
        positionText.setText(TimeUtils.formatTime(App.getContext(), current / 1000));
        durationText.setText(TimeUtils.formatTime(App.getContext(), total / 1000));
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        // Only swaps the play button for the loading indicator and back. The icon and the cover
        // rotation are set in onPlayerStateChanged and refreshPlayInfo.
        if (isPlaying) {
            playImg.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.show();
        } else {
            playImg.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            loadingView.hide();
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // 4: 播放结束
        if (playbackState == 4 && playWhenReady) {
            progressBar.setProgress(0);
        }
        // There are three outcomes. Not playWhenReady shows the paused icon and stops the
        // rotation. State 2 with playWhenReady shows the spinner. Any other state with
        // playWhenReady, including the ended state above, shows the playing icon and rotates.
        if (playWhenReady) {
            if (playbackState == 2) {
                //加载中
                playImg.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.show();
            } else {
                playImg.setVisibility(View.VISIBLE);
                playImg.setImageResource(R.mipmap.icon_radio_play_play);
                coverView.startRotate();
                loadingView.setVisibility(View.GONE);
                loadingView.hide();
            }
        } else {
            playImg.setVisibility(View.VISIBLE);
            playImg.setImageResource(R.mipmap.icon_radio_play_pause);
            coverView.pauseRotate();
            loadingView.setVisibility(View.GONE);
            loadingView.hide();
        }
    }

    @Override
    public void onCompleted() {
        // The rotation is reset first so the next track's cover starts from zero. The track info
        // and comments are then reloaded for whatever track the controller now holds.
        coverView.resetRotate();
        refreshPlayInfo();
        requestComments(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.radio_like_bottom:
                likeTrack();
                break;
            case R.id.radio_comment_txt:
                commentOnTrack(currentTrack);
                break;
            case R.id.radio_share_bottom:
                shareTrack();
                break;
            case R.id.play_audio_backward_img:
                // playPrevious returns false when there is no earlier track, and a toast explains
                // this. playNext below works the same way.
                if (!PlayerController.getInstance().playPrevious()) {
                    ToastUtil.showToast("当前已是第一期哦");
                }
                break;
            case R.id.play_audio_play_img:
                PlayerController.getInstance().togglePlayPause();
                break;
            case R.id.play_audio_forward_img:
                if (!PlayerController.getInstance().playNext()) {
                    ToastUtil.showToast("当前已是最新哦");
                }
                break;
            case R.id.play_audio_mode_img:
                // Modes cycle 0 → 1 → 2 → 0. Each step shows a toast and uses the same icon
                // mapping as refreshPlayInfo.
                int playMode = PlayerController.getInstance().getPlayMode();
                if (playMode == 0) {
                    PlayerController.getInstance().setPlayMode(1);
                    ToastUtil.showToast(getString(R.string.string_once_more));
                    playModeImg.setImageResource(R.mipmap.icon_radio_model_single_one);
                } else if (playMode == 1) {
                    PlayerController.getInstance().setPlayMode(2);
                    ToastUtil.showToast(getString(R.string.string_play_order));
                    playModeImg.setImageResource(R.mipmap.icon_radio_modle_single_list);
                } else if (playMode == 2) {
                    PlayerController.getInstance().setPlayMode(0);
                    ToastUtil.showToast(getString(R.string.string_play_once));
                    playModeImg.setImageResource(R.mipmap.icon_radio_modle_single_order);
                }
                break;
            case R.id.play_audio_list_img:
                showPlayListDialog();
                break;
            case R.id.radio_video_img:
                // Audio is paused before the video screen opens so the two don't play at once. The
                // course id, track id, title and video URL are passed as extras.
                if (PlayerController.getInstance().isPlaying()) {
                    PlayerController.getInstance().pausePlayback();
                }
                Intent intent = new Intent(RadioPlayAudioActivity.this, RadioPlayVideoActivity.class);
                intent.putExtra("play_course_id", currentTrack.getCourse_id());
                intent.putExtra("play_track_id", currentTrack.getId());
                intent.putExtra("track_title", currentTrack.getTitle());
                intent.putExtra("video_url", currentTrack.getVideo_url());
                startActivity(intent);
                break;
            case R.id.radio_des_more_txt:
                // Reachable only when detail_url is non-empty, because refreshPlayInfo makes this
                // view non-clickable otherwise.
                WebViewActivity.start(this, true, currentTrack.getDetail_url(), null, null);
                break;
            default:
                break;
        }
    }

    /**
     * The dialog object is created once and reused. Its content, recycler and adapter are rebuilt
     * on every call, so dialogAdapter always refers to the latest shown list.
     */
    private void showPlayListDialog() {
        if (moreDialog == null){
            moreDialog = new BottomSheetDialog(this);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_radio, null);
        moreDialog.setContentView(view);
        // Not hideable, so swiping the sheet down doesn't hide it. The close text dismisses it
        // instead.
        BottomSheetBehavior.from(moreDialog.getDelegate().findViewById(R.id.design_bottom_sheet)).setHideable(false);
        dialogRecycler = view.findViewById(R.id.dialog_recycler);
        view.findViewById(R.id.dialog_close_txt).setOnClickListener(v -> {
            dismissMoreDialog(v);
        });
        dialogAdapter = new RadioDialogAdapter(R.layout.layout_dialog_radio_item);
        // The adapter is given trackList. showPlayChat appends to trackList and then notifies this
        // adapter.
        dialogAdapter.setNewData(trackList);
        dialogRecycler.setHasFixedSize(true);
        dialogRecycler.setAdapter(dialogAdapter);
        dialogAdapter.setOnLoadMoreListener(() -> {
            loadMoreTracks();
        }, dialogRecycler);

        // Scrolls to trackList.size() minus the sequence, and only when the sequence is below the
        // size. For example, 30 tracks and sequence 5 scroll to position 25. The cast requires the
        // dialog recycler to use a LinearLayoutManager.
        if (trackList != null && currentTrack.getSequence() < trackList.size()) {
            int position = trackList.size() - currentTrack.getSequence();
            ((LinearLayoutManager) dialogRecycler.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }

        // A repeat call while the sheet is open only replaces its content.
        if (!moreDialog.isShowing()) {
            moreDialog.show();
        }
    }

    private void dismissMoreDialog(View v) {
        moreDialog.dismiss();
    }

    private void loadMoreTracks() {
        // Compares against the total from the intent. Once every track is loaded, the adapter
        // stops asking for more.
        if (trackList.size() >= totalTrackCount) {
            dialogAdapter.loadMoreEnd();
        } else {
            trackPageNum++;
            getPresenter().loadChat(currentTrack.getCourse_id(), trackPageNum, pageSize, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the controller no longer calls back into the destroyed activity. The cover
        // view's rotation resources are then released.
        PlayerController.getInstance().removePlayerListener(this);
        coverView.release();
    }

    @Override
    public void showPlayChat(ChatBean bean) {
        // A null response, or no list to append to, ends here with no change.
        if (bean == null || bean.getList() == null) {
            return;
        }
        if (trackList == null) {
            return;
        }
        trackList.addAll(trackList.size(), bean.getList());
        if (dialogAdapter != null) {
            dialogAdapter.notifyDataSetChanged();
            // For example, with all_count 45, a list of 40 completes this load and allows another,
            // while 45 ends paging.
            if (trackList.size() >= bean.getAll_count()) {
                dialogAdapter.loadMoreEnd();
            } else {
                dialogAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void showRadioComment(CommentCourse course) {
        // Stops the pull-to-refresh spinner as soon as any comment response arrives.
        if (swipeLayout != null){
            swipeLayout.setRefreshing(false);
        }
        // Page 1 replaces the list, and later pages append to it.
        if (currentPage == 1 && commentSections != null) {
            commentSections.clear();
        }
        if (course != null) {
            totalCommentCount = course.getCount();
            List<CommentCourse.Comment> hotList = course.getHot();
            List<CommentCourse.Comment> commentList = course.getList();
            // Hot comments come only with page 1. Their title and each hot item add to headerCount
            // so they are excluded from paging counts.
            if (hotList != null && hotList.size() > 0 && currentPage == 1) {
                RadioCommentSection radioCommentSection = new RadioCommentSection(true, "热门评论", true);
                commentSections.add(radioCommentSection);
                headerCount++;
                for (int i = 0; i < hotList.size(); i++) {
                    radioCommentSection = new RadioCommentSection(hotList.get(i), true);
                    commentSections.add(radioCommentSection);
                    headerCount++;
                }
            }
            if (commentList != null && commentList.size() > 0) {
                // The "all comments" title is added once, on page 1. Regular comments are not
                // counted in headerCount.
                if (currentPage == 1) {
                    RadioCommentSection radioCommentSection = new RadioCommentSection(true, "全部评论", false);
                    commentSections.add(radioCommentSection);
                    headerCount++;
                }
                for (int i = 0; i < commentList.size(); i++) {
                    RadioCommentSection radioCommentSection = new RadioCommentSection(commentList.get(i), false);
                    commentSections.add(radioCommentSection);
                }
            }
            if (commentAdapter != null) {
                commentAdapter.notifyDataSetChanged();
            }
            // Page 1 leaves the load-more state alone, and later pages end or complete it by the
            // server count.
            if (currentPage > 1) {
                if (commentSections.size() - headerCount >= course.getCount()) {
                    commentAdapter.loadMoreEnd();
                } else {
                    commentAdapter.loadMoreComplete();
                }
            }

        }
    }

    @Override
    public void showRadioLike(RadioLike like) {
        // Kept so showLikeCount can toggle the state locally without another request.
        radioLike = like;
        updateLikeView(like);
    }

    private void updateLikeView(RadioLike like) {
        if (like != null) {
            if (like.isIs_zan()) {
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_radio_like_red);
                // setCompoundDrawables draws using the drawable's bounds, so they are set to the
                // intrinsic size before the icon is placed above the text.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                likeBottomText.setCompoundDrawables(null, drawable, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_radio_like_black);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                likeBottomText.setCompoundDrawables(null, drawable, null, null);
            }
            // Concatenating with an empty string makes it text, since setText(int) would treat the
            // number as a resource id.
            likeBottomText.setText(like.getZan_num() + "");
        }
    }

    @Override
    public void showLikeCount(int code) {
        // Updated locally rather than refetched. Code 1 marks the track liked and adds one; any
        // other code unmarks it and subtracts one. For example, 12 becomes 13 or 11.
        if (radioLike == null) {
            return;
        }
        int zanCount = radioLike.getZan_num();
        if (code == 1) {
            radioLike.setIs_zan(true);
            radioLike.setZan_num(zanCount + 1);
        } else {
            radioLike.setZan_num(zanCount - 1);
            radioLike.setIs_zan(false);
        }
        updateLikeView(radioLike);
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        // Codes 1048581 and 1048640 only redraw an open playlist. 1048632 carries a CommentComment
        // for one comment, and 1048642 reloads comments from page 1.
        if (event.getCode() == 1048581 || event.getCode() == 1048640) {
            if (dialogAdapter != null) {
                dialogAdapter.notifyDataSetChanged();
            }
        } else if (event.getCode() == 1048632) {
            CommentComment commentComment = (CommentComment) event.getData();
            if (commentComment == null){
                return;
            }
            CommentCourse.Comment newComment = commentComment.getComment();
            if (newComment == null || currentComment == null) {
                return;
            }
            // Applied only when the event's comment is the one last tapped. Its counts are copied
            // and its newest reply is prepended.
            if (commentComment.getComment().getId() == currentComment.getId()) {
                currentComment.setZan_num(newComment.getZan_num());
                currentComment.setIs_zan(newComment.isIs_zan());
                currentComment.setReplay_count(commentComment.getCount());
                onReplyAdded(commentComment);
            }
        } else if (event.getCode() == 1048642) {
            requestComments(true);
        }
    }

    /**
     * Opens the reply screen for the given comment. A reply is later merged through
     * onActivityResult or the comment event.
     */
    public void replyToComment(CommentCourse.Comment comment) {
        SendCommentActivity.startReplyComment(this, comment);
    }

    public void commentOnTrack(Track currentTrack) {
        SendCommentActivity.startSectionComment(this, currentTrack);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A request code of 10002 returns a reply to currentComment; its reply count grows by one
        // and the reply is placed at the front of its reply list. A request code of 10001 returns
        // a new comment's id and text, which are added to the list locally.
        if (resultCode == Activity.RESULT_OK && requestCode == 10002) {
            if (data != null) {
                CommentCourse.Comment.CommentBean commentBean = (CommentCourse.Comment.CommentBean) data.getSerializableExtra("comment_course_comment");
                if (currentComment != null) {
                    currentComment.setReplay_count(currentComment.getReplay_count() + 1);
                    if (currentComment.getComment_list() == null) {
                        List<CommentCourse.Comment.CommentBean> commentBeans = new ArrayList<>();
                        commentBeans.add(commentBean);
                        currentComment.setComment_list(commentBeans);
                    } else {
                        currentComment.getComment_list().add(0, commentBean);
                    }
                    // Points the tapped section at the updated comment before the redraw.
                    if (currentSection != null && currentSection.t != null) {
                        currentSection.t = currentComment;
                    }
                    commentAdapter.notifyDataSetChanged();
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            if (data != null) {
                // A missing id arrives as 0.
                int commentId = data.getIntExtra("comment_id", 0);
                String content = data.getStringExtra("comment_content");
                addLocalComment(commentId, content);
            }
        }
    }

    private void addLocalComment(int commentId, String commentContent) {
        // The built comment is inserted at headerCount, directly under the "all comments" title.
        // With 3 hot comments, that is index 5.
        CommentCourse.Comment localComment = CommentCourse.getComment(commentId, commentContent);
        RadioCommentSection localCommentSection = new RadioCommentSection(localComment);
        commentSections.add(headerCount, localCommentSection);
        recycler.scrollToPosition(headerCount);
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Treats the first entry of the event's list as the newest reply and copies it into a
     * CommentBean at the front of currentComment's replies. With an empty list, only the redraw
     * happens.
     */
    private void onReplyAdded(CommentComment commentComment) {
        CommentComment.ListBean listBean = null;
        if (commentComment.getList() != null && commentComment.getList().size() > 0){
            listBean = commentComment.getList().get(0);
        }
        if (listBean != null){
            CommentCourse.Comment.CommentBean comment_new = new CommentCourse.Comment.CommentBean();
            comment_new.setIs_manage(listBean.getIs_manage());
            comment_new.setContent(listBean.getContent());
            comment_new.setNickname(listBean.getNickname());
            if (currentComment.getComment_list() == null){
                List<CommentCourse.Comment.CommentBean> list = new ArrayList<>();
                list.add(comment_new);
                currentComment.setComment_list(list);
            }else {
                currentComment.getComment_list().add(0,comment_new);
            }
        }
        if (currentSection != null && currentSection.t != null){
            currentSection.t = currentComment;
        }
        commentAdapter.notifyDataSetChanged();
    }
}
