package com.lanbetra.now.bean;

import java.util.List;

/**
 * A group of a category page (get_cat_details show_list): the MedType fields plus its raw child
 * items, courses or teachers by lv_type.
 */
public class MedTypeTitle extends MedType {
    private List<Object> child;

    public List<Object> getChild() {
        return child;
    }

    public void setChild(List<Object> child) {
        this.child = child;
    }
}
