package com.zenbefen.android.factory.callbacks;

/**
 * Gets the data of a request's answer.
 */
public interface ICommonRequestListenter {
    void next(String string);
}
