package com.youzan.mobile.growinganalytics

/** Column names shared by the tables of AnalyticsDatabase. */
object EventColumns {
    @JvmStatic fun id() = "_id"
    @JvmStatic fun time() = "time"
    @JvmStatic fun name() = "name"
    @JvmStatic fun count() = "count"
    @JvmStatic fun size() = "size"
    @JvmStatic fun total() = "total"
}
