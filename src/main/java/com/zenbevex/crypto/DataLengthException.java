package com.zenbevex.crypto;

/**
 * Thrown when an input or output buffer is too short for the operation.
 */
public class DataLengthException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public DataLengthException(String message) {
        super(message);
    }
}
