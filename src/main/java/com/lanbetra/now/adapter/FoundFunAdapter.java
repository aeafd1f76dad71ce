package com.lanbetra.now.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.MainActivity;
import com.lanbetra.now.activity.found.CollegeActivity;
import com.lanbetra.now.activity.found.FoundDataActivity;
import com.lanbetra.now.bean.FoundFunctionBean;
import com.lanbetra.now.bean.ReadPoint;
import com.lanbetra.now.manager.ApiRequests;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.view.CircleImageView;

import java.util.List;

/**
 * Explore-function entries. Each shows a red dot when MainActivity.exploreReadPoints holds a point
 * of its type.
 */
public class FoundFunAdapter extends BaseQuickAdapter<FoundFunctionBean, BaseViewHolder> {

    /**
     * Read once at construction. Removals here change the same list MainActivity holds, but a list
     * assigned there later is not seen.
     */
    private List<ReadPoint> readPoints = MainActivity.exploreReadPoints;

    public FoundFunAdapter(List data) {
        super(R.layout.layout_found_fun_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, FoundFunctionBean item) {
        convertFunction(holder,item);
    }

    protected void convertFunction(BaseViewHolder helper, FoundFunctionBean found) {
        CircleImageView dot = ((CircleImageView)helper.getView(R.id.fund_type_red_view));
        if (readPoints!=null){
            for (ReadPoint readPoint : readPoints) {
                if (readPoint.getType().equals(found.getType())){
                    dot.setVisibility(View.VISIBLE);
                }else {
                    dot.setVisibility(View.GONE);
                }
            }
        }
        TextView title = ((TextView) helper.getView(R.id.fund_type_med_class));
        ImageView src = (ImageView) helper.getView(R.id.fund_type_med_img);
        title.setText(found.getTitle());
        // Bundled icon for each type, used as placeholder and error image for the remote icon. Any
        // other type passes 0.
        int picId = 0;
        if ("college".equals(found.getType())) {
            picId = R.mipmap.icon_found_fun_teachers;
        } else if ("active".equals(found.getType())) {
            picId = R.mipmap.icon_found_fun_active;
        } else if ("now_article".equals(found.getType())) {
            picId = R.mipmap.icon_found_fund_article;
        }else if ("teacher_course".equals(found.getType())){
            picId = R.mipmap.icon_found_fun_jp;
        }
        GlideUtils.loadImageWithPlaceholderAndError(mContext, found.getIcon_url(), src, picId, picId);
        helper.getView(R.id.found_fun_item).setOnClickListener(v -> onFunctionClick(found, dot, v));
    }

    /**
     * A click first clears the matching read points. It calls cancelFavorite with the point's id,
     * removes the point locally, hides the dot, refreshes the list and the explore tab. It then
     * opens the college screen or the generic data screen with the entry's type.
     */
    private void onFunctionClick(FoundFunctionBean found, CircleImageView dot, View view) {
        if (readPoints!=null) {
            for (int i = 0; i < readPoints.size(); i++) {
                if (readPoints.get(i).getType().equals(found.getType())){
                    ApiRequests.getInstance().cancelFavorite(readPoints.get(i).getId());
                    readPoints.remove(i);
                    dot.setVisibility(View.GONE);
                    notifyDataSetChanged();
                    MainActivity.switchTab(MainActivity.TAB_EXPLORE);
                }
            }
        }
        if ("college".equals(found.getType())){
            CollegeActivity.start(mContext,found.getId());
        }else {
            FoundDataActivity.start(mContext, found.getId(), found.getType());
        }
    }


}
