/*
 * Unchecked exception that setAddPubkind(int,int) throws when an ebillkind and pubkind pair yields
 * no code, so callers need not declare it.
 */
package com.branotra.agent.comm.xmlutil;

public class TaxDocViewXmlDataException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public TaxDocViewXmlDataException(){
        super();
    }

    public TaxDocViewXmlDataException(String message){
        super(message);
    }

    public TaxDocViewXmlDataException(String message, Throwable cause){
        super(message, cause);
    }

    public TaxDocViewXmlDataException(Throwable cause){
        super(cause);
    }
 
}
