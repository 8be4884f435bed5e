package com.google.android.play.core.tasks;

/** Stand-in helper for Play Core: a task that is already complete; listeners run at once. */
public final class CompletedTask<T> extends Task<T> {
	private final T result;
	private final Exception exception;

	private CompletedTask(T result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	public static <T> CompletedTask<T> success(T result) {
		return new CompletedTask<>(result, null);
	}

	@Override
	public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
		// Calls the listener inline on the caller's thread; Play Core instead delivers it on the
		// main thread.
		listener.onComplete(this);
		return this;
	}

	@Override
	public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
		if (exception == null) {
			listener.onSuccess(result);
		}
		return this;
	}

	@Override
	public Task<T> addOnFailureListener(OnFailureListener listener) {
		if (exception != null) {
			listener.onFailure(exception);
		}
		return this;
	}

	@Override
	public boolean isComplete() {
		return true;
	}

	@Override
	public boolean isSuccessful() {
		return exception == null;
	}

	@Override
	public T getResult() {
		if (exception != null) {
			throw new IllegalStateException(exception);
		}
		return result;
	}

	@Override
	public Exception getException() {
		return exception;
	}
}
