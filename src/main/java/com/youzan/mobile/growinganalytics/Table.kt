package com.youzan.mobile.growinganalytics

/** The three tables of AnalyticsDatabase; they share one column layout. */
enum class Table(val tableName: String) {
    EVENTS("events"),
    CRASH("crash"),
    PROF("prof")
}
