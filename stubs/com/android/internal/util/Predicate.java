/*
 * Stand-in for the Android host's com.android.internal.util.Predicate, which ACRA 4.9.2 loads
 * during ACRA.init and which the SDK 35 host no longer has.
 */
package com.android.internal.util;

public interface Predicate<T> {

	boolean apply(T t);
}
