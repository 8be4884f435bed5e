package com.google.android.play.core.review;

/** Stand-in for the Play in-app review token. */
public class ReviewInfo {
}
