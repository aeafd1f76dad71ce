/*
 * Plays one course track as video with ExoPlayer and shows that track's comments and like count
 * under the player. Intent extras supply the ids, URL and title, while the track and course
 * objects come from the PlayerController singleton. initView builds the views and the player, and
 * initData loads the first comment page and starts a one-second tick that enforces the free
 * preview. The presenter's results arrive through the show* callbacks, which fill or patch the
 * shared sections list behind the adapter. Player position, window and play flag are copied into
 * fields so the player can be rebuilt or the activity recreated, and orientation switches between
 * a 16:9 portrait box and landscape fullscreen.
 */
package com.lanbetra.now.activity.radio;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.R;
import com.lanbetra.now.App;
import com.lanbetra.now.activity.ShareActivity;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.activity.comment.SendCommentActivity;
import com.lanbetra.now.adapter.RadioCommentAdapter;
import com.lanbetra.now.bean.ChatBean;
import com.lanbetra.now.bean.CommentComment;
import com.lanbetra.now.bean.CommentCourse;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.RadioCommentSection;
import com.lanbetra.now.bean.RadioLike;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.common.ApiConstants;
import com.lanbetra.now.common.WebUrls;
import com.lanbetra.now.manager.ApiRequests;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.pay.DialogHelper;
import com.lanbetra.now.mvp_contract.RadioPlayContract;
import com.lanbetra.now.mvp_presenter.RadioPlayPresenter;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.util.ActivityUtils;
import com.lanbetra.now.util.CacheManager;
import com.lanbetra.now.util.DeviceUtils;
import com.lanbetra.now.view.dialog.LoginDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the radio play contract's chat view (showRadioComment, showRadioLike, showLikeCount,
 * showPlayChat), as the swipe-to-refresh listener and as its own click listener.
 */
@CreatePresenter(presenter = RadioPlayPresenter.class)
@NBSInstrumented
public class RadioPlayVideoActivity extends MvpBaseActivity<RadioPlayPresenter> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RadioPlayContract.IChatView {
    @BindView(R.id.player_view)
    PlayerView mPlayerView;
    @BindView(R.id.loading_view)
    AVLoadingIndicatorView avLoadingIndicatorView;
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.title_rrl)
    RelativeLayout mTitleRrl;
    @BindView(R.id.comment_recycler)
    RecyclerView mCommentRecycler;
    @BindView(R.id.comment_empty_txt)
    TextView mCommentEmptyTxt;
    @BindView(R.id.radio_like_bottom)
    TextView mRadioLikeBottom;
    @BindView(R.id.radio_comment_txt)
    TextView mCommentTxt;
    @BindView(R.id.share_img)
    ImageView mShareImg;
    @BindView(R.id.title_txt)
    TextView mTitleTxt;
    @BindView(R.id.track_list)
    ListView mTrackList;
    @BindView(R.id.track_close_img)
    ImageView mTrackCloseImg;
    @BindView(R.id.track_rly)
    RelativeLayout mTrackRly;
    @BindView(R.id.player_rrl)
    RelativeLayout mPlayerRrl;
    @BindView(R.id.exo_ration)
    ImageButton exoRationImg;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.root)
    LinearLayout mRoot;
    @BindView(R.id.chat_title_tv)
    TextView mChatTitleTv;
    @BindView(R.id.activity_chat_date_tv)
    TextView mActivityChatDateTv;
    @BindView(R.id.activity_chat_length_tv)
    TextView mActivityChatLengthTv;
    @BindView(R.id.activity_chat_count_tv)
    TextView mActivityChatCountTv;
    @BindView(R.id.activity_chat_title_lly)
    LinearLayout mActivityChatTitleLly;

    /**
     * Taken from PlayerController in initView rather than from the intent; when track is null the
     * title block is hidden, no comments or likes are requested and the share buttons do nothing.
     */
    private Track track;
    private Course course;
    private DataSource.Factory dataSourceFactory;
    private SimpleExoPlayer player;
    private DefaultBandwidthMeter bandwidthMeter;
    private MediaSource mediaSource;
    /**
     * Snapshot of the player written by savePlaybackState and restoreState; initPlayer treats a
     * windowIndex of -1 as having no resume point.
     */
    private boolean playWhenReady;
    private int windowIndex;
    private long position;
    private String videoUrl;

    /**
     * Filled from intent extras; courseId and trackId feed the play record and the comment editor,
     * while comment requests use the ids of the track object.
     */
    private String trackTitle;
    private int courseId;
    private int trackId;
    private HttpProxyCacheServer proxyServer;
    private String imgUrl;
    /**
     * Applied to each new player; releasePlayer overwrites it with the old player's play flag, so
     * a rebuilt player keeps a paused state.
     */
    private boolean autoPlay = true;
    private Handler handler = new Handler();
    /**
     * Only ever reset to false in onResume.
     */
    boolean resumed = false;
    private int playedSeconds;
    /**
     * Compared against four times the played seconds in checkFreePreview; nothing shown changes it
     * from 0.
     */
    private int freeLimit = 0;
    RadioCommentAdapter commentAdapter;
    /**
     * Headers and comment entries in display order; the adapter is built on this same list, so
     * changes show after notifyDataSetChanged.
     */
    List<RadioCommentSection> sections;
    private CommentCourse.Comment currentComment;
    private RadioCommentSection selectedSection;
    private RadioLike like;
    /**
     * page is 1-based; totalCount is the server's comment count; headerCount counts the leading
     * header rows plus hot entries, so sections.size() - headerCount is the number of loaded
     * entries from the full list.
     */
    int page = 1, pageSize = 20, totalCount = 0;
    int headerCount;
    boolean isRefresh = true;
    /**
     * Hands the activity to the pay dialog from the interval tick.
     */
    WeakReference<RadioPlayVideoActivity> activityRef;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_video_play;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setStatusBar(this);
        restoreState(savedInstanceState);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Each extra is read only when present, so a missing key leaves the field at 0 or null.
        if (getIntent().hasExtra("play_course_id")) {
            courseId = getIntent().getIntExtra("play_course_id", -1);
        }
        if (getIntent().hasExtra("play_img_url")) {
            imgUrl = getIntent().getStringExtra("play_img_url");
        }
        // An explicit -1 finishes the activity, but a missing key leaves trackId at 0 and carries
        // on.
        if (getIntent().hasExtra("play_track_id")) {
            int track_id = getIntent().getIntExtra("play_track_id", -1);
            if (track_id != -1) {
                trackId = track_id;
            } else {
                this.finish();
            }
        }
        if (getIntent().hasExtra("video_url")) {
            videoUrl = getIntent().getStringExtra("video_url");
        }
        if (getIntent().hasExtra("track_title")) {
            trackTitle = getIntent().getStringExtra("track_title");
        }
    }

    @Override
    protected void initView() {
        activityRef = new WeakReference<>(this);
        track = PlayerController.getInstance().getCurrentTrack();
        course = PlayerController.getInstance().getCurrentCourse();
        setupViews();
        bindListeners();
        autoPlay = true;
        // Null checks keep existing objects when initView runs again; initPlayer reuses this meter
        // for its adaptive track selector.
        if (bandwidthMeter == null) {
            bandwidthMeter = new DefaultBandwidthMeter();
        }
        if (dataSourceFactory == null) {
            // Media sources in initPlayer are built on this factory, which sends a user agent
            // derived from "now".
            dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "now"), bandwidthMeter);
        }
        proxyServer = CacheManager.getInstance().getProxyServer();
        adjustPlayerLayout();
        // Release comes before init so the old player's position and play flag are saved and a
        // fresh player is created; because releasePlayer runs after autoPlay = true, a paused old
        // player keeps the new one paused.
        releasePlayer();
        initPlayer();
    }

    private void restoreState(Bundle savedInstanceState) {
        // No bundle means a fresh start: play from window 0 at position 0.
        if (savedInstanceState == null) {
            playWhenReady = true;
            windowIndex = 0;
            position = 0L;
        } else {
            // Keys match those written in onSaveInstanceState.
            playWhenReady = savedInstanceState.getBoolean("play_when_ready");
            windowIndex = savedInstanceState.getInt("window");
            position = savedInstanceState.getLong("position");
        }
    }

    private void setupViews() {
        mRefreshLayout.setColorSchemeResources(R.color.main_color);
        if (track != null) {
            mActivityChatTitleLly.setVisibility(View.VISIBLE);
            mChatTitleTv.setText(trackTitle);
            // Keeps characters 5 through 9, so a value like yyyy-MM-dd hh:mm shows MM-dd; a string
            // shorter than 10 characters throws.
            mActivityChatDateTv.setText(track.getCreated_at().substring(5, 10));
            // Turns the minute unit into a colon and drops the second unit, so 12 minutes 30
            // seconds becomes 12:30.
            mActivityChatLengthTv.setText(track.getMain_length().replace(getString(R.string.string_minute_txt),":").replace(getString(R.string.string_second_txt),""));
            mActivityChatCountTv.setText(track.getSectionPlayCount());
        } else {
            mActivityChatTitleLly.setVisibility(View.GONE);
        }
        sections = new ArrayList<>();
        commentAdapter = new RadioCommentAdapter(sections);
        mCommentRecycler.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter.setEnableLoadMore(true);
        mCommentRecycler.setAdapter(commentAdapter);

    }


    @Override
    protected void initData() {
        // The refresh flag resets page and headerCount before the first request.
        requestComments(true);
        // checks the free preview once per second
        Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
                .compose(IoMainTransformers.ioToMain())
                .compose(bindToLifecycle())
                .subscribe(o -> {
                    onTick(o);
                });
    }

    /**
     * The tick value is ignored; each tick only runs the preview check.
     */
    private void onTick(Object o) throws Exception {
        checkFreePreview();
    }

    private void bindListeners() {
        mRefreshLayout.setOnRefreshListener(this);
        // Load-more is delayed 600 ms on the recycler before deciding whether a page remains.
        commentAdapter.setOnLoadMoreListener(() -> {
            scheduleLoadMore();
        }, mCommentRecycler);
        commentAdapter.setListener((i, o) -> {
            onCommentSelected(i, o);
        });
    }

    private void scheduleLoadMore() {
        mCommentRecycler.postDelayed(() -> {
            loadMoreComments();
        }, 600);

    }

    private void loadMoreComments() {
        // Example: 2 hot entries plus two headers give headerCount 4; with 20 list comments
        // sections has 24, 24 - 4 = 20, and against a totalCount of 20 loading ends.
        if ((sections.size() - headerCount) >= totalCount) {
            commentAdapter.loadMoreEnd();
        } else {
            // page is raised before the request so showRadioComment sees page > 1 and appends
            // instead of clearing.
            page++;
            requestComments(false);
        }
    }

    private void onCommentSelected(int i, Object o) {
        // The section is kept so a later reply result or bus event can write the updated comment
        // back into it.
        selectedSection = (RadioCommentSection) o;
        currentComment = selectedSection.t;
        startReply(currentComment);
    }

    private void requestComments(boolean isRefresh) {
        // A refresh must zero headerCount because showRadioComment recounts headers on page 1; a
        // load-more keeps both values.
        if (isRefresh) {
            headerCount = 0;
            page = 1;
        }
        if (track != null) {
            getPresenter().loadComments(track.getCourse_id(), track.getId(), page, pageSize);
            // The like state is requested again with every comment page, load-more included.
            getPresenter().loadRadioLike(track.getId());
        }
    }

    private void adjustPlayerLayout() {
        // Portrait sizes the player box to 16:9 of the screen width with integer division: width
        // 1080 gives 1080 / 16 = 67, then 67 * 9 = 603 px; if no screen size is returned it falls
        // back to 400 px.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mTrackRly.setVisibility(View.GONE);
            if (mPlayerRrl != null) {
                int heightPixels = 400;
                int[] p = DeviceUtils.getScreenSize(this);
                if (p != null && p.length > 1) {
                    int widthPixels = p[0];
                    heightPixels = widthPixels / 16 * 9;
                }
                mPlayerRrl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPixels));
            }
            exoRationImg.setImageResource(R.mipmap.icon_playericon_zoom_in);
        } else {
            // Landscape lets the box wrap its width and fill the height; the zoom icon flips to
            // match the mode.
            if (mPlayerRrl != null) {
                mPlayerRrl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            mTrackRly.setVisibility(View.GONE);
            exoRationImg.setImageResource(R.mipmap.icon_playericon_zoom_out);
        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        // A reply update is applied only when it concerns the comment last selected: like count,
        // like flag and reply count are copied, then the first reply is merged in.
        if (event.getEventCode() == 1048632) {
            CommentComment commentComment = (CommentComment) event.getResult();
            if (commentComment == null) return;
            CommentCourse.Comment comment = commentComment.getComment();
            if (comment == null || currentComment == null) return;
            if (commentComment.getComment().getId() == currentComment.getId()) {
                currentComment.setZan_num(comment.getZan_num());
                currentComment.setIs_zan(comment.isIs_zan());
                currentComment.setReplay_count(commentComment.getCount());
                mergeCommentReply(commentComment);
            }
        } else if (event.getEventCode() == 1048642) {
            // Any other matching event reloads comments from page 1.
            requestComments(true);
        }
    }

    private void initPlayer() {
        mPlayerView.requestFocus();
        if (bandwidthMeter == null) {
            bandwidthMeter = new DefaultBandwidthMeter();
        }
        // A player exists only between initPlayer and releasePlayer, so after a release a new one
        // is built here.
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter)));
        }
        mPlayerView.setPlayer(player);
        player.setPlayWhenReady(autoPlay);
        // Without a URL the view gets an idle player: nothing is prepared, no listener is added
        // and no play record is sent.
        if (videoUrl == null) {
            return;
        }
        ExtractorMediaSource.Factory mediaSourceFactory = new ExtractorMediaSource.Factory(dataSourceFactory);
        mediaSource = mediaSourceFactory.createMediaSource(Uri.parse(videoUrl));
        // Seeking before prepare and passing resetPosition false keeps the saved position; a
        // windowIndex of -1 skips the seek and lets prepare start from the default position.
        boolean haveResumePosition = windowIndex != -1;
        if (haveResumePosition) {
            player.seekTo(windowIndex, position);
        }
        player.prepare(mediaSource, !haveResumePosition, false);
        // The title bar shows and hides together with the player controls.
        mPlayerView.setControllerVisibilityListener(visibility -> {
            setControllerVisibility(visibility);
        });
        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                // The loading indicator follows the player's loading flag.
                if (isLoading) {
                    avLoadingIndicatorView.setVisibility(View.VISIBLE);
                    avLoadingIndicatorView.show();
                } else {
                    avLoadingIndicatorView.setVisibility(View.GONE);
                    avLoadingIndicatorView.hide();
                }
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Only a finished playback by a logged-in user posts the play event.
                if (playbackState == Player.STATE_ENDED) {
                    if (UserManager.getInstance().isLoggedIn()) {
                        postPlayEvent();
                    }
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });
        // Sent every time a player is prepared here, including each rebuild from initView.
        ApiRequests.getInstance().submitPlayRecord("Jp", courseId, trackId, 1);
    }

    /**
     * The controller visibility value is a View visibility constant and is passed through
     * unchanged.
     */
    private void setControllerVisibility(int i) {
        mTitleRrl.setVisibility(i);
    }

    private void releasePlayer() {
        if (player != null) {
            // State is saved before release because the released player can no longer report its
            // position.
            savePlaybackState();
            autoPlay = player.getPlayWhenReady();
            player.release();
            player = null;
        }
    }

    /**
     * Runs instead of recreation when the activity handles orientation changes itself, so the
     * player keeps going; portrait restores the system bars and status bar style, landscape hides
     * the status and navigation bars.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // SDK 12 to 18 set plain flags, 19 and up add sticky immersive mode in landscape; SDK
            // 11 and below get only the window fullscreen flag.
            if (android.os.Build.VERSION.SDK_INT > 11 && android.os.Build.VERSION.SDK_INT < 19) {
                View v = this.getWindow().getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else if (Build.VERSION.SDK_INT >= 19) {
                View decorView = getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_VISIBLE;
                decorView.setSystemUiVisibility(option);
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ActivityUtils.setStatusBar(this);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (android.os.Build.VERSION.SDK_INT > 11 && android.os.Build.VERSION.SDK_INT < 19) {
                View v = this.getWindow().getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= 19) {
                View decorView = getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
                int option1 = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(option | option1);
            }
        }
        // The player box is resized after the flags change so it fits the new orientation.
        adjustPlayerLayout();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resuming always restarts playback, whatever play flag was saved.
        if (player != null) {
            player.setPlayWhenReady(true);
        }
        if (mCommentTxt != null) {
            // Shows the draft kept on App so an unsent comment stays visible.
            mCommentTxt.setText(App.getInstance().commentDraft);
        }
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Fields are refreshed first; with no player the last saved values are written instead.
        savePlaybackState();
        outState.putBoolean("play_when_ready", playWhenReady);
        outState.putInt("window", windowIndex);
        outState.putLong("position", position);
        super.onSaveInstanceState(outState);
    }

    private void savePlaybackState() {
        if (player != null) {
            position = player.getCurrentPosition();
            windowIndex = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only rotates to portrait; a second back releases the player and
        // leaves.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            releasePlayer();
            super.onBackPressed();
        }
    }

    private void postPlayEvent() {
        EventBus.getDefault().post(new BaseEvent(1048609));
    }

    @Override
    protected void onPause() {
        // Pausing stops playback but keeps the player, so onResume can continue from the same
        // spot.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        super.onPause();
    }

    @Override
    @OnClick({R.id.back_img, R.id.exo_ration, R.id.radio_share_bottom, R.id.share_img, R.id.radio_like_bottom, R.id.radio_comment_txt, R.id.track_close_img})
    public void onClick(View v) {
        // The trace engine's enter and exit calls wrap every click branch.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.exo_ration:
                // Only the requested orientation is set here; layout and bar flags follow in
                // onConfigurationChanged.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            // The top share button opens the share page without reporting it; the bottom one goes
            // through share, which also reports.
            case R.id.share_img:
                if (track != null) {
                    ShareActivity.startWithWeb(this, WebUrls.getChattingShareUrl(track.getCourse_id(), track.getId()), track.getTitle(), track.getDetail_content(), track.getPlay_background_img());
                }
                break;
            case R.id.radio_like_bottom:
                likeTrack();
                break;
            case R.id.radio_comment_txt:
                openCommentEditor();
                break;
            case R.id.radio_share_bottom:
                share();
                break;
            case R.id.track_close_img:
                mTrackRly.setVisibility(View.GONE);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void share() {
        if (track != null) {
            ShareActivity.startWithWeb(this, WebUrls.getChattingShareUrl(track.getCourse_id(), track.getId()), track.getTitle(), track.getDetail_content(), track.getPlay_background_img());
            // The share is reported through submitComment with the share detail tag.
            ApiRequests.getInstance().submitComment(track.getCourse_id(), track.getId(), ApiConstants.shareDetailTag);
        }
    }

    private void likeTrack() {
        // Liking needs a logged-in user; otherwise the login dialog is shown and nothing is sent.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginDialog.show(this);
            return;
        }
        if (track != null) {
            getPresenter().loadLikeStatus(track.getId());
        }
    }

    public void startReply(CommentCourse.Comment comment) {
        SendCommentActivity.startReplyComment(this, comment);

    }

    public void openCommentEditor() {
        // Request code 10001 leads onActivityResult to insert the new comment locally.
        Intent intent = new Intent(this, SendCommentActivity.class);
        intent.putExtra("comment_type", 1);
        intent.putExtra("comment_course_id", courseId);
        intent.putExtra("section_id", trackId);
        startActivityForResult(intent, 10001);
    }

    @Override
    public void onRefresh() {
        // requestComments also resets page, so this assignment only repeats it.
        page = 1;
        isRefresh = true;
        requestComments(true);
    }

    @Override
    public void showRadioComment(CommentCourse courseComments) {
        // The spinner stops for every response, null included.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
        // Page 1 replaces the list, which is why requestComments zeroes headerCount before a
        // refresh.
        if (page == 1) {
            if (sections != null)
                sections.clear();
        }
        if (courseComments != null) {
            totalCount = courseComments.getCount();
            List<CommentCourse.Comment> hot = courseComments.getHot();
            List<CommentCourse.Comment> comments = courseComments.getList();
            // Hot comments appear only on page 1, and each one counts toward headerCount so it is
            // left out when comparing loaded entries with totalCount.
            if (hot != null && hot.size() > 0 && page == 1) {
                RadioCommentSection rcs = new RadioCommentSection(true, "热门评论");
                sections.add(rcs);
                headerCount++;
                for (int i = 0; i < hot.size(); i++) {
                    RadioCommentSection ci = new RadioCommentSection(hot.get(i));
                    sections.add(ci);
                    headerCount++;
                }
            }
            if (comments != null && comments.size() > 0) {
                // The header for the full list is added once, on page 1 only.
                if (page == 1) {
                    RadioCommentSection rcs = new RadioCommentSection(true, "全部评论");
                    sections.add(rcs);
                    headerCount++;
                }
                for (int i = 0; i < comments.size(); i++) {
                    RadioCommentSection ci = new RadioCommentSection(comments.get(i));
                    sections.add(ci);
                }
            }
            if (commentAdapter != null) {
                commentAdapter.notifyDataSetChanged();
            }
            // The end-or-more decision is made only for later pages; page 1 leaves the adapter's
            // load-more state as it was.
            if (page > 1) {
                if ((sections.size() - headerCount) >= courseComments.getCount()) {
                    commentAdapter.loadMoreEnd();
                } else {
                    commentAdapter.loadMoreComplete();
                }
            }
        }
    }

    @Override
    public void showRadioLike(RadioLike like) {
        // Kept so showLikeCount can update the count without another request.
        this.like = like;
        updateLikeView(like);
    }

    private void updateLikeView(RadioLike like) {
        if (like != null) {
            if (like.isIs_zan()) {
                Drawable dr = getResources().getDrawable(R.mipmap.icon_radio_like_red);
                dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
                //这一步必须要做,否则不会显示.
                mRadioLikeBottom.setCompoundDrawables(null, dr, null, null);
            } else {
                Drawable dr = getResources().getDrawable(R.mipmap.icon_radio_like_black);
                dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
                mRadioLikeBottom.setCompoundDrawables(null, dr, null, null);
            }
            // The count is shown as plain text by concatenating it with an empty string.
            mRadioLikeBottom.setText(like.getZan_num() + "");
        }
    }


    @Override
    public void showPlayChat(ChatBean chatBean) {
    }

    @Override
    public void showLikeCount(int code) {
        if (like == null) return;
        int cn = like.getZan_num();
        // Code 1 marks the track liked and adds one, so 5 becomes 6; any other code subtracts one
        // and clears the flag.
        if (code == 1) {
            like.setIs_zan(true);
            like.setZan_num(cn + 1);
        } else {
            like.setZan_num(cn - 1);
            like.setIs_zan(false);
        }
        updateLikeView(like);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A reply result raises the reply count and puts the new reply first, creating the list
        // when the comment had none.
        if (resultCode == RESULT_OK && requestCode == 10002) {
            if (data != null) {
                CommentCourse.Comment.CommentBean cb = (CommentCourse.Comment.CommentBean) data.getSerializableExtra("comment_course_comment");
                if (currentComment != null) {
                    currentComment.setReplay_count(currentComment.getReplay_count() + 1);
                    if (currentComment.getComment_list() == null) {
                        List<CommentCourse.Comment.CommentBean> list = new ArrayList<>();
                        list.add(cb);
                        currentComment.setComment_list(list);
                    } else {
                        currentComment.getComment_list().add(0, cb);
                    }
                    // The section already holds currentComment from onCommentSelected; the
                    // assignment makes sure the adapter shows the updated object.
                    if (selectedSection != null && selectedSection.t != null) {
                        selectedSection.t = currentComment;
                    }
                    commentAdapter.notifyDataSetChanged();
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 10001) {
            if (data != null) {
                // A missing id defaults to 0.
                int commentId = data.getIntExtra("comment_id", 0);
                String content = data.getStringExtra("comment_content");
                addLocalComment(commentId, content);
            }
        }
    }

    private void addLocalComment(int commentId, String content) {
        // The new comment is inserted at index headerCount, the top of the full list; with
        // headerCount 4 it goes to index 4 and the list scrolls there.
        CommentCourse.Comment comment = CommentCourse.getComment(commentId, content);
        RadioCommentSection rsc = new RadioCommentSection(comment);
        // When the list has only headers or nothing, the comment is not added and shows after the
        // next reload.
        if (sections.size() > headerCount) {
            sections.add(headerCount, rsc);
            mCommentRecycler.scrollToPosition(headerCount);
            if (commentAdapter != null) {
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    private void mergeCommentReply(CommentComment commentComment) {
        CommentComment.ListBean lb = null;
        // Only the first reply in the event's list is merged, placed ahead of existing replies.
        if (commentComment.getList() != null && commentComment.getList().size() > 0) {
            lb = commentComment.getList().get(0);
        }
        if (lb != null) {
            CommentCourse.Comment.CommentBean bean = new CommentCourse.Comment.CommentBean();
            bean.setIs_manage(lb.getIs_manage());
            bean.setContent(lb.getContent());
            bean.setNickname(lb.getNickname());
            if (currentComment.getComment_list() == null) {
                List<CommentCourse.Comment.CommentBean> list = new ArrayList<>();
                list.add(bean);
                currentComment.setComment_list(list);
            } else {
                currentComment.getComment_list().add(0, bean);
            }
        }
        if (selectedSection != null && selectedSection.t != null) {
            selectedSection.t = currentComment;
        }
        commentAdapter.notifyDataSetChanged();
    }


    /**
     * Runs on every tick but acts only while the player is ready and set to play.
     */
    private void checkFreePreview() {
        if (player == null) return;
        int pb = player.getPlaybackState();
        if (pb == Player.STATE_READY && player.getPlayWhenReady()) {
            playedSeconds = (int) (player.getCurrentPosition() / 1000);
            // Example: at 3000 ms playedSeconds is 3, and 3 * 4 = 12 exceeds a freeLimit of 0, so
            // a paid track stops for users who are neither VIP2 nor lifetime VIP.
            if (playedSeconds * 4 > freeLimit &&
                    "false".equals(track.getFree()) &&
                    !UserManager.getInstance().isVip2() &&
                    !UserManager.getInstance().isVipForever()) {
                // Playback is sent back to the start and paused before the pay dialog opens, so
                // the next tick sees a paused player and does not open another dialog.
                player.seekToDefaultPosition();
                player.setPlayWhenReady(false);
                DialogHelper.showPayDialog(activityRef.get(), course, track);
            }
        }
    }
}
