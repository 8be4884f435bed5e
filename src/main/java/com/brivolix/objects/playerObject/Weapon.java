package com.brivolix.objects.playerObject;

/**
 * The weapon clock every gun shares, so that guns built at different times open and close
 * together. The game panel advances it.
 */
public class Weapon {
    private static float time;

    public static float getTime() {
        return time;
    }

    public static void act(float delta) {
        time += delta;
    }
}
