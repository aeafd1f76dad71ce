package com.youzan.mobile.growinganalytics

/** Settings of GrowingLog: whether debug lines are printed, and their tag. */
object LogConfig {
    @JvmStatic
    var availability: Availability = object : Availability {
        override fun isAvailable(): Boolean = false
    }

    @JvmStatic
    var tag: String = "GrowingAnalytics"
}
