package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.CompletedTask;
import com.google.android.play.core.tasks.Task;

/** Stand-in for the Play in-app review factory: both steps succeed at once; launched flows are counted. */
public class ReviewManagerFactory {
	/** How many review flows were launched in this process. */
	public static volatile int launchedFlows;

	public static ReviewManager create(Context context) {
		return new ReviewManager() {
			@Override
			public Task<ReviewInfo> requestReviewFlow() {
				return CompletedTask.success(new ReviewInfo());
			}

			@Override
			public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
				launchedFlows++;
				return CompletedTask.success(null);
			}
		};
	}
}
