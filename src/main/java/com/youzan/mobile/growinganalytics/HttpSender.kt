/*
 * Abstracts sending a JSON payload to a URL over OkHttp, with canSend taking an optional network
 * Availability check.
 */
package com.youzan.mobile.growinganalytics

import android.content.Context
import javax.net.ssl.SSLSocketFactory
import okhttp3.Response
import org.json.JSONObject

internal interface HttpSender {

    fun canSend(context: Context, netChecker: Availability?): Boolean

    fun send(url: String, data: JSONObject, sslSocketFactory: SSLSocketFactory?): Response?

}
