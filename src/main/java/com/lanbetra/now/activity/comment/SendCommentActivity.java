/*
 * Editor screen for posting a section comment (type 1) or a reply to a comment (type 2).
 * handleIntent copies the extras into fields, and initView, which reads commentType and
 * replyNickname, relies on them already being set. A TextWatcher keeps the length counter and
 * button colours current and writes the trimmed text to App.commentDraft on every change; initView
 * then restores that draft. Submitting checks login, emptiness and the 1000-character limit, shows
 * the wait dialog and passes everything to CommentPresenter. The presenter answers through
 * showCommentState, which on result type 101 or 103 clears the draft, returns RESULT_OK with data
 * and finishes.
 */
package com.lanbetra.now.activity.comment;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.bean.CommentCourse;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.mvp_contract.CommentContract;
import com.lanbetra.now.mvp_presenter.CommentPresenter;
import com.lanbetra.now.util.ToastUtil;
import com.lanbetra.now.view.dialog.LoginDialog;

/**
 * Description: 发送评论界面
 */
@CreatePresenter(presenter = CommentPresenter.class)
public class SendCommentActivity extends MvpBaseActivity<CommentPresenter> implements CommentContract.ICommentView {


    @BindView(R.id.title_back_img)
    ImageView titleBackImg;
    @BindView(R.id.title_back_txt)
    TextView titleBackTxt;
    @BindView(R.id.title_content_text)
    TextView titleContentTxt;
    @BindView(R.id.title_more_txt)
    TextView titleMoreTxt;
    @BindView(R.id.title)
    LinearLayout titleLly;
    @BindView(R.id.comment_edit)
    EditText commentEdit;
    @BindView(R.id.length_txt)
    TextView lengthTxt;
    @BindView(R.id.length_full_txt)
    TextView lengthFullTxt;
    @BindView(R.id.send_comment_txt)
    TextView sendCommentTxt;
    @BindView(R.id.edit_full_img)
    ImageView editFullImg;


    /**
     * 1 for a section comment and 2 for a reply, as the two static starters set it; it also picks
     * the title.
     */
    private int commentType;
    private int courseId;
    private int sectionId;
    private int commentId;
    /**
     * Filled from the comment_rid extra.
     */
    private int rootId;
    /**
     * Filled from the comment_fid extra.
     */
    private int parentId;
    private String replyNickname;

    /**
     * Never changed in this class, so the presenter always receives 0.
     */
    private int commentSubtype = 0;
    private String draftText = "";
    /**
     * Chooses which of the two length counters is visible.
     */
    private boolean fullScreen = false;
    private int maxLength = 1000;//编辑字数上限
    /**
     * Built at send time and returned to the caller when the result type is 103.
     */
    private CommentCourse.Comment.CommentBean commentBean;
    /**
     * The last trimmed editor text, set on the full-screen toggle and on submit, and returned for
     * result type 101.
     */
    private String content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_comment;
    }

    public static void startReplyComment(Activity comm, CommentCourse.Comment comment) {
        // A null comment starts nothing. The reply is addressed with the comment author's user_id
        // as fid and rid 0, under request code 10002.
        if (comment == null) return;
        Intent intent = new Intent(comm, SendCommentActivity.class);
        intent.putExtra("comment_type", 2);
        intent.putExtra("comment_course_id", comment.getCourse_id());
        intent.putExtra("comment_id", comment.getId());
        intent.putExtra("comment_fid", comment.getUser_id());
        intent.putExtra("comment_rid", 0);
        intent.putExtra("reply_nickname", comment.getNickname());
        comm.startActivityForResult(intent, 10002);
    }

    public static void startSectionComment(Activity comm, Track track) {
        // No comment_id is sent, so commentId stays 0. The request code is 10001.
        if (track == null) return;
        Intent intent = new Intent(comm, SendCommentActivity.class);
        intent.putExtra("comment_type", 1);
        intent.putExtra("comment_course_id", track.getCourse_id());
        intent.putExtra("section_id", track.getId());
        comm.startActivityForResult(intent, 10001);
    }

    @Override
    protected void initView() {
        titleBackImg.setVisibility(View.GONE);
        titleBackTxt.setText(getString(R.string.string_cancel_text));
        titleMoreTxt.setText(R.string.senc_comment_txt);
        if (2 == commentType) {//回复评论
            titleContentTxt.setText(R.string.replay_send_comment_txt);
        } else {//发表评论
            titleContentTxt.setText(R.string.replay_send_comment_course_txt);
        }
        // The top title bar stays hidden until the full-screen button shows it.
        titleLly.setVisibility(View.GONE);
        /*** 设置文本监听*/
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {// 及时记录输入内容
                // The text is trimmed, so whitespace-only input counts as empty and hides both
                // counters.
                String str = "";
                if (charSequence.length() > 0) {
                    str = charSequence.toString().trim();
                }

                if (str.length() > 0) {
                    updateLengthHint(str);
                } else {
                    lengthFullTxt.setVisibility(View.GONE);
                    lengthTxt.setVisibility(View.GONE);
                    sendCommentTxt.setTextColor(getResources().getColor(R.color.black));
                    titleMoreTxt.setTextColor(getResources().getColor(R.color.black));
                    lengthTxt.setVisibility(View.GONE);
                    lengthFullTxt.setVisibility(View.GONE);
                }
                //缓存数据
                App.getInstance().commentDraft = str;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        if (!TextUtils.isEmpty(replyNickname)) {
            commentEdit.setHint(String.format(getString(R.string.replay_txt), replyNickname));
        }
        draftText = App.getInstance().commentDraft;
        if (!TextUtils.isEmpty(draftText)) {
            commentEdit.setText(draftText);
            // Puts the cursor after the restored text.
            commentEdit.setSelection(draftText.length());
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void handleIntent(Intent i) {
        if (hasExtra("comment_type")) {
            // Missing extras leave the fields at 0 or null. A commentType of 0 falls into the
            // non-reply title branch.
            commentType = getIntent().getIntExtra("comment_type", 1);
        }
        if (hasExtra("comment_course_id")) {
            courseId = getIntent().getIntExtra("comment_course_id", 0);
        }
        if (hasExtra("section_id")) {
            sectionId = getIntent().getIntExtra("section_id", 0);
        }
        if (hasExtra("comment_id")) {
            commentId = getIntent().getIntExtra("comment_id", 0);
        }
        if (hasExtra("comment_rid")) {
            rootId = getIntent().getIntExtra("comment_rid", 0);
        }
        if (hasExtra("comment_fid")) {
            parentId = getIntent().getIntExtra("comment_fid", 0);
        }
        if (hasExtra("reply_nickname")) {
            replyNickname = getIntent().getStringExtra("reply_nickname");
        }
    }

    /**
     * Picks the visible counter from fullScreen, then applies one of three bands. Over 1000
     * characters (e.g. 1005) the counter shows "-5" in the main colour and the send controls are
     * greyed. From 991 to 1000 (e.g. 995) it shows "5" in black and the send controls are
     * highlighted. Otherwise both counters are hidden, and the send controls are highlighted if
     * there is text and greyed if not.
     */
    private void updateLengthHint(CharSequence charSequence) {
        if (fullScreen) {
            lengthFullTxt.setVisibility(View.VISIBLE);
            lengthTxt.setVisibility(View.GONE);
        } else {
            lengthTxt.setVisibility(View.VISIBLE);
            lengthFullTxt.setVisibility(View.GONE);
        }

        if (charSequence.length() > maxLength) {
            lengthTxt.setText(maxLength - charSequence.length() + "");
            lengthFullTxt.setText(maxLength - charSequence.length() + "");
            lengthTxt.setTextColor(getResources().getColor(R.color.main_color));
            lengthFullTxt.setTextColor(getResources().getColor(R.color.main_color));
            sendCommentTxt.setTextColor(getResources().getColor(R.color.black_6));
            titleMoreTxt.setTextColor(getResources().getColor(R.color.black_6));
        } else if (charSequence.length() > 990 && charSequence.length() < 1001) {
            lengthTxt.setText(maxLength - charSequence.length() + "");
            lengthFullTxt.setText(maxLength - charSequence.length() + "");
            lengthTxt.setTextColor(getResources().getColor(R.color.black));
            lengthFullTxt.setTextColor(getResources().getColor(R.color.black));
            sendCommentTxt.setTextColor(getResources().getColor(R.color.main_color));
            titleMoreTxt.setTextColor(getResources().getColor(R.color.main_color));
        } else {
            if (charSequence.length() > 0) {
                sendCommentTxt.setTextColor(getResources().getColor(R.color.main_color));
                titleMoreTxt.setTextColor(getResources().getColor(R.color.main_color));
            } else {
                sendCommentTxt.setTextColor(getResources().getColor(R.color.black_6));
                titleMoreTxt.setTextColor(getResources().getColor(R.color.black_6));
            }
            lengthFullTxt.setVisibility(View.GONE);
            lengthTxt.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so tapping outside
        // the controls closes the screen without sending; the draft stays saved.
        finish();
        return true;
    }

    @OnClick({2131297256, R.id.title_back_txt, R.id.title_more_txt, R.id.edit_full_img, R.id.send_comment_txt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_txt://返回
                finish();
                break;
            case R.id.edit_full_img://全屏
                // Full screen shows the title bar with its own send text, hides the bottom send
                // button and the toggle, and stretches the editor to the full height.
                titleLly.setVisibility(View.VISIBLE);
                editFullImg.setVisibility(View.GONE);
                sendCommentTxt.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = commentEdit.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                commentEdit.setLayoutParams(params);
                sendCommentTxt.setBackgroundResource(R.color.white);
                fullScreen = true;
                content = commentEdit.getText().toString().trim();
                // Recomputes the hint so the counter moves to lengthFullTxt.
                updateLengthHint(content);
                break;
            case R.id.title_more_txt://完成评论
            // Both send controls share one path.
            case R.id.send_comment_txt://完成评论
                submitComment();
                break;
        }
    }


    private void submitComment() {

        content = commentEdit.getText().toString().trim();

        /*** 判断是否登录 */
        if (UserManager.getInstance().isLoggedIn()) {
            if (!TextUtils.isEmpty(content)) {
                // Text over the limit is not sent and no toast appears; the negative counter is
                // the only signal.
                if (content.length() > maxLength) {
                    titleContentTxt.setClickable(true);
                    return;
                }

                sendComment(commentType, commentSubtype, courseId, sectionId, content, commentId, rootId, parentId);
            } else {
                ToastUtil.showToast(getString(R.string.comment_short_txt));
                titleContentTxt.setClickable(true);
            }
        } else {
            titleContentTxt.setClickable(true);
            // When not logged in, a login dialog appears and the text stays in the editor and the
            // draft.
            LoginDialog.show(this);
        }
    }

    /**
     * sendComment 发送评论
     */
    private void sendComment(int type, int subtype, int cid, int sid, String content, int id, int rid, int fid) {
        titleContentTxt.setClickable(false);
        // The wait dialog is closed later by runDelayed in showCommentState.
        showLoading();
        // A snapshot is taken before the request so a type-103 result can return the new comment's
        // content, nickname and level.
        buildCommentBean(content);
        getPresenter().submitComment(type, subtype, cid, sid, content, id, rid, fid);
    }

    private void buildCommentBean(String content) {
        commentBean = new CommentCourse.Comment.CommentBean();
        commentBean.setIs_manage(UserManager.getInstance().getUserLevel());
        commentBean.setContent(content);
        commentBean.setNickname(UserManager.getInstance().getNickname());
    }

    @Override
    public void showCommentState(boolean success, int type, int id) {
        // The dialog is scheduled to close 500 ms later on every outcome, success or failure.
        sendCommentTxt.setClickable(true);
        runDelayed();
        // A failed send keeps the screen open with the text intact.
        if (!success) {
            ToastUtil.showToast(getString(R.string.comment_fail_txt));
            return;
        }

        // Only 101 and 103 count as success, and each returns different data. Any other type shows
        // the failure toast and finishes while keeping the draft. CommentDetailActivity reloads on
        // RESULT_OK no matter what the data holds.
        if (101 == type || 103 == type) {
            ToastUtil.showToast(getString(R.string.comment_success_txt));
            App.getInstance().commentDraft = "";
            commentEdit.getText().clear();
            if (101 == type) {
                Intent intent = new Intent();
                intent.putExtra("comment_content", content);
                intent.putExtra("comment_id", id);
                setResult(Activity.RESULT_OK, intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("comment_course_comment", commentBean);
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
        } else {
            ToastUtil.showToast(getString(R.string.comment_fail_txt));
            finish();
        }
    }
}
