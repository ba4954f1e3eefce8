/*
 * Unchecked exception for the mapping layer that keeps an optional wrapped exception in its own
 * causeException field; printStackTrace prints that exception's trace after its own, under a
 * separator line.
 */
package com.fendetra.ormap;

public class ORMapException extends RuntimeException {
    public Exception causeException;
    public ORMapException(Exception e) {
        super();
        causeException = e;
    }
    public ORMapException(String msg) {
        super(msg);
        causeException = null;
    }
    public ORMapException(String msg, Exception e) {
        super(msg);
        causeException = e;
    }
    public Exception getCausedByException() { return causeException; }

    public void printStackTrace() {
		super.printStackTrace();
		if (causeException != null) {
	        System.err.println("--- cause exception stack trace ---");
			causeException.printStackTrace();
		}
	}
}
