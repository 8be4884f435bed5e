package com.brivolix.managers;

/**
 * The player's A/B test groups. No screen reads one yet.
 */
public class ABTestManager {
}
