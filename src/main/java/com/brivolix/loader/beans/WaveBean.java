package com.brivolix.loader.beans;

/**
 * A wave: its mobs, each flying in after delay seconds to its place (x, y), and its boss (0 none).
 */
public class WaveBean {
    public Mob[] mobs;

    public static class Mob {
        public int mob;
        public float x, y, delay;
    }

    public int boss;
}
