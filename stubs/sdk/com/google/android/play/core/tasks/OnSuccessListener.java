package com.google.android.play.core.tasks;

/** Stand-in for the Play Core task success listener. */
public interface OnSuccessListener<T> {
	void onSuccess(T result);
}
