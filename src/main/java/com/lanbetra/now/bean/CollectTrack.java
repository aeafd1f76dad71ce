/*
 * Wraps a collect flag that is kept as text.
 */
package com.lanbetra.now.bean;

import java.io.Serializable;

public class CollectTrack implements Serializable {
    String collect;

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    /**
     * True only for the exact string "true"; null, "TRUE" or "1" all give false.
     */
    public boolean getIsCollect() {
        return "true".equals(collect);
    }
}
