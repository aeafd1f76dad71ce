/*
 * Exposes an optional session id and optional string extras, either of which may be null.
 */
package com.youzan.mobile.growinganalytics

interface Session {

    fun getSessionId(): String?

    fun getExtras(): Map<String, String>?

}
