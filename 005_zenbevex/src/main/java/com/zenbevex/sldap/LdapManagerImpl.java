/*
 * Queries an LDAP server over a plain socket for the attribute values of one entry and reports
 * either those values or an error text through a DaemonResult. parseURI splits an LDAP URL into a
 * five-element Vector (scheme, host, port, base DN, attribute text). processLdap takes that Vector
 * and builds a private instance that holds the socket, the streams and a message counter. It then
 * runs a fixed sequence: connect, anonymous bind, base-object search, read one reply, unbind,
 * close. Replies are framed one BER tag-length-value unit at a time by readMessageBytes and
 * readLength, and each failure returns status 0 with a text after closing whatever was opened.
 */
package com.zenbevex.sldap;

import com.zenbevex.api.TsaManagerUtil;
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

public class LdapManagerImpl {
    /**
     * Zero-length octet string, sent as the password of the anonymous simple bind.
     */
    final static private DEROctetString emptyOctets = new DEROctetString("".getBytes());
    private Socket ldapSocket;
    private DataInputStream inputStream;
    private DataOutputStream outputStream;
    private DaemonResult daemonResult = new DaemonResult();
    /**
     * Filled by processLdap from the Vector built by parseURI, in the same order; filter holds the
     * attribute name taken from the URL's query part.
     */
    private String scheme, host, port, baseDn, filter;
    /**
     * nextInt(Integer.MAX_VALUE) gives a value from 0 to Integer.MAX_VALUE - 1; processLdap
     * post-increments it for each request, so bind uses N, search uses N+1 and unbind uses N+2.
     */
    private int messageId = new SecureRandom().nextInt(Integer.MAX_VALUE);

    private LdapManagerImpl() {
        // A zero start is bumped to 1 so the first message ID is positive.
        if(messageId == 0)
      ++messageId;
    else if(messageId < 0) {
      messageId = -messageId;
      if(messageId > 2147483547)
        messageId = 1;
    }
    }

    /**
     * Decodes a BER definite length from the socket and echoes every length byte into buffer, so
     * the caller gets the complete encoding to parse again. A first byte of 0 to 127 is the length
     * itself; otherwise its low seven bits give how many big-endian length bytes follow, e.g. 0x82
     * 0x01 0x2C gives 0x012C = 300.
     */
    private int readLength(ByteArrayOutputStream buffer)
            throws IOException {
        int length = inputStream.read();
        buffer.write(length);
        if (length < 0) {
            throw new IOException("incorrect length value(EOF) in parsing ASN.1");
        }
        // 0x80 is the indefinite-length form, which has no byte count that this reader could use
        // to know where the message ends.
        if (length == 128) {
            throw new IOException("incorrect length value(0x80) in parsing ASN.1");
        }
        if (length > 127) {
            int num = length & 0x7f;
            if (num > 4) {
                throw new IOException("length byte size is over 4 in parsing ASN.1");
            }
            length = 0;
            for (int i = 0; i < num; i++) {
                int next = inputStream.read();
                buffer.write(next);
                if (next < 0) {
                    throw new IOException("incorrect length value(EOF) in parsing ASN.1");
                }
                length = (length << 8) + next;
            }
            // Four length bytes whose top bit is set shift into the int sign bit, so a negative
            // total is rejected here instead of being used as a size.
            if (length < 0) {
                throw new IOException("incorrect length tag(negative) in parsing ASN.1");
            }
        }
        return length;
    }

    /**
     * Reads exactly one further message and decodes it as an LDAPResult. I/O and decode errors are
     * ignored because the caller already has its outcome, and the read only drains the reply that
     * follows.
     */
    private void readAndDiscardResponse() {
        try {
            LDAPMessage message = LDAPMessage.getInstance(ASN1Sequence.getInstance(readMessageBytes()));
            DERApplicationSpecific resTag = message.getProtocolOp();
            LDAPResult.generateLDAPResult(resTag.getContents());
        } catch (IOException e) {
        }
    }

    /**
     * Used during teardown, so it sends nothing when the output stream was never opened and
     * ignores encoding and send errors. It takes the current messageId without incrementing it.
     */
    private void sendUnbindRequest() {
        if (outputStream != null) {
            DERApplicationSpecific toAppTag;
            try {
                toAppTag = new DERApplicationSpecific(false, ApplicationTag.ID_UNBIND_REQUEST, null);
            } catch (IOException e) {
                return;
            }
            try {
                this.sendBytes((new LDAPMessage(messageId, toAppTag, null)).getEncoded());
            } catch (IOException e) {
            }
        }
    }

    /**
     * Flushes after each write so the request reaches the server before the caller blocks waiting
     * for the reply.
     */
    private void sendBytes(byte[] bytes) throws IOException {
        outputStream.write(bytes);
        outputStream.flush();
    }

    /**
     * Returns one whole tag-length-value unit (tag byte, length bytes, contents) as
     * ASN1Sequence.getInstance expects it. Only one tag byte is read.
     */
    private byte[] readMessageBytes() throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int tag = inputStream.read();
        buffer.write(tag);
        int length = readLength(buffer);
        // The buffer is capped at 8192 bytes however large the declared length is; a length of 0
        // gives an empty array and skips the loop.
        byte[] chunk = new byte[Math.min(length, 8192)];
        int remaining = length;
        // A single read may return fewer bytes than asked for, so it loops until the declared
        // length has been copied; end of stream before that raises EOFException.
        while (remaining > 0) {
            int n = inputStream.read(chunk, 0, Math.min(remaining, chunk.length));
            if (n < 0) {
                throw new EOFException();
            }
            buffer.write(chunk, 0, n);
            remaining -= n;
        }
        buffer.flush();
        return buffer.toByteArray();
    }

    /**
     * Each resource is closed on its own and failures are ignored, so one failed close does not
     * skip the rest. The null checks cover a connect that failed before the streams were assigned.
     */
    private void closeConnection() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
            }
        }
        if (ldapSocket != null) {
            try {
                ldapSocket.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * ldapInfo must hold five Strings at indexes 0 to 4 as parseURI builds them. timeout is
     * applied to the connect and, as the socket read timeout, to every later read. On success the
     * result has status 1 and a serialized Vector of byte arrays; every failure has status 0 and
     * the UTF-8 bytes of a message, falling back to the platform charset.
     */
    public static DaemonResult processLdap(Vector ldapInfo, int timeout) {
        String str;
        LdapManagerImpl lm = new LdapManagerImpl();
        lm.scheme = (String) ldapInfo.get(0);
        lm.host = (String) ldapInfo.get(1);
        lm.port = (String) ldapInfo.get(2);
        lm.baseDn = (String) ldapInfo.get(3);
        lm.filter = (String) ldapInfo.get(4);
        String uri = lm.scheme + "://" + lm.host + ":" + lm.port + "/" +
                lm.baseDn + "?" + lm.filter;
        lm.daemonResult.setURL(uri);
        try {
            // connect

            lm.ldapSocket = new Socket();
            // parseInt throws NumberFormatException for a non-numeric port, reported by its own
            // message below. Other failures, such as an unresolved host, a port out of range or a
            // refused connection, land in the generic catch.
            InetSocketAddress ldapServerAddress = new InetSocketAddress(lm.host, Integer.parseInt(lm.port));
            lm.ldapSocket.connect(ldapServerAddress, timeout);
            lm.ldapSocket.setSoTimeout(timeout);
            lm.inputStream = new DataInputStream(lm.ldapSocket.getInputStream());
            lm.outputStream = new DataOutputStream(lm.ldapSocket.getOutputStream());
        } catch (NumberFormatException e) {
            str = "ldap port is not number format : "
                    + lm.port;
            try {
                lm.daemonResult.setResult(0, str.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException err) {
                lm.daemonResult.setResult(0, str.getBytes());
            }
            return lm.daemonResult;
        } catch (Exception e) {
            str = "fail to connect ldap server - " + e.toString();
            try {
                lm.daemonResult.setResult(0, str.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException err) {
                lm.daemonResult.setResult(0, str.getBytes());
            }
            return lm.daemonResult;
        }

        byte[] ldapBytes;
        // send BindRequest
        try {
            // Simple authentication with an empty DN and the empty password, with protocol version
            // 3: an anonymous bind.
            AuthenticationChoice authenticationChoice = new AuthenticationChoice(AuthenticationChoice.TAG_SIMPLE, emptyOctets);
            BindRequest bindRequest = new BindRequest(3,
                    "", authenticationChoice);
            DERApplicationSpecific toAppTag = new DERApplicationSpecific(false, ApplicationTag.ID_BIND_REQUEST, bindRequest);
            ldapBytes = new LDAPMessage(lm.messageId++, toAppTag, null).getEncoded();
        } catch (IOException e) {
            lm.closeConnection();
            str = "fail to generate BindRequest message - " + e.getMessage();
            try {
                lm.daemonResult.setResult(0, str.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException err) {
                lm.daemonResult.setResult(0, str.getBytes());
            }
            return lm.daemonResult;
        }
        try {
            lm.sendBytes(ldapBytes);
        } catch (IOException e) {
            lm.closeConnection();
            str = "fail to send BindRequest message - " + e.getMessage();
            try {
                lm.daemonResult.setResult(0, str.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException err) {
                lm.daemonResult.setResult(0, str.getBytes());
            }
            return lm.daemonResult;
        }

        // receive BindResponse
        byte[] bindResponseBytes;
        try {
            bindResponseBytes = lm.readMessageBytes();
        } catch (IOException e) {
            lm.sendUnbindRequest();
            lm.closeConnection();
            str = "fail to receive BindResponse message - " + e.getMessage();
            try {
                lm.daemonResult.setResult(0, str.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException err) {
                lm.daemonResult.setResult(0, str.getBytes());
            }
            return lm.daemonResult;
        }

        // process BindResponse
        try {
            LDAPMessage message = LDAPMessage.getInstance(ASN1Sequence.getInstance(bindResponseBytes));
            DERApplicationSpecific resTag = message.getProtocolOp();
            if (resTag.getApplicationTag() != ApplicationTag.ID_BIND_RESPONSE) {
                throw new IOException("not BindResponse tag : " + resTag.getApplicationTag());
            }
            BindResponse bindResponse = BindResponse.generateApplication(resTag.getContents());
            // LDAP result code 0 means success; any other code is described through TsaManagerUtil
            // and reported as a failure.
            if (bindResponse.getResultCode().getValue().intValue() != 0) {
                String errorMsg = TsaManagerUtil.describeResultCode(bindResponse);
                throw new IOException("BindResponse not success : " + errorMsg);
            }
        } catch (IOException e) {
            lm.sendUnbindRequest();
            lm.closeConnection();
            str = "fail to process BindResponse message - " + e.getMessage();
            try {
                lm.daemonResult.setResult(0, str.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException err) {
                lm.daemonResult.setResult(0, str.getBytes());
            }
            return lm.daemonResult;
        }

        // send SearchRequest
        try {
            // The requested attribute list holds only the URL's attribute text. When that text is
            // null or empty the list stays empty, which in LDAP requests all user attributes.
            ASN1Sequence attr = new DERSequence();
            if (lm.filter != null && lm.filter.length() != 0) {
                attr.addObject(new DEROctetString(lm.filter.getBytes("UTF-8")));
            }
            // A presence test on objectclass matches any entry, so with base-object scope the
            // search returns the base DN entry itself. The two zero limits mean no size or time
            // limit is asked for, and false requests values as well as types.
            Filter filter = new Filter(Filter.TAG_PRESENT, new DEROctetString("objectclass".getBytes("UTF-8")));
            byte[] ldapDnBytes = (lm.baseDn == null ? "" : lm.baseDn).getBytes("UTF-8");
            SearchRequest searchRequest = new SearchRequest(ldapDnBytes, SearchRequest.TAG_SCOPE_BASEOBJECT, SearchRequest.TAG_DEREF_NEVERALIASES, 0, 0, false,
                    filter, attr);
            DERApplicationSpecific toAppTag = new DERApplicationSpecific(false, ApplicationTag.ID_SEARCH_REQUEST, searchRequest);
            ldapBytes = new LDAPMessage(lm.messageId++, toAppTag, null).getEncoded();
        } catch (IOException e) {
            lm.sendUnbindRequest();
            lm.closeConnection();
            str = "fail to generate SearchRequest message - " + e.getMessage();
            try {
                lm.daemonResult.setResult(0, str.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException err) {
                lm.daemonResult.setResult(0, str.getBytes());
            }
            return lm.daemonResult;
        }
        try {
            lm.sendBytes(ldapBytes);
        } catch (IOException e) {
            lm.sendUnbindRequest();
            lm.closeConnection();
            str = "fail to send SearchRequest message - " + e.getMessage();
            try {
                lm.daemonResult.setResult(0, str.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException err) {
                lm.daemonResult.setResult(0, str.getBytes());
            }
            return lm.daemonResult;
        }

        // receive SearchResult
        byte[] searchResultBytes;
        try {
            searchResultBytes = lm.readMessageBytes();
        } catch (IOException e) {
            lm.sendUnbindRequest();
            lm.closeConnection();
            str = "fail to receive SearchResult message - " + e.getMessage();
            try {
                lm.daemonResult.setResult(0, str.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException err) {
                lm.daemonResult.setResult(0, str.getBytes());
            }
            return lm.daemonResult;
        }

        // process SearchResult
        try {
            // Only the first reply is examined. An entry is turned into results; a reference or a
            // done message without an entry before it is reported as an error.
            LDAPMessage ldapMessage = LDAPMessage.getInstance(ASN1Sequence.getInstance(searchResultBytes));
            DERApplicationSpecific resultTag = ldapMessage.getProtocolOp();
            byte[] contents = resultTag.getContents();
            if (resultTag.getApplicationTag() == ApplicationTag.ID_SEARCH_RESULT_ENTRY) {
                PartialAttribute[] pattrs = SearchResultEntry.generateApplication(contents).getAttributeUnit();
                if (pattrs.length == 0) {
                    String fail = "not exist matched attribute : " + lm.filter;
                    throw new IOException(fail);
                }
                Vector params = new Vector();
                for (int i = 0; i < pattrs.length; i++) {
                    PartialAttribute pattr = pattrs[i];
                    String type = new String(pattr.getType().getOctets());
                    // The attribute type matches when it contains the filter text, ignoring case,
                    // e.g. filter "cert" keeps "userCertificate;binary". A null filter keeps every
                    // attribute, and an empty one matches every attribute too, because indexOf("")
                    // returns 0.
                    if (lm.filter == null || type.toLowerCase().indexOf(lm.filter.toLowerCase()) != -1) {
                        ASN1Set vals = pattr.getVals();
                        for (int j = 0; j < vals.size(); j++) {
                            byte[] val = (ASN1OctetString.getInstance(vals.getObjectAt(j))).getOctets();
                            // Values that are empty, or whose text is "null" in any case, are
                            // dropped.
                            if (val != null && val.length != 0 && !new String(val).toLowerCase().equals("null")) {
                                params.add(val);
                            }
                        }
                    }
                }
                ByteArrayOutputStream byteoutput = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(byteoutput);
                oos.writeObject(params);
                lm.daemonResult.setResult(1, byteoutput.toByteArray());
                oos.close();
                byteoutput.close();
                // After an entry the server sends a SearchResultDone; reading it here clears it
                // from the stream before the unbind is sent.
                lm.readAndDiscardResponse();
            } else if (resultTag.getApplicationTag() == ApplicationTag.ID_SEARCH_RESULT_REFERENCE) {
                // The referral URIs are collected into the error text. A decode failure is
                // ignored, so the message is still reported with whatever was appended before the
                // failure.
                StringBuffer refListBuf = new StringBuffer("receive SearchResultReference message");
                try {
                    SearchResultReference resultRef = SearchResultReference.generateApplication(contents);
                    ASN1Sequence referralList = resultRef.getURIs();
                    refListBuf.append("(uri size - " + referralList.size() + " : ");
                    for (int i = 0; i < referralList.size(); i++) {
                        byte[] uriBytes = ASN1OctetString.getInstance(referralList.getObjectAt(i)).getOctets();
                        refListBuf.append(new String(uriBytes));
                        if ((i + 1) < referralList.size()) {
                            refListBuf.append(",");
                        }
                    }
                } catch (Exception e) {
                }
                // The next message is drained before reporting the reference as an error.
                lm.readAndDiscardResponse();
                throw new IOException(refListBuf.toString());
            } else if (resultTag.getApplicationTag() == ApplicationTag.ID_SEARCH_RESULT_DONE) {
                LDAPResult result = LDAPResult.generateLDAPResult(contents);
                String errorMsg = TsaManagerUtil.describeResultCode(result);
                throw new IOException("LDAP search not success : " + errorMsg);
            } else {
                throw new IOException("invalid SearchResult tag : " + resultTag.getApplicationTag());
            }
        } catch (IOException e) {
            lm.sendUnbindRequest();
            lm.closeConnection();
            str = "fail to process SearchResult message - " + e.getMessage();
            try {
                lm.daemonResult.setResult(0, str.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException err) {
                lm.daemonResult.setResult(0, str.getBytes());
            }
            return lm.daemonResult;
        }
        // Normal path: unbind and close, then return the result set from the entry.
        lm.sendUnbindRequest();
        lm.closeConnection();
        return lm.daemonResult;
    }

    public static Vector parseURI(String uri) {
        String scheme, host, port, baseDN, filter;
        if (uri == null) {
            return null;
        }
        StringTokenizer st = new StringTokenizer(uri);
        try {
            // The argument is a set of delimiter characters, ':' and '/', so this returns the text
            // before the first colon, "ldap" in the example.
            scheme = st.nextToken("://");
            if (!st.hasMoreTokens()) return null;
            // An empty delimiter set returns the rest of the string unchanged, starting at "://",
            // which substring(3) then removes.
            String DN = st.nextToken("");
            if (DN == null) return null;
            DN = DN.substring(3);

            StringTokenizer stt = new StringTokenizer(DN);
            // Without a colon the whole remainder is one token, so it is split again on '/': host
            // is the text before the first slash, and the port defaults to 389.
            host = stt.nextToken(":");
            if (!stt.hasMoreTokens()) {
                stt = new StringTokenizer(DN);
                host = stt.nextToken("/");
                if (!stt.hasMoreTokens()) return null;
                port = "389";
                baseDN = stt.nextToken("");
            } else {
                // The tokenizer sits on the colon, so this token is ":1389"; substring(1) strips
                // it.
                port = stt.nextToken("/");
                if (!stt.hasMoreTokens()) return null;
                port = port.substring(1);
                baseDN = stt.nextToken("");
            }
        } catch (NoSuchElementException e) {
            return null;
        }
        // Both branches leave baseDN starting with the '/' that ended the host or port part, which
        // is dropped here.
        baseDN = baseDN.substring(1);
        st = new StringTokenizer(baseDN, "?", false);
        try {
            // The tokenizer skips leading '?', so when the text starts with "?" the base DN is
            // empty and the first token is taken as the filter, e.g. "?cert" gives "" and "cert".
            baseDN = baseDN.startsWith("?") ? "" : st.nextToken();
            if (st.hasMoreTokens()) {
                filter = st.nextToken();
            } else {
                filter = null;
            }
        } catch (NoSuchElementException e) {
            // An empty remainder yields a null base DN and a null filter.
            baseDN = null;
            filter = null;
        }
        Vector ldapInfo = new Vector();
        ldapInfo.add(scheme);
        ldapInfo.add(host);
        ldapInfo.add(port);
        ldapInfo.add(baseDN);
        ldapInfo.add(filter);

        return ldapInfo;
    }
}
