/*
 * Fetches attribute values for one LDAP entry over a plain TCP socket, using hand-encoded ASN.1
 * messages, and wraps the outcome in a DaemonResult. parseURI splits an LDAP-style URL into
 * protocol, host, port, path and filter; processLdap takes that Vector and walks one fixed
 * sequence on a fresh instance: connect, anonymous bind, base-object search, read the reply,
 * unbind, close. The instance fields hold the socket, its two streams and the message-ID counter
 * across those steps. Each failing step closes the connection and stores result code 0 with a
 * UTF-8 error text. Success stores code 1 with the serialized value list.
 */
package com.zenbevex.sldap;

import com.zenbevex.api.CfbMacCipher;
import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.ASN1Set;
import com.zenbevex.asn1.DERApplicationSpecific;
import com.zenbevex.asn1.DEROctetString;
import com.zenbevex.asn1.DERSequence;
import com.zenbevex.asn1.ldap.ApplicationTag;
import com.zenbevex.asn1.ldap.AuthenticationChoice;
import com.zenbevex.asn1.ldap.BindRequest;
import com.zenbevex.asn1.ldap.BindResponse;
import com.zenbevex.asn1.ldap.Filter;
import com.zenbevex.asn1.ldap.LDAPMessage;
import com.zenbevex.asn1.ldap.LDAPResult;
import com.zenbevex.asn1.ldap.PartialAttribute;
import com.zenbevex.asn1.ldap.SearchRequest;
import com.zenbevex.asn1.ldap.SearchResultEntry;
import com.zenbevex.asn1.ldap.SearchResultReference;
import com.zenbevex.daemon.DaemonResult;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Each instance serves exactly one processLdap call and is thrown away afterwards, so its stream
 * fields and msgId are never shared between requests.
 */
public class LdapManagerImpl {

    private Socket ldapSocket;
    private DataInputStream is;
    private DataOutputStream os;
    private String protocol;
    private String host;
    private String port;
    private String path;
    /**
     * Used twice: as the single attribute name requested in the SearchRequest, and as a
     * case-insensitive substring that returned attribute types must contain.
     */
    private String filter;
    private DaemonResult result = new DaemonResult();
    /**
     * nextInt(Integer.MAX_VALUE) yields 0 to MAX_VALUE-1. The bind and search each take the
     * current value and then advance it by one, and the unbind reuses the value left afterwards.
     */
    private int msgId = new SecureRandom().nextInt(Integer.MAX_VALUE);

    // instances are created only by processLdap.
    private LdapManagerImpl() {
        // LDAP reserves message ID 0 for unsolicited notifications, so a request must start at 1
        // or higher.
        if (msgId == 0) {
            msgId++;
        } else if (msgId < 0) {
            msgId = -msgId;
            if (msgId > Integer.MAX_VALUE - 100) {
                msgId = 1;
            }
        }
    }

    /**
     * Shared empty octet string used as the simple-bind password, which together with the empty DN
     * in processLdap makes the bind anonymous.
     */
    private static final DEROctetString emptyOctets = new DEROctetString("".getBytes());

    /**
     * Decodes the first message after the SearchRequest and branches on its application tag. Only
     * a SearchResultEntry returns normally; every other tag ends in an IOException, which
     * processLdap turns into a failure result.
     */
    private void handleSearchResponse(byte[] ldapResponse) throws IOException {
    	final LDAPMessage ldapMsg = LDAPMessage.getInstance(ASN1Sequence.getInstance(ldapResponse));
     
        DERApplicationSpecific ldapOp = ldapMsg.getProtocolOp();
        byte[] tagBytes = ldapOp.getContents();

        // 4 = SearchResultEntry
        if (ldapOp.getApplicationTag() == ApplicationTag.ID_SEARCH_RESULT_ENTRY) {
            SearchResultEntry resultEntry = SearchResultEntry.generateApplication(tagBytes);

            PartialAttribute[] attrs = resultEntry.getAttributeUnit();
            		
              // An entry with no attributes fails here, before the values are serialized and
              // before the following message is read.
              if (attrs.length == 0)
                throw new IOException("not exist matched attribute : " + filter); 

            Vector valList = new Vector();

            for (int i = 0; i < attrs.length; i++) {
                PartialAttribute attr = attrs[i];

                String type = new String(attr.getType().getOctets());
                // A null filter keeps every attribute. Otherwise the match is a substring test, so
                // a filter "mail" would also keep a type such as "mailAlternate".
                if ( filter == null || type.toLowerCase().indexOf(filter.toLowerCase()) != -1) {
                    ASN1Set vs = attr.getVals();

                    for (int j = 0; j < vs.size(); j++) {
                        ASN1OctetString valueBytes = ASN1OctetString.getInstance(vs.getObjectAt(j));
                        byte[] data = valueBytes.getOctets();
                        // Skips null or empty values and values whose text equals "null" in any
                        // letter case. The kept values stay raw byte arrays.
                        if (null != data && data.length != 0 && ! (new String(data).toLowerCase().equals("null"))) {
                            valList.add(data);
                        }
                    }
                }
            }

            // The Vector of byte arrays is Java-serialized into one byte array and stored as the
            // code-1 result before the trailing message is read. A failure in that later read
            // therefore does not undo the success.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = null;
            oos = new ObjectOutputStream(bos);
            oos.writeObject(valList);
            this.result.setResult(1, bos.toByteArray());
            oos.close();
            bos.close();

            // Reads and discards the message that follows the entry, normally the
            // SearchResultDone, before the unbind is sent.
            readBindResult();
        // 19 = SearchResultReference
        } else if (ldapOp.getApplicationTag() == ApplicationTag.ID_SEARCH_RESULT_REFERENCE) {
            // Builds a description listing the referral URIs, separated by commas. A decode error
            // leaves only the part built so far, and the text is still thrown below.
            StringBuffer bf = new StringBuffer("receive SearchResultReference message");
            try {
                SearchResultReference resultReference = SearchResultReference.generateApplication(tagBytes);
                ASN1Sequence urls = resultReference.getURIs();
                bf.append("(uri size - " + urls.size() + " : ");
                for(int i=0; i<urls.size(); i++) {
                	ASN1OctetString url = ASN1OctetString.getInstance(urls.getObjectAt(i));
                	bf.append(new String(url.getOctets()));
                	if((i+1) < urls.size()) {
                		bf.append(",");
                	}
                }
            } catch (Exception ex2) {
            }
            // The message after the reference is consumed before failing, so the stream is
            // positioned past it when the unbind follows.
            readBindResult();
            throw new IOException(bf.toString());
        // 5 = SearchResultDone
        } else if (ldapOp.getApplicationTag() == ApplicationTag.ID_SEARCH_RESULT_DONE) {
            // A SearchResultDone arriving first means no entry was returned. Its result code and
            // diagnostic are formatted into the error text.
            LDAPResult resultDone = LDAPResult.generateLDAPResult(tagBytes);

            String errorMsg = CfbMacCipher.generateResultMsg(resultDone);
            throw new IOException("LDAP search not success : " + errorMsg);
        } else {
            throw new IOException("invalid SearchResult tag : " + ldapOp.getApplicationTag());
        }
    }

    /**
     * Reads a BER length from the input and echoes every byte read into bos, so readMessage can
     * hand over the complete encoding. Short form: a byte of 0x30 gives 48. Long form: 0x82 0x01
     * 0x2C means two length bytes follow, giving 0x012C = 300.
     */
    private int readLength(ByteArrayOutputStream bos) throws IOException {
        int totalLength = 0;
        int input = -1;

        input = is.read();
        bos.write(input);

        if (input < 0) {
            throw new IOException("incorrect length value(EOF) in parsing ASN.1");
        } else if (input == 128) {
            throw new IOException("incorrect length value(0x80) in parsing ASN.1");
        } else if (input > 127) {
            // The high bit set means the low seven bits count how many length bytes follow. At
            // most four are allowed so the total fits in an int.
            int total = input & 0x007F;

            if (total > 4) {
                throw new IOException("length byte size is over 4 in parsing ASN.1");
            }

            for (int i = 0; i < total; i++) {
                input = is.read();
                bos.write(input);

                if (input < 0) {
                    throw new IOException("incorrect length value(EOF) in parsing ASN.1");
                } else {
                    // Bytes accumulate big-endian: each step shifts the earlier value left one
                    // byte.
                    totalLength = (totalLength << 8) + input;
                }
            }

            // Four length bytes whose first byte is 0x80 or more overflow into a negative int and
            // are rejected here.
            if (totalLength < 0) {
                throw new IOException("incorrect length tag(negative) in parsing ASN.1");
            }

            return totalLength;
        } else {
            totalLength = input;
        }

        return totalLength;
    }

    /**
     * Reads one more message and decodes it as an LDAPResult, only to consume it from the stream.
     * The decoded result and any IOException, including a read timeout, are both ignored.
     */
    private void readBindResult() {

        byte[] ldapResponse = null;
        try {
            ldapResponse = readMessage();
            LDAPMessage ldapMsg = LDAPMessage.getInstance(ASN1Sequence.getInstance(ldapResponse));

            DERApplicationSpecific ldapOp = ldapMsg.getProtocolOp();
            byte[] tagBytes = ldapOp.getContents();

            LDAPResult.generateLDAPResult(tagBytes);
        } catch (IOException ex) {
        }
    }

    /**
     * Best-effort UnbindRequest carrying no content. No reply is awaited, and any encoding or
     * write error is swallowed so that cleanup still proceeds.
     */
    private void sendUnbind() {
        if (os == null) {
            return;
        }

        DERApplicationSpecific ldapUnbind = null;

        try {
            // 2 = UnbindRequest
            ldapUnbind = new DERApplicationSpecific(false, ApplicationTag.ID_UNBIND_REQUEST, null);
        } catch (IOException ex) {
            return;
        }

        LDAPMessage ldapMessage = null;

        try {
            // Reuses the current msgId without advancing it, since no further request follows the
            // unbind.
            ldapMessage = new LDAPMessage(msgId, ldapUnbind, null);
            writeMessage(ldapMessage.getEncoded());
        } catch (IOException ex) {
        }
    }

    private void writeMessage(byte[] ldapRequest) throws IOException {
        os.write(ldapRequest);
        os.flush();
    }

    /**
     * Returns one complete BER element: the tag byte, the length bytes and exactly the number of
     * content bytes the length declares. The whole array can then be parsed as an ASN1Sequence.
     */
    private byte[] readMessage() throws IOException {
        int skipLength = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        // The first byte is the element's tag. It is only copied to the output and not checked.
        skipLength = is.read();
        bos.write(skipLength);

        int headerLength = readLength(bos);
        // Reads in chunks of up to 8192 bytes and loops, because one read on a socket may return
        // fewer bytes than requested. End of stream before the declared length throws
        // EOFException.
        byte[] buf = new byte[Math.min(headerLength, 8192)];
        int remaining = headerLength;
        while (remaining > 0) {
            int n = is.read(buf, 0, Math.min(buf.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            bos.write(buf, 0, n);
            remaining -= n;
        }
        bos.flush();
        return bos.toByteArray();
    }

    /**
     * Closes the input, output and socket independently, each with its own catch, so one failed
     * close does not prevent the others.
     */
    private void closeConnection() {
        if (is != null) {
            try {
                is.close();
            } catch (IOException ex2) {
            }
        }
        if (os != null) {
            try {
                os.close();
            } catch (IOException ex2) {
            }
        }
        if (ldapSocket != null) {
            try {
                ldapSocket.close();
            } catch (IOException ex2) {
            }
        }
    }

    /**
     * args must be a Vector in the order parseURI builds: protocol, host, port, path, filter.
     * timeout in milliseconds bounds both the connect and every later socket read, so a silent
     * server surfaces as an IOException in the receive steps.
     */
    public static DaemonResult processLdap(Vector args, int timeout) {
        LdapManagerImpl imp = new LdapManagerImpl();
        byte[] msgbyte = null;
        imp.protocol = (String) args.get(0);
        imp.host = (String) args.get(1);
        imp.port = (String) args.get(2);
        imp.path = (String) args.get(3);
        imp.filter = (String) args.get(4);

        // The reassembled URL is recorded on the result before any network work, so failure
        // results carry it too.
        String url = imp.protocol + "://" + imp.host + ":" + imp.port + "/" + imp.path + "?" + imp.filter;
        imp.result.setURL(url);
        try {
            imp.ldapSocket = new Socket();
            // A port that is not a number raises NumberFormatException here and is reported
            // separately from other connect errors.
            InetSocketAddress address = new InetSocketAddress(imp.host, Integer.parseInt(imp.port));
            imp.ldapSocket.connect(address, timeout);
            imp.ldapSocket.setSoTimeout(timeout);
            imp.is = new DataInputStream(imp.ldapSocket.getInputStream());
            imp.os = new DataOutputStream(imp.ldapSocket.getOutputStream());
        } catch (NumberFormatException ex1) {
            String errMsg = "ldap port is not number format : " + imp.port;
            try {
            	msgbyte = errMsg.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
            	msgbyte = errMsg.getBytes();
            }
            imp.result.setResult(0, msgbyte);
            return imp.result;
        } catch (Exception ex1) {
            String errMsg = "fail to connect ldap server - " + ex1.toString();
            try {
            	msgbyte = errMsg.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
            	msgbyte = errMsg.getBytes();
            }
            imp.result.setResult(0, msgbyte);
            return imp.result;
        }

        BindRequest ldapRequest = null;
        DERApplicationSpecific ldapApp = null;

        try {
            DEROctetString aPassword = emptyOctets;

            // anonymous simple bind, LDAP version 3
            AuthenticationChoice ldapAuthChoice = new AuthenticationChoice(AuthenticationChoice.TAG_SIMPLE, aPassword);
            // Bind as LDAP version 3 with an empty DN and the empty password above, which is an
            // anonymous simple bind.
            ldapRequest = new BindRequest(3, "", ldapAuthChoice);

            ldapApp = new DERApplicationSpecific(false, ApplicationTag.ID_BIND_REQUEST, ldapRequest);

            // Post-increment: the bind uses the current ID and the search gets the next one.
            LDAPMessage rMsg2 = new LDAPMessage(imp.msgId++, ldapApp, null);
            msgbyte = rMsg2.getEncoded();
        } catch (IOException ex) {
            imp.closeConnection();
            String errMsg = "fail to generate BindRequest message - " + ex.getMessage();
        	try {
                msgbyte = errMsg.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                msgbyte = errMsg.getBytes();
            }
            imp.result.setResult(0, msgbyte);
            return imp.result;
        }

        try {
            imp.writeMessage(msgbyte);
        } catch (IOException ex) {
            imp.closeConnection();
            String errMsg = "fail to send BindRequest message - " + ex.getMessage();
            try {
            	msgbyte = errMsg.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
            	msgbyte = errMsg.getBytes();
            }
            imp.result.setResult(0, msgbyte);
            return imp.result;
        }

        byte[] ldapResponse = null;

        try {
            ldapResponse = imp.readMessage();
        } catch (IOException ex) {
            imp.sendUnbind();
            imp.closeConnection();
            String errMsg = "fail to receive BindResponse message - " + ex.getMessage();
            try {
            	msgbyte = errMsg.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
            	msgbyte = errMsg.getBytes();
            }
            imp.result.setResult(0, msgbyte);
            return imp.result;
        }

        try {
            final LDAPMessage ldapMsg = LDAPMessage.getInstance(ASN1Sequence.getInstance(ldapResponse));
	     
            ldapApp = ldapMsg.getProtocolOp();

            // 1 = BindResponse
            if (ldapApp.getApplicationTag() != ApplicationTag.ID_BIND_RESPONSE) {
                throw new IOException("not BindResponse tag : " + ldapApp.getApplicationTag());
            }

            byte[] tagBytes = ldapApp.getContents();
            BindResponse bindRsp = BindResponse.generateApplication(tagBytes);

            int resultCode = bindRsp.getResultCode().getValue().intValue();
            // Any result code other than 0 (success) aborts with the server's formatted result
            // text.
            if (resultCode != 0) {
                String errorMsg = CfbMacCipher.generateResultMsg(bindRsp);
                throw new IOException("BindResponse not success : " + errorMsg);
            }
        } catch (IOException ex) {
            imp.sendUnbind();
            imp.closeConnection();
            String errMsg = "fail to process BindResponse message - " + ex.getMessage();
            try {
            	msgbyte = errMsg.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
            	msgbyte = errMsg.getBytes();
            }
            imp.result.setResult(0, msgbyte);
            return imp.result;
        }

        try {
            DERSequence ldapAttr = new DERSequence();
            // An empty or null filter leaves the attribute list empty, which asks the server for
            // all user attributes.
            if(imp.filter != null && imp.filter.length() != 0) {
            	ldapAttr.addObject(new DEROctetString(imp.filter.getBytes("UTF-8")));
            }
            // present filter on "objectclass"
            Filter presentFilter = new Filter(Filter.TAG_PRESENT, new DEROctetString("objectclass".getBytes("UTF-8")));
            byte[] dn = imp.path == null ? new byte[0] : imp.path.getBytes("UTF-8");
            // Base-object scope with an objectclass presence filter reads only the entry named by
            // path, with aliases never dereferenced and no size or time limit. A null path becomes
            // an empty DN.
            SearchRequest ldapSearch = new SearchRequest(dn, SearchRequest.TAG_SCOPE_BASEOBJECT, SearchRequest.TAG_DEREF_NEVERALIASES, 0, 0, false, presentFilter, ldapAttr);
            ldapApp = new DERApplicationSpecific(false, ApplicationTag.ID_SEARCH_REQUEST, ldapSearch);

            LDAPMessage reqMsg = new LDAPMessage(imp.msgId++, ldapApp, null);
            msgbyte = reqMsg.getEncoded();
        } catch (IOException ex) {
            imp.sendUnbind();
            imp.closeConnection();
            String errMsg = "fail to generate SearchRequest message - " + ex.getMessage();
            try {
            	msgbyte = errMsg.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
            	msgbyte = errMsg.getBytes();
            }
            imp.result.setResult(0, msgbyte);
            return imp.result;
        }

        try {
            imp.writeMessage(msgbyte);
        } catch (IOException ex) {
            imp.sendUnbind();
            imp.closeConnection();
            String errMsg = "fail to send SearchRequest message - " + ex.getMessage();
            try {
            	msgbyte = errMsg.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
            	msgbyte = errMsg.getBytes();
            }
            imp.result.setResult(0, msgbyte);
            return imp.result;
        }

        try {
            ldapResponse = imp.readMessage();
        } catch (IOException ex) {
            imp.sendUnbind();
            imp.closeConnection();
            String errMsg = "fail to receive SearchResult message - " + ex.getMessage();
            try {
            	msgbyte = errMsg.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
            	msgbyte = errMsg.getBytes();
            }
            imp.result.setResult(0, msgbyte);
            return imp.result;
        }

        try {
            // Only the first message after the search is read here. handleSearchResponse reads at
            // most one more on its own.
            imp.handleSearchResponse(ldapResponse);
        } catch (IOException ex) {
            imp.sendUnbind();
            imp.closeConnection();
            String errMsg = "fail to process SearchResult message - " + ex.getMessage();
            try {
            	msgbyte = errMsg.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
            	msgbyte = errMsg.getBytes();
            }
            imp.result.setResult(0, msgbyte);
            return imp.result;
        }

        // The success path also unbinds and closes before returning the code-1 result.
        imp.sendUnbind();
        imp.closeConnection();

        return imp.result;
    }

	public static Vector parseURI(String uri) {
		if (uri == null) {
			return null;
		}
		StringTokenizer st = new StringTokenizer(uri);
		String protocol, host, port, path, filter;

		try {
			protocol = st.nextToken("://");
			if (!st.hasMoreTokens())
				return null;
			// An empty delimiter set returns the whole rest of the string, here
			// "://host:389/dc=x?mail". Removing three characters below strips the "://".
			String temp = st.nextToken("");
			if (temp == null) {
				return null;
			}
			temp = temp.substring(3); // filter "://"
			st = new StringTokenizer(temp);
			host = st.nextToken(":");
			// No further token after ':' means the host part has no colon. The text is retokenized
			// on '/' and the default port is used.
			if (!st.hasMoreTokens()) {
				st = new StringTokenizer(temp);
				host = st.nextToken("/");
				if (!st.hasMoreTokens())
					return null;
				port = "389";
				path = st.nextToken("");
			} else {
				port = st.nextToken("/");
				if (!st.hasMoreTokens())
					return null;
				// The delimiter set is now only '/', so the port token still begins with the ':'
				// left from the host split, as in ":389" becoming "389".
				port = port.substring(1); // strip the leading ':'
				path = st.nextToken("");
			}
		} catch (NoSuchElementException e) {
			return null;
		}

		// path still carries its leading '/' because the empty-delimiter token returns the rest
		// as-is.
		path = path.substring(1); // filter /
		st = new StringTokenizer(path, "?", false);
		try {
			// StringTokenizer skips leading delimiters, so for "?mail" the first token would be
			// the filter. The explicit check keeps the path empty and leaves "mail" as the filter.
			path = path.startsWith("?") ? "" : st.nextToken();
			if (st.hasMoreTokens()) {
				filter = st.nextToken();
			} else {
				filter = null;
			}
		} catch (NoSuchElementException e) {
			// If tokenizing fails at this point, the path and filter are both set to null while
			// the protocol, host and port are kept.
			path = null;
			filter = null;
		}
		Vector v = new Vector();
		v.add(protocol);
		v.add(host);
		v.add(port);
		v.add(path);
		v.add(filter);
		return v;
	}
	
	

}
