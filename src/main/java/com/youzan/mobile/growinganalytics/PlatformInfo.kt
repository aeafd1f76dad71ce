/*
 * Carries the app id, SDK type and SDK version that identify the sending platform, and serializes
 * them to JSON.
 */
package com.youzan.mobile.growinganalytics

import org.json.JSONObject

internal data class PlatformInfo(
        val appId: String,
        val sdkType: String,
        val sdkVersion: String
) {

    fun toJson(): JSONObject {
        return JSONObject().also {
            // Short keys are used: sdkType under "st", appId under "yai" and sdkVersion under
            // "sv".
            it.put("st", sdkType)
            it.put("yai", appId)
            it.put("sv", sdkVersion)
        }
    }

    override fun toString(): String {
        return "PlatForm(appId=$appId, sdkType=$sdkType, sdkVersion=$sdkVersion)"
    }
}
