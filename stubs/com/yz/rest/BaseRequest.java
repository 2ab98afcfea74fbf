// Stands in for the maker's SDK request base (com.yz.rest.BaseRequest): the hooks its subclasses fill.
package com.yz.rest;

import android.content.Context;

import ym.android.cache.CacheEntry;
import ym.android.net.http.HttpRequest;

public abstract class BaseRequest<T> {
    protected Context context;

    public BaseRequest(Context context, String path) {
        this.context = context;
    }

    protected abstract T handleCacheResponse(CacheEntry response, String actionId, String... params);

    protected abstract HttpRequest buildRequest(String id, String host, String... params);

    protected abstract T handleResponse(HttpRequest response, String actionId, String... params);
}
