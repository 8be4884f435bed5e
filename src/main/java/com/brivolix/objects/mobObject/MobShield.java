package com.brivolix.objects.mobObject;

import com.brivolix.loader.beans.MobBean;

/**
 * A shield mob: hits on it show the shield's own spark.
 */
public class MobShield extends MobPlane {
    public MobShield(MobBean bean) {
        super(bean);
    }
}
