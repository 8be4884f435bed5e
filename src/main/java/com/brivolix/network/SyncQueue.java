package com.brivolix.network;

/**
 * Remembers that the server's copy of the player's data is older than the local one, so that the
 * local data is the copy to upload.
 */
public class SyncQueue {
    private static boolean otherChanged;

    public static void changeOther() {
        otherChanged = true;
    }

    /**
     * Whether the local data waits to be uploaded; asking clears it.
     */
    public static boolean takeOtherChanged() {
        boolean changed = otherChanged;
        otherChanged = false;
        return changed;
    }
}
