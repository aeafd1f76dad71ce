/*
 * Binds article rows showing a cover image, title and subtitle, and opens the article's url with
 * its title in WebViewActivity when a row is tapped. convert forwards to fillItem. showTopSpace
 * only decides whether row 0 shows its top gap, and every other row resets the gap to visible
 * because holders are reused.
 */
package com.lanbetra.now.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.WebViewActivity;
import com.lanbetra.now.bean.NowArticle;
import com.lanbetra.now.util.GlideUtils;

import java.util.List;

/**
 * 查找文章
 */
public class CourseArticleAdapter extends BaseQuickAdapter<NowArticle, BaseViewHolder> {
    private boolean showTopSpace = true;

    public CourseArticleAdapter(@Nullable List data) {
        super(R.layout.item_found_now_article, data);
    }

    public CourseArticleAdapter(boolean showTopSpace) {
        super(R.layout.item_found_now_article);
        this.showTopSpace = showTopSpace;
    }

    @Override
    protected void convert(BaseViewHolder holder, NowArticle item) {
        fillItem(holder, item);
    }

    protected void fillItem(BaseViewHolder holder, NowArticle article) {
        // Row 0 follows the flag and all later rows are forced VISIBLE, so a recycled holder never
        // keeps a hidden gap.
        if (holder.getLayoutPosition() == 0) {
            holder.getView(R.id.top_space).setVisibility(showTopSpace ? View.VISIBLE : View.GONE);
        } else {
            holder.getView(R.id.top_space).setVisibility(View.VISIBLE);
        }
        GlideUtils.loadImage(App.getContext(), article.getImage(), (ImageView) holder.itemView.findViewById(R.id.course_article_bg_img));
        holder.setText(R.id.course_article_title, article.getTitle());
        holder.setText(R.id.course_article_subtitle_txt, article.getSubtitle());
        // Rebound every time so the captured article matches the row's current position.
        holder.getView(R.id.course_article_lly).setOnClickListener(view -> openArticle(article, view));
    }

    private void openArticle(NowArticle article, View view) {
        // The true flag and the null last argument are handed to WebViewActivity.start unchanged.
        WebViewActivity.start(mContext, true, article.getUrl(), article.getTitle(), null);
    }


}
