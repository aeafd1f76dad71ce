/*
 * Shows plan questions or their sub-options as tappable cards, and opens PlanAnswerActivity for
 * the tapped item. setPlanInfo stores the plan's title, subtitle and type, which each launch
 * copies into the intent, so it should be called before the user taps. On Lollipop and later the
 * card is shared into the next screen as a scene transition.
 */
package com.lanbetra.now.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.plan.PlanAnswerActivity;
import com.lanbetra.now.bean.PlanQuestion;

import java.io.Serializable;

public class QuestionAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    private String title;
    private String subtitle;
    private String planType;

    public QuestionAdapter() {
        super(R.layout.layout_question_item);
    }

    public void setPlanInfo(String title, String subtitle, String planType) {
        this.title = title;
        this.subtitle = subtitle;
        this.planType = planType;
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        CardView cardView = (CardView) helper.getView(R.id.question_cardView);
        TextView nameTxt =  helper.getView(R.id.question_name_txt);

        // An item that is neither a QuestionBean nor a QuestionSubBean leaves the text as it was.
        if (item instanceof PlanQuestion.QuestionBean) {
            nameTxt.setText(((PlanQuestion.QuestionBean)item).getTitle());
        } else if (item instanceof PlanQuestion.QuestionBean.QuestionSubBean) {
            nameTxt.setText(((PlanQuestion.QuestionBean.QuestionSubBean)item).getOption_content());
        }
        nameTxt.setOnClickListener((view) -> openAnswer(item, cardView, view));
    }

    private void openAnswer(T item, CardView cardView, View view) {
        Intent intent = new Intent(mContext, PlanAnswerActivity.class);
        intent.putExtra("plan_que_title", title);
        intent.putExtra("plan_que_subtitle", subtitle);
        // The item travels as a Serializable extra, so any T used here must implement Serializable
        // or the cast fails.
        intent.putExtra("plan_que_sub_item", (Serializable) item);
        intent.putExtra("plan_type", planType);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The card's transition name is the key the shared-element animation uses, and
            // mContext must be an Activity to build the animation options.
            Pair<View, String> pair = new Pair<>(cardView, cardView.getTransitionName());
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity)mContext, pair);
            Bundle bundle = optionsCompat.toBundle();
            mContext.startActivity(intent, bundle);
        } else {
            mContext.startActivity(intent);
        }
    }

}
