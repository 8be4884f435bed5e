package com.brivolix;

/**
 * What a rewarded video pays for once it has been watched.
 */
public enum PendingAction {
    none, resetSkin
}
