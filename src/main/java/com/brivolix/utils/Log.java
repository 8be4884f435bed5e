/*
 * Sends a tagged message to the libgdx log, or prints it as "tag: msg" to standard output when
 * Gdx.app is unset.
 */
package com.brivolix.utils;

import com.badlogic.gdx.Gdx;

public class Log {
    public static void log(String tag, String msg) {
        if (Gdx.app != null) {
            Gdx.app.log(tag, msg);
        } else {
            System.out.println(tag + ": " + msg);
        }
    }
}
