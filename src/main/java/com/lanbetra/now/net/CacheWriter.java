/*
 * Builds pass-through mapping functions that write each non-null item to the Paper store under the
 * given key and return it unchanged, so they can sit inside an Rx map step.
 */
package com.lanbetra.now.net;

import android.text.TextUtils;

import io.paperdb.Paper;
import io.reactivex.functions.Function;

public class CacheWriter {
    public static <T>Function<T, T> saveToCache(final String key){
        return new Function<T, T>() {
            @Override
            public T apply(T t) throws Exception {
                if(!TextUtils.isEmpty(key)&&t!=null) {
                    Paper.book().write(key, t);
                }
                return t;
            }
        };
    }

    /**
     * Same as saveToCache, but the condition is fixed when the function is built, so passing false
     * turns every write off.
     */
    public static <T>Function<T, T> saveToCacheIf(final String key,final boolean condition){
        return new Function<T, T>() {
            @Override
            public T apply(T t) throws Exception {
                if(!TextUtils.isEmpty(key)
                        &&t!=null
                    &&condition) {
                    Paper.book().write(key, t);
                }
                return t;
            }
        };
    }
}
