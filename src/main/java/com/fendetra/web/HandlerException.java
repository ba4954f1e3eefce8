/*
 * Checked exception for handler failures that keeps its cause in its own causedByException field
 * rather than the standard cause, and prints that cause's stack trace after its own.
 */
package com.fendetra.web;

public class HandlerException extends Exception
  {
    Exception causedByException;

    public HandlerException(String msg)
      {
        super(msg);
        causedByException = null;
      }

    public HandlerException(Exception causedByException)
      {
        // The message is the cause's toString, so it carries the cause's class name and message.
        super(causedByException.toString());
        this.causedByException = causedByException;
      }

    public HandlerException(String msg, Exception causedByException)
      {
        super(msg);
        this.causedByException = causedByException;
      }

    public Exception getCausedByException()
      {
        return causedByException;
      }

    /**
     * Only this no-argument overload also prints the stored cause.
     */
    public void printStackTrace()
      {
        super.printStackTrace();
        if (causedByException!=null) {
          System.err.println("--- cause exception stack trace ---");
          causedByException.printStackTrace();
        }
      }
  }
