/*
 * Serializable root type that adapters hold in List<TCCData> and parsers fill and copy.
 */
package com.tcc.android.common.data;

import java.io.Serializable;

/**
 * Base of every list row. Parsers fill one scratch object per element, store copy() and then
 * clear() it; rows without state keep these defaults.
 */
public class TCCData implements Serializable {
    private static final long serialVersionUID = 1L;

    public void clear() {
    }

    public TCCData copy() {
        // Returning this suits rows without state only; rows with fields override copy, as Live
        // and LiveCronaca do.
        return this;
    }
}
