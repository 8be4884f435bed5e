package com.doodlemobile.helper.time;

/** Stand-in for the DoodleMobile helper SDK's server time callback. */
public interface DDServerTimeCallBack {
	void onTimeReceiveSuccess(long nowTime);

	void onTimeReceiveFailed();
}
