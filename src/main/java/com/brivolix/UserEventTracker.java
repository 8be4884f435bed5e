package com.brivolix;

/**
 * Receives the player's events for analytics.
 */
public interface UserEventTracker {
    void logEvent(String event);
}
