/*
 * Caches child views in a SparseArray stored as the root view's tag, so repeated lookups skip
 * findViewById. The cache takes over the root's tag, which must not hold anything else.
 */
package com.lanbetra.now.adapter;

import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;

public class ViewFinder {

    /**
     * 判断对象是否为空，避免多次FindViewById
     *
     * @param holder 要查找的根view，其tag 用作缓存
     * @param id     id号
     * @return 返回view对象
     */
    public static <T extends View> T findView(View holder, @IdRes int id) {
        SparseArray<View> view = (SparseArray<View>) holder.getTag();
        if (view == null) {
            view = new SparseArray<View>();
            holder.setTag(view);
        }
        View resultView = view.get(id);
        // An id that is not found is stored as null, so that id is searched again on every call.
        if (resultView == null) {
            resultView = holder.findViewById(id);
            view.put(id, resultView);
        }
        return (T) resultView;
    }
}
