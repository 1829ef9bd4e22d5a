/*
 * Holds a fixed feed url and paging start. Subclasses open the feed through getInputStream and
 * override parse to return what they read.
 */
package com.tcc.android.common;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Base of the feed parsers: keeps the request url and the paging start, and opens the feed
 * through Util.getTCCInputStream.
 */
public class BaseParser {
    public final String url;
    public final int start;

    public BaseParser(String url) {
        // A start of 0 is the first page.
        this(url, 0);
    }

    public BaseParser(String url, int start) {
        this.url = url;
        this.start = start;
    }

    public InputStream getInputStream() throws RuntimeException {
        try {
            return Util.getTCCInputStream(new URL(url));
        } catch (MalformedURLException e) {
            // A malformed url is rethrown unchecked, wrapping the original exception, so callers
            // need no checked handling.
            throw new RuntimeException(e);
        }
    }

    public String getUrl() {
        return url;
    }

    public int getStart() {
        return start;
    }

    /**
     * Subclasses return what they read; a parser with its own entry point keeps this one.
     */
    public Object parse() {
        return null;
    }
}
