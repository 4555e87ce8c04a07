// Stand-in for the maker's base library request description: URL, method and the callers' flags.
package com.base.network;

public class HttpIntent {
    public String url;
    /** "GET" unless the caller asks for "POST". */
    public String method = "GET";
    /** The two flags the callers pass; they are kept but change nothing in the stand-in. */
    public boolean isSetCookie;
    public boolean isCache;

    public HttpIntent(String url, boolean isSetCookie) {
        this.url = url;
        this.isSetCookie = isSetCookie;
    }

    public HttpIntent(String url, boolean isSetCookie, boolean isCache) {
        this(url, isSetCookie);
        this.isCache = isCache;
    }

    public HttpIntent(String url, String method, boolean isSetCookie, boolean isCache) {
        this(url, isSetCookie, isCache);
        this.method = method;
    }
}
