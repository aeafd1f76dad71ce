/*
 * Holds small function objects for building and reading org.json values.
 */
package com.youzan.mobile.growinganalytics

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import org.json.JSONArray
import org.json.JSONObject

@NBSInstrumented
class JsonUtil {
    object KeyValueJsonFactory : Function3<String, String, String, JSONObject> {
        /**
         * For example, ("uid", "string", "42") gives {"key":"uid","type":"string","data":"42"};
         * the value always goes under "data".
         */
        override fun invoke(key: String, type: String, value: String): JSONObject {
            val ret = JSONObject()
            ret.put("key", key)
            ret.put("type", type)
            ret.put("data", value)
            return ret
        }
    }

    class JsonArrayItemGetter(private val dataArr: JSONArray) : Function1<Int, JSONObject> {
        /**
         * Reads the object at an index of the array bound at construction; org.json throws
         * JSONException if the index is out of range or the item is not an object.
         */
        override fun invoke(index: Int): JSONObject {
            return dataArr.getJSONObject(index)
        }
    }
}
