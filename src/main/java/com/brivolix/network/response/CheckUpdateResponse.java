/*
 * A check-update answer: a status code and the CheckUpdateData that holds the newest version.
 */
package com.brivolix.network.response;

import com.brivolix.network.common.CheckUpdateData;

public class CheckUpdateResponse {
    int status;
    CheckUpdateData checkUpdateData;

    public int getStatus() {
        return status;
    }

    public CheckUpdateData getCheckUpdateData() {
        return checkUpdateData;
    }
}
