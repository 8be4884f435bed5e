package com.facebook;

import android.content.Intent;

/** Stand-in for the Facebook SDK's activity result router; the stand-in login needs no result. */
public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return (requestCode, resultCode, data) -> false;
		}
	}
}
