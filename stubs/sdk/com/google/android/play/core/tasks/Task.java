/*
 * Unlike Play Core's Task, this stub declares no Executor overloads of the three listener methods
 * and no getResult(Class) variant.
 */
package com.google.android.play.core.tasks;

/** Stand-in for the Play Core asynchronous task. */
public abstract class Task<T> {
	public abstract Task<T> addOnCompleteListener(OnCompleteListener<T> listener);

	public abstract Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener);

	public abstract Task<T> addOnFailureListener(OnFailureListener listener);

	public abstract boolean isComplete();

	public abstract boolean isSuccessful();

	public abstract T getResult();

	public abstract Exception getException();
}
