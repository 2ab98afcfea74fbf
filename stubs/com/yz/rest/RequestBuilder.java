// Stands in for the maker's SDK request builder (com.yz.rest.RequestBuilder). It only serves the
// maker's stats server, which the stand-in never calls, so the request it builds carries nothing.
package com.yz.rest;

import android.content.Context;

import ym.android.json.JsonConverter;
import ym.android.net.http.HttpRequest;

public class RequestBuilder {
    public static RequestBuilder create(Context context, String url) {
        return new RequestBuilder();
    }

    public void setProcessor(RequestProcessor processor) {
    }

    public RequestBuilder host(String host) { return this; }

    public RequestBuilder param(String name, String value) { return this; }

    public RequestBuilder jsonParam(String name, JsonConverter converter) { return this; }

    public HttpRequest build() {
        return new HttpRequest();
    }
}
