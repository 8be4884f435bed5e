package com.brivolix.utils.zlibgdx;

/**
 * Uniform values for one of the panel's shaders, for one frame.
 */
public class ZShaderMessage {
    public final String shaderId;
    public final String[] uniformNames;
    public final float[][] values;

    public ZShaderMessage(String shaderId, String[] uniformNames, float[][] values) {
        this.shaderId = shaderId;
        this.uniformNames = uniformNames;
        this.values = values;
    }
}
