package com.youzan.mobile.growinganalytics

import android.content.Context

/** How large the analytics database may grow: at least the minimum limit, whatever the free space. */
class StorageLimit private constructor(private val minimumDatabaseLimit: Long) {

    fun getMinimumDatabaseLimit(): Long = minimumDatabaseLimit

    companion object {
        private const val DEFAULT_MINIMUM_DATABASE_LIMIT = 20L * 1024 * 1024

        @Volatile
        private var instance: StorageLimit? = null

        @JvmStatic
        fun getInstance(ctx: Context): StorageLimit =
                instance ?: synchronized(this) {
                    instance ?: StorageLimit(DEFAULT_MINIMUM_DATABASE_LIMIT).also { instance = it }
                }
    }
}
