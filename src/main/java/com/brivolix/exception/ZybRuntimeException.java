/*
 * Unchecked exception that carries only a message.
 */
package com.brivolix.exception;

public class ZybRuntimeException extends RuntimeException {
    public ZybRuntimeException(String message) {
        super(message);
    }
}
