package com.zenbefen.android.factory.util.statistics;

/**
 * Statistics events (op_type).
 */
public enum CloudEvent {
    like
}
