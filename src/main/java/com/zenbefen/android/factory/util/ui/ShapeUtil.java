package com.zenbefen.android.factory.util.ui;

/**
 * The factory's name for the shared shape helper.
 */
public class ShapeUtil extends com.zenbefen.android.util.ShapeUtil {
}
