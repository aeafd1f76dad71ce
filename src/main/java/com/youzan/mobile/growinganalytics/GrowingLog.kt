/*
 * Writes tagged messages to the Android log, with debug output gated by LogConfig's availability
 * check and error output always written.
 */
package com.youzan.mobile.growinganalytics

import android.os.Handler
import android.os.Looper
import android.util.Log

class GrowingLog {

    companion object Logger {
        fun debug(msg: String?) {
            logDebug(null, msg)
        }

        fun error(msg: String?) {
            logError(null, msg)
        }

        fun logDebug(header: String?, msg: String?) {
            if (LogConfig.availability.isAvailable()) {
                // Debug lines are posted to the main looper, so they are written later on the main
                // thread, while error lines are written at once.
                Handler(Looper.getMainLooper()).post {
                    // A null header adds no prefix and a null msg becomes empty, so header "DB"
                    // with a null msg logs "[DB] ".
                    Log.d(LogConfig.tag, "${if (header == null) "" else "[$header] "}${msg ?: ""}")
                }
            }
        }

        fun logError(header: String?, msg: String?) {
            Log.e(LogConfig.tag, "${if (header == null) "" else "[$header] "}${msg ?: ""}")
        }
    }
}
