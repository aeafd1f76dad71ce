package com.lanbetra.now.bean;

import com.lanbetra.now.net.ApiResult;

/**
 * The Retrofit response envelope. It is net.ApiResult under the name the presenters use.
 */
public class BaseResult<T> extends ApiResult<T> {
}
