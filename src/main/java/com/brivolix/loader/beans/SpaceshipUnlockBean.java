package com.brivolix.loader.beans;

/**
 * One plane (data/spaceships.json), keyed by its id in Assets.spaceshipUnlockBeans.
 */
public class SpaceshipUnlockBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
