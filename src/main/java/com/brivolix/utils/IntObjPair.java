package com.brivolix.utils;

/**
 * A number with an object: for a laser's second skin, its base shape and its Spine skin name.
 */
public class IntObjPair<T> {
    public int num;
    public T obj;

    public IntObjPair(int num, T obj) {
        this.num = num;
        this.obj = obj;
    }
}
