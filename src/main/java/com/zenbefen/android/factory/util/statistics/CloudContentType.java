package com.zenbefen.android.factory.util.statistics;

/**
 * Kinds of content a statistics event is about.
 */
public enum CloudContentType {
    content
}
