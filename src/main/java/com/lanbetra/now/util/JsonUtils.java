/*
 * Turns JSON text into objects with Gson: one object through a shared static instance, or a list
 * from a JSON array. Calls route through NBSGsonInstrumentation.fromJson because each instance
 * checked is a Gson.
 */
package com.lanbetra.now.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class JsonUtils {
    private static Gson gson = null;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        T result=null;
        if (gson != null) {
            result= !(gson instanceof Gson) ? gson.fromJson(json, classOfT) : NBSGsonInstrumentation.fromJson((Gson)gson, json, classOfT);
        }

        return result;
    }
    /**
     * Parses json as an array, throwing if it is not one, and converts each element separately; a
     * failing element is logged and skipped, so a three-element array with one bad entry yields a
     * list of two.
     */
    public static <T> List<T> parseList(String json, Class<T> cls) {
        Gson gson = new Gson();
        List<T> mList = new ArrayList<>();
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for(final JsonElement elem : array){
            try {
                mList.add(!(gson instanceof Gson) ? gson.fromJson(elem, cls) : NBSGsonInstrumentation.fromJson((Gson)gson, elem, cls));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mList;
    }



}
