/*
 * Declares a yes/no check that callers query before acting, such as whether debug logging is on.
 */
package com.youzan.mobile.growinganalytics

interface Availability {
    fun isAvailable(): Boolean
}
