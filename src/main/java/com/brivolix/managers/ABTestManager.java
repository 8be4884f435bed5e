package com.brivolix.managers;

/**
 * The player's A/B test groups.
 */
public class ABTestManager {
}
