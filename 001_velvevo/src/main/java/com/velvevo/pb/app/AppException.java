/*
 * Checked exception that carries only a message, which it passes to the Exception constructor.
 */
package com.velvevo.pb.app;

public final class AppException extends java.lang.Exception {
	public AppException(String error) {
		super(error);
	}
}
