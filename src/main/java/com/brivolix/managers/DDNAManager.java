package com.brivolix.managers;

import java.util.Map;

/**
 * Sends the player's game events to the analytics backend through a Logger.
 */
public class DDNAManager {
    public interface Logger {
        void logEvent(String eventName, Map<String, Object> params);
    }

    private final Logger logger;

    public DDNAManager(Logger logger) {
        this.logger = logger;
    }
}
