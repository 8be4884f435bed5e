package com.brivolix.dialogs;

/**
 * The release notes popup. Only the check-update answer "nothing new" reaches it.
 */
public class ReleaseNotesDialog {
    private static boolean noPopup;

    public static void setCheckUpdateNoPopup() {
        noPopup = true;
    }
}
