/*
 * Plays one course track's media with ExoPlayer and shows that course's comment list under the
 * player. initData binds the views and reads the course, track and URL from the intent, then
 * builds the player. When the track has to be fetched first, loadTrackVideo calls initPlayer a
 * second time once the track arrives. The resume window, position and play state sit in fields
 * that releasePlayer and onSaveInstanceState fill and that initPlayer seeks back to. Comments
 * reach showCourseComment from the presenter, and local changes (new comments, deletions, like and
 * reply updates from the event bus) edit the comments list and notify the adapter.
 */
package com.lanbetra.now.activity.play;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.C;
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
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.activity.comment.CommentDetailActivity;
import com.lanbetra.now.activity.comment.SendCommentActivity;
import com.lanbetra.now.adapter.CommentAdapter;
import com.lanbetra.now.adapter.OnPositionClickListener;
import com.lanbetra.now.adapter.decoration.BottomSpacingDecoration;
import com.lanbetra.now.bean.CommentComment;
import com.lanbetra.now.bean.CommentCourse;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.manager.ApiRequests;
import com.lanbetra.now.manager.CommentRepository;
import com.lanbetra.now.manager.TrackManager;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.mvp_contract.PlayVideoContract;
import com.lanbetra.now.mvp_presenter.PlayVideoPresenter;
import com.lanbetra.now.net.ApiCallback2;
import com.lanbetra.now.util.ActivityUtils;
import com.lanbetra.now.util.CacheManager;
import com.lanbetra.now.util.DeviceUtils;
import com.lanbetra.now.util.ToastUtil;
import com.lanbetra.now.view.dialog.AlertDialogFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The presenter comes from the CreatePresenter annotation, and this class is its view through
 * PlayVideoContract.IPlayVideoView.
 */
@CreatePresenter(presenter = {PlayVideoPresenter.class})
@NBSInstrumented
public class PlayVideoActivity extends MvpBaseActivity<PlayVideoPresenter>
        implements View.OnClickListener, PlayVideoContract.IPlayVideoView {
    private SimpleExoPlayer player;
    private PlayerView playerView;
    private DataSource.Factory dataSourceFactory;
    private DefaultBandwidthMeter bandwidthMeter;
    private MediaSource mediaSource;
    // Resume point written by restoreState and savePlayerState and read by initPlayer's seek and
    // by onSaveInstanceState.
    private boolean playWhenReady;
    private int windowIndex;
    private long playbackPosition;

    private int courseId;
    private int trackId;

    private String videoUrl;
    private String trackTitle;

    private RelativeLayout playerContainer;
    private RelativeLayout titleLayout;
    private ImageView backImage;
    private TextView titleText;
    private AVLoadingIndicatorView loadingView;

    // Rows the click handler indexes into; showCourseComment swaps in the presenter's list and
    // addLocalComment and deleteComment edit it in place.
    private List<CommentCourse.Comment> comments = new ArrayList<>();
    private RecyclerView commentRecycler;
    private SwipeRefreshLayout refreshLayout;
    private CommentAdapter commentAdapter;
    private TextView commentEmptyText;
    private RelativeLayout trackLayout;
    private LinearLayout sendCommentLayout;
    private ImageButton screenRotateButton;
    // Comment tapped last, with its row index; the like and reply event in onEventMainThread only
    // updates this row.
    private CommentCourse.Comment selectedComment;
    private int selectedCommentPosition;
    private TextView commentCountText;
    private ImageView trackCloseImage;

    // Play/pause state kept across releasePlayer so a rebuilt player starts the same way; initData
    // sets it back to true.
    private boolean playReady = true;


    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityUtils.setStatusBar(this);
        // With no saved state, playback starts at window 0, position 0 and plays once ready.
        restoreState(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void initData() {
        // Views must be bound before readIntent, which writes the title, and before
        // adjustLayoutForOrientation, which resizes the player container.
        bindViews();
        readIntent();

        playReady = true;
        // Meter and factory are built once and reused each time initPlayer makes a new media
        // source.
        if (bandwidthMeter == null) {
            bandwidthMeter = new DefaultBandwidthMeter();
        }
        if (dataSourceFactory == null) {
            String userAgent = Util.getUserAgent(this, "now");
            dataSourceFactory = new DefaultDataSourceFactory(this, userAgent, bandwidthMeter);
        }


        // The proxy must be set before initPlayer, which returns early for an .mp3 URL when it is
        // null.
        proxyCacheServer = CacheManager.getInstance().getBulkProxy();
        adjustLayoutForOrientation();
        // Saves the position of any existing player and drops it, so initPlayer builds a fresh one
        // that seeks back there.
        releasePlayer();

        initPlayer();

        initCommentList();
    }

    // Cache proxy for .mp3 URLs; onDestroy unregisters cacheListener from it.
    private HttpProxyCacheServer proxyCacheServer;

    private void initCommentList() {
        commentAdapter = new CommentAdapter(this);
        commentRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        commentRecycler.addItemDecoration(new BottomSpacingDecoration(20));
        commentRecycler.setAdapter(commentAdapter);
        commentRecycler.setNestedScrollingEnabled(true);
        // Routes a row tap by the id of the view tapped inside the row; ids not listed do nothing.
        commentAdapter.setClickListener(new OnPositionClickListener() {
            @Override
            public void onClick(int viewId, int position, Object o) {
                selectedCommentPosition = position;
                // The position indexes the activity's comments list, so that list must match the
                // rows the adapter shows.
                selectedComment = comments.get(position);

                switch (viewId) {
                    case R.id.comment_reply_lly:
                        openCommentDetail(selectedComment);
                        break;
                    case R.id.comment_lly:
                    case R.id.comment_user_nick:
                    case R.id.comment_time:
                        // own comments can be deleted, others get a reply
                        if (UserManager.getInstance().getUserId().equals(selectedComment.getUser_id() + "")) {
                            // A tap on the user's own comment opens the delete dialog with type 1;
                            // the return keeps the reply screen from opening as well.
                            confirmDeleteComment(1, position, selectedComment);
                            return;
                        }

                        openReplyComment(selectedComment);
                        break;
                }
            }
        });

        loadComments();
    }

    // Reads back the keys that onSaveInstanceState writes.
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            playWhenReady = true;
            windowIndex = 0;
            playbackPosition = 0;
        } else {
            playWhenReady = savedInstanceState.getBoolean(KEY_PLAY_WHEN_READY);
            windowIndex = savedInstanceState.getInt(KEY_WINDOW);
            playbackPosition = savedInstanceState.getLong(KEY_POSITION);
        }
    }

    private void readIntent() {
        // The URL comes from the video_url extra if present, else from the stored track; only when
        // both are missing is the track list loaded in the background.
        if (getIntent() != null) {
            if (getIntent().hasExtra("play_course_id")) {
                courseId = getIntent().getIntExtra("play_course_id", -1);
            }

            if (getIntent().hasExtra("play_track_id")) {
                int tid = getIntent().getIntExtra("play_track_id", -1);
                // A track id of -1 asks the activity to finish, but the rest of readIntent still
                // runs.
                if (tid != -1) {
                    trackId = tid;
                    this.track = TrackManager.getInstance().getTrack(trackId);
                } else {
                    finish();
                }
            }

            if (getIntent().hasExtra("video_url")) {
                videoUrl = getIntent().getStringExtra("video_url");
            } else if (track != null) {
                // A web page's play call names only the course and track: the track's video plays.
                videoUrl = track.getVideo_url();
            } else if (getIntent().hasExtra("play_track_id")) {
                loadTrackVideo();
            }

            if (getIntent().hasExtra("track_title")) {
                trackTitle = getIntent().getStringExtra("track_title");
                // The title is only set when the extra is present; otherwise the layout's text
                // stays.
                titleText.setText(trackTitle);
            }
        }
    }

    /**
     * Loads the course's tracks, as the track list does, when the track is not stored, then plays
     * the track's video.
     */
    private void loadTrackVideo() {
        // loadTracks runs on an io thread and the result is handled on the main thread; the
        // returned value is not used, and the track is looked up again by id. The error handler is
        // empty, so a failed load leaves videoUrl null and the player without media.
        Observable.fromCallable(() -> TrackManager.getInstance().loadTracks(courseId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded -> {
                    track = TrackManager.getInstance().getTrack(trackId);
                    // The player is not started for an activity that is already finishing.
                    if (track != null && !isFinishing()) {
                        videoUrl = track.getVideo_url();
                        initPlayer();
                    }
                }, error -> {
                });
    }

    @Override
    protected void initEvents() {

    }


    private void bindViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.title_rrl);
        backImage = (ImageView) findViewById(R.id.back_img);
        titleText = (TextView) findViewById(R.id.title_txt);

        playerContainer = (RelativeLayout) findViewById(R.id.player_rrl);
        loadingView = (AVLoadingIndicatorView) findViewById(R.id.loading_view);

        trackLayout = (RelativeLayout) findViewById(R.id.track_rly);
        trackCloseImage = (ImageView) findViewById(R.id.track_close_img);
        backImage.setOnClickListener(this);
        trackCloseImage.setOnClickListener(this);
        // The rotate button gets its click listener here and is also kept in screenRotateButton to
        // switch its icon.
        this.findViewById(R.id.exo_ration).setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) this.findView(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.main_color);
        commentRecycler = (RecyclerView) this.findViewById(R.id.comment_recycler);
        commentEmptyText = (TextView) this.findViewById(R.id.comment_empty_txt);
        screenRotateButton = (ImageButton) this.findViewById(R.id.exo_ration);

        sendCommentLayout = (LinearLayout) this.findViewById(R.id.send_comment_lly);
        commentCountText = (TextView) findView(R.id.comment_txt);
        sendCommentLayout.setOnClickListener(this);

        // Pull to refresh reloads page 0 through the presenter; showCourseComment or resetPlayer
        // stops the spinner.
        refreshLayout.setOnRefreshListener(() -> reloadComments());


    }

    private void reloadComments() {
        loadComments();
    }

    private void openCommentDetail(CommentCourse.Comment comment) {
        Intent intent = new Intent(this, CommentDetailActivity.class);
        intent.putExtra("comment_course_id", comment.getId());
        // Request code 10003; onActivityResult does not act on it.
        this.startActivityForResult(intent, 10003);
    }

    private void confirmDeleteComment(int type, int position, CommentCourse.Comment comment) {
        // Two buttons: delete runs deleteComment, and cancel has no listener.
        AlertDialogFragment.AlertDialogBuilder builder = new AlertDialogFragment.AlertDialogBuilder();
        builder.addButton(getString(R.string.delete_txt), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                deleteComment(type, position, comment);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        builder.addButton(getString(R.string.string_cancel_text), null);

        builder.build().show(getSupportFragmentManager());
    }

    private void deleteComment(int type, int position, CommentCourse.Comment comment) {
        // The repository call gets the type and comment id; a true result removes the row and
        // false or an error only shows the failure toast.
        CommentRepository.getInstance().fetchFlag(type, comment.getId(), new ApiCallback2<Boolean>() {
            @Override
            public void onSuccess(Boolean v) {
                if (v) {
                    ToastUtil.showToast(getString(R.string.delete_comment_success));
                    // Removes by the index captured at tap time, not by searching the list for the
                    // comment.
                    comments.remove(position);
                    commentAdapter.notifyDataSetChanged();
                    updateEmptyView(comments);
                } else {
                    ToastUtil.showToast(getString(R.string.delete_comment_fail));
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(getString(R.string.delete_comment_fail));
            }
        });
    }

    private void adjustLayoutForOrientation() {
        // Portrait gives the player a 16:9 box across the screen width; landscape lets it fill the
        // height.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            trackLayout.setVisibility(View.GONE);

            if (playerContainer != null) {
                int[] screenSize = DeviceUtils.getScreenSize(this);
                // Height in pixels used when the screen size is not available.
                int videoHeight = 400;
                if (screenSize != null && screenSize.length > 1) {
                    int videoWidth = screenSize[0];
                    // Integer division truncates before the multiply: a width of 1080 gives 1080 /
                    // 16 = 67, then 67 * 9 = 603, not 607.
                    videoHeight = videoWidth / 16 * 9;
                }

                playerContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, videoHeight));
            }

            screenRotateButton.setImageResource(R.mipmap.icon_playericon_zoom_in);
        } else {
            if (playerContainer != null) {
                // Landscape: the container wraps its width and fills the parent's height.
                playerContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            trackLayout.setVisibility(View.GONE);
            screenRotateButton.setImageResource(R.mipmap.icon_playericon_zoom_out);
        }
    }

    private void initPlayer() {
        // initPlayer can run twice, once from initData and again from loadTrackVideo, and a second
        // run reuses the same player.
        playerView = (PlayerView) findViewById(R.id.player_view);
        playerView.requestFocus();

        if (bandwidthMeter == null) {
            bandwidthMeter = new DefaultBandwidthMeter();
        }

        // A new player is only built when none exists, which is the case after releasePlayer sets
        // it to null.
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter)));
        }
        playerView.setPlayer(player);
        // Applied even when there is no URL yet, so a later prepare starts in this state.
        player.setPlayWhenReady(playReady);
        // With no URL the player is attached but not prepared; loadTrackVideo calls initPlayer
        // again once the URL is known.
        if (this.videoUrl == null) {
            return;
        }

        String realUrl = this.videoUrl;
        // .mp3 URLs are played through the local cache proxy; any other URL goes straight to the
        // data source factory.
        if (videoUrl.endsWith(".mp3")) {
            HttpProxyCacheServer proxy = proxyCacheServer;
            if (proxy == null) {
                String temp = videoUrl;
                return;
            }

            // The listener is registered for the original URL, so cacheListener checks the cached
            // file once it reaches 100 percent.
            proxyCacheServer.registerCacheListener(cacheListener, this.videoUrl);

            realUrl = proxyCacheServer.getProxyUrl(videoUrl);
        }

        mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(realUrl));

        // restoreState sets windowIndex to 0, so a seek happens unless the index is C.INDEX_UNSET.
        boolean haveResumePosition = windowIndex != C.INDEX_UNSET;
        if (haveResumePosition) {
            player.seekTo(windowIndex, playbackPosition);
        }

        // The second argument is resetPosition: it is false after a seek, so the seek to the saved
        // spot is kept.
        player.prepare(mediaSource, !haveResumePosition, false);

        // The title bar shows and hides together with the playback controls.
        playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                titleLayout.setVisibility(visibility);
            }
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
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.show();
                } else {
                    loadingView.setVisibility(View.GONE);
                    loadingView.hide();
                }
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // At the end of the media, logged-in users hand the current track to the
                // presenter's playTrack; for others playback just stops.
                if (playbackState == Player.STATE_ENDED) {
                    if (UserManager.getInstance().isLoggedIn()) {
                        playTrack();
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

        // A play record for the course and track is sent each time initPlayer gets this far.
        ApiRequests.getInstance().submitPlayRecord("Jp", courseId, trackId, 1);


    }

    private void releasePlayer() {
        // State is saved before release because the player's position and play flag can't be read
        // after it is nulled.
        if (player != null) {
            savePlayerState();
            playReady = player.getPlayWhenReady();
            player.release();
            player = null;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait shows the system bars and status bar again; landscape hides them for
        // full-screen playback.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else if (Build.VERSION.SDK_INT >= 19) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            ActivityUtils.setStatusBar(this);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= 19) {
                // On API 19 and above, landscape also uses sticky immersive mode, so bars revealed
                // by a swipe hide again.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }

        // The player box is resized after the window flags change, for the new orientation.
        adjustLayoutForOrientation();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.player != null) {
            // Resuming always sets the player to play, whatever play state was saved.
            this.player.setPlayWhenReady(true);
        }

        if (commentCountText != null) {
            // The draft text kept on the App instance is shown in commentCountText.
            commentCountText.setText(App.getInstance().commentDraft);
        }
        skipNextRefresh = false;
    }

    // once fully cached, drop the file if its size is more than 5% off the track size
    CacheListener cacheListener = (file, url, percentsAvailable) -> {
        if (percentsAvailable == 100) {
            long duration = 0;
            if (this.track != null)
                duration = this.track.getSize();

            // Only a known positive size is checked: a size of 1,000,000 bytes keeps files from
            // 950,000 to 1,050,000 bytes and deletes any other.
            if (duration > 0 && (file.length() > duration * 1.05 || file.length() < (duration * 0.95))) {
                file.delete();
            }

        }
    };


    @Override
    protected void onDestroy() {
        // The cache listener is removed before release so the proxy no longer holds this
        // activity's listener.
        super.onDestroy();
        //移除监听者
        if (proxyCacheServer != null)
            proxyCacheServer.unregisterCacheListener(cacheListener);


        releasePlayer();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Reads the live player first so the bundle holds the current spot, not the last released
        // one.
        savePlayerState();
        outState.putBoolean(KEY_PLAY_WHEN_READY, playWhenReady);
        outState.putInt(KEY_WINDOW, windowIndex);
        outState.putLong(KEY_POSITION, playbackPosition);
        super.onSaveInstanceState(outState);
    }

    private void savePlayerState() {
        // With no player the earlier values stay, such as those set just before release.
        if (player != null) {
            playbackPosition = player.getCurrentPosition();
            windowIndex = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back first returns to portrait; only back in portrait releases the player
        // and leaves.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            releasePlayer();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.exo_ration:
                // The rotate button toggles between landscape and portrait by the current
                // orientation.
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;

            case R.id.track_close_img:
                trackLayout.setVisibility(View.GONE);
                break;
            case R.id.send_comment_lly:
                openSendComment();
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }


    public void loadComments() {
        // Always asks for page 0 of this course's comments.
        getPresenter().loadComments(courseId, 0);
    }

    // Type 1 with section 0 writes a new comment on the course; its result comes back under
    // request code 10000.
    private void openSendComment() {
        Intent intent = new Intent(this, SendCommentActivity.class);
        intent.putExtra("comment_type", 1);
        intent.putExtra("comment_course_id", courseId);
        intent.putExtra("section_id", 0);
        this.startActivityForResult(intent, 10000);
    }

    // Type 2 replies to a comment and passes its course, id, author id and nickname; the rid is 0.
    public void openReplyComment(CommentCourse.Comment comment) {
        Intent intent = new Intent(this, SendCommentActivity.class);
        intent.putExtra("comment_type", 2);
        intent.putExtra("comment_course_id", comment.getCourse_id());
        intent.putExtra("comment_id", comment.getId());
        intent.putExtra("comment_fid", comment.getUser_id());
        intent.putExtra("comment_rid", 0);
        intent.putExtra("reply_nickname", comment.getNickname());
        this.startActivityForResult(intent, 10002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for code 10000 is handled: the new comment's id and text are
        // added to the top of the list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10000) {
                int TId = data.getIntExtra("comment_id", 0);
                String content = data.getStringExtra("comment_content");
                addLocalComment(TId, content);
            }
        }
    }


    private void addLocalComment(int TId, String content) {
        // The comment is built locally from id and text, put at index 0, and scrolled into view.
        CommentCourse.Comment comment = CommentCourse.getComment(TId, content);
        comments.add(0, comment);
        commentAdapter.notifyDataSetChanged();
        commentRecycler.scrollToPosition(0);

        updateEmptyView(comments);
    }


    private void playTrack() {
        // Passes the track from readIntent or loadTrackVideo, which can be null.
        getPresenter().playTrack(track);
    }


    @Override
    public void showCourseComment(CommentCourse courseComment) {
        stopRefreshing(refreshLayout);
        comments = courseComment.getList();
        if (commentAdapter != null) {
            commentAdapter.setComments(comments);
        }
        updateEmptyView(comments);
    }

    @Override
    public void resetPlayer() {
        stopRefreshing(refreshLayout);
    }

    @Override
    public void showVideoState(boolean visible) {
        // Posts the event only when visible is true; false does nothing.
        if (visible) {
            EventBus.getDefault().post(new BaseEvent(1048609));
        }
    }

    @Override
    public void onEventMainThread(BaseEvent baseEvent) {
        super.onEventMainThread(baseEvent);
        // One event code carries a String array of comment id and text for a new comment; the
        // other carries like and reply updates for a comment.
        if (baseEvent.getEventCode() == 1048631) {
            String[] result = (String[]) baseEvent.getResult();
            addLocalComment(Integer.valueOf(result[0]), result[1]);
        }else  if (baseEvent.getEventCode() == 1048632) {
            CommentComment result = (CommentComment) baseEvent.getResult();
            if (result == null) {
                return;
            }

            CommentCourse.Comment changeComment = result.getComment();
            if (changeComment == null||selectedComment==null) {
                return;
            }

            // The update is applied only if it belongs to the comment tapped last; it copies like
            // count, like state and reply count, then prepends the first reply.
            if (result.getComment().getId()==selectedComment.getId()) {
                selectedComment.setZan_num(changeComment.getZan_num());
                selectedComment.setIs_zan(changeComment.isIs_zan());
                selectedComment.setReplay_count(result.getCount());
                commentAdapter.notifyItemChanged(selectedCommentPosition);
                appendReplyToComment(result);
            }
        }
    }


    @Override
    protected void onPause() {
        // Pausing the activity stops playback; onResume starts it again.
        if (player != null) {
            player.setPlayWhenReady(false);
        }

        super.onPause();
    }

    private void appendReplyToComment(CommentComment replyComment) {
        // Only the first entry of the update's list is used as the new reply.
        CommentComment.ListBean comment = null;
        if (replyComment.getList() != null && replyComment.getList().size() > 0) {
            comment = (CommentComment.ListBean) replyComment.getList().get(0);
        }

        if (comment != null) {
            CommentCourse.Comment.CommentBean commentBean = new CommentCourse.Comment.CommentBean();
            commentBean.setIs_manage(comment.getIs_manage());
            commentBean.setContent(comment.getContent());
            commentBean.setNickname(comment.getNickname());

            // A comment with no reply list gets a new one holding just this reply; otherwise the
            // reply goes to the front.
            if (selectedComment.getComment_list() == null) {
                List<CommentCourse.Comment.CommentBean> commentBeans = new ArrayList<>();
                commentBeans.add(commentBean);
                selectedComment.setComment_list(commentBeans);
            } else {
                selectedComment.getComment_list().add(0, commentBean);
            }
        }
        // The row is redrawn even when the update held no reply.
        commentAdapter.notifyItemChanged(selectedCommentPosition);
    }

    private void updateEmptyView(List<CommentCourse.Comment> comments) {
        // A null or empty list shows the empty text; any row hides it.
        if (comments == null || comments.size() < 1) {
            if (commentEmptyText != null)
                commentEmptyText.setVisibility(View.VISIBLE);
        } else {
            if (commentEmptyText != null)
                commentEmptyText.setVisibility(View.GONE);
        }
    }

    // Bundle keys shared by onSaveInstanceState and restoreState.
    private static final String KEY_WINDOW = "window";
    private static final String KEY_POSITION = "position";
    private static final String KEY_PLAY_WHEN_READY = "play_when_ready";
    // Current track, used for the end-of-media call to playTrack and for the size check in
    // cacheListener.
    private Track track;
    boolean skipNextRefresh = false;

}
