package com.lanbetra.now.bean;

/**
 * Banner item of banner/get; the same fields as an AlterBean. Banners are shown sorted by id.
 */
public class Banner extends AlterBean implements Comparable<Banner> {

    @Override
    public int compareTo(Banner o) {
        return Integer.compare(getId(), o.getId());
    }
}
