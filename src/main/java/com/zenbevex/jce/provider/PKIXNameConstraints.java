package com.zenbevex.jce.provider;

import com.zenbevex.asn1.ASN1OctetString;
import com.zenbevex.asn1.ASN1Sequence;
import com.zenbevex.asn1.DERString;
import com.zenbevex.asn1.x509.GeneralName;
import com.zenbevex.asn1.x509.GeneralSubtree;
import com.zenbevex.asn1.x509.X509Name;
import com.zenbevex.util.Hex;

import java.security.cert.CertPathValidatorException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The name constraints (RFC 5280 4.2.1.10) gathered along a certification path: per name form, the
 * permitted subtrees (none held: the form is unconstrained) and the excluded ones. The forms
 * checked are directoryName, rfc822Name, dNSName, uniformResourceIdentifier (its host) and
 * iPAddress; a name of another form matches only an equal base.
 */
public class PKIXNameConstraints
{
    private static final int RFC822 = 1;
    private static final int DNS = 2;
    private static final int DIRECTORY = 4;
    private static final int URI = 6;
    private static final int IP = 7;

    private final Map<Integer, List<Object>> permitted = new HashMap<Integer, List<Object>>();
    private final Map<Integer, List<Object>> excluded = new HashMap<Integer, List<Object>>();

    /**
     * Narrows the permitted names of each form that one certificate's subtrees name to those also
     * within one of its subtrees of that form: a certificate's subtrees are united, then
     * intersected with those of the certificates before it. Bases that do not nest leave nothing
     * of that form permitted.
     */
    public void intersectPermittedSubtrees(ASN1Sequence subtrees)
    {
        Map<Integer, List<Object>> results = new HashMap<Integer, List<Object>>();
        for (Iterator it = subtrees.getObjects(); it.hasNext(); )
        {
            GeneralSubtree subtree = GeneralSubtree.getInstance(it.next());
            int tag = subtree.getBase().getTagNo();
            Object base = value(subtree.getBase());
            List<Object> current = permitted.get(tag);
            List<Object> result = results.get(tag);
            if (result == null)
                results.put(tag, result = new ArrayList<Object>());
            if (current == null)
            {
                result.add(base);
            }
            else
            {
                for (Object name : current)
                {
                    if (within(tag, name, base))
                        result.add(name);
                    else if (within(tag, base, name))
                        result.add(base);
                }
            }
        }
        permitted.putAll(results);
    }

    public void addExcludedSubtree(GeneralSubtree subtree)
    {
        int tag = subtree.getBase().getTagNo();
        List<Object> list = excluded.get(tag);
        if (list == null)
            excluded.put(tag, list = new ArrayList<Object>());
        list.add(value(subtree.getBase()));
    }

    /**
     * The subject DN, as the RDN sequence of its encoding. An empty subject is not checked.
     */
    public void checkPermittedDN(ASN1Sequence dn)
        throws CertPathValidatorException
    {
        if (dn.size() > 0)
            checkPermitted(DIRECTORY, dn);
    }

    public void checkExcludedDN(ASN1Sequence dn)
        throws CertPathValidatorException
    {
        if (dn.size() > 0)
            checkExcluded(DIRECTORY, dn);
    }

    public void checkPermitted(GeneralName name)
        throws CertPathValidatorException
    {
        checkPermitted(name.getTagNo(), value(name));
    }

    public void checkExcluded(GeneralName name)
        throws CertPathValidatorException
    {
        checkExcluded(name.getTagNo(), value(name));
    }

    private void checkPermitted(int tag, Object name)
        throws CertPathValidatorException
    {
        List<Object> bases = permitted.get(tag);
        if (bases == null)
            return;
        for (Object base : bases)
        {
            if (within(tag, name, base))
                return;
        }
        throw new CertPathValidatorException("명칭 범위 처리 오류 : 허용된 명칭 범위에 속하지 않음 - " + show(name));
    }

    private void checkExcluded(int tag, Object name)
        throws CertPathValidatorException
    {
        List<Object> bases = excluded.get(tag);
        if (bases == null)
            return;
        for (Object base : bases)
        {
            if (within(tag, name, base))
                throw new CertPathValidatorException("명칭 범위 처리 오류 : 제외된 명칭 범위에 속함 - " + show(name));
        }
    }

    /**
     * A string for the text forms, the RDN sequence for a directory name, the octets for an IP
     * address, and the name's own encoding for the other forms.
     */
    private static Object value(GeneralName name)
    {
        switch (name.getTagNo())
        {
        case RFC822:
        case DNS:
        case URI:
            return ((DERString)name.getName()).getString();
        case DIRECTORY:
            return ((X509Name)name.getName()).getDERObject();
        case IP:
            return ((ASN1OctetString)name.getName()).getOctets();
        default:
            return name.getName().getDERObject();
        }
    }

    private static boolean within(int tag, Object name, Object base)
    {
        switch (tag)
        {
        case DIRECTORY:
            return withinDN((ASN1Sequence)name, (ASN1Sequence)base);
        case RFC822:
            return withinMail((String)name, (String)base);
        case DNS:
            return withinHost((String)name, (String)base);
        case URI:
            if (((String)base).startsWith("."))
                return withinHost(host((String)name), (String)base);
            return host((String)name).equalsIgnoreCase((String)base);
        case IP:
            return withinAddress((byte[])name, (byte[])base);
        default:
            return name.equals(base);
        }
    }

    /**
     * The base's RDNs begin the name.
     */
    private static boolean withinDN(ASN1Sequence name, ASN1Sequence base)
    {
        if (base.size() > name.size())
            return false;
        for (int i = 0; i < base.size(); i++)
        {
            if (!base.getObjectAt(i).equals(name.getObjectAt(i)))
                return false;
        }
        return true;
    }

    /**
     * A base with '@' is one mailbox, one starting with '.' any host of a domain, any other one
     * host.
     */
    private static boolean withinMail(String name, String base)
    {
        if (base.indexOf('@') >= 0)
            return name.equalsIgnoreCase(base);
        String host = name.substring(name.indexOf('@') + 1);
        if (base.startsWith("."))
            return host.toLowerCase().endsWith(base.toLowerCase());
        return host.equalsIgnoreCase(base);
    }

    /**
     * The host is the base or below it; a base starting with '.' takes only the hosts below it.
     */
    private static boolean withinHost(String host, String base)
    {
        String h = host.toLowerCase();
        String b = base.toLowerCase();
        if (b.startsWith("."))
            return h.endsWith(b);
        return h.equals(b) || h.endsWith("." + b);
    }

    /**
     * The host of a URI: between "//" (or the user info's '@') and the port, path or end.
     */
    private static String host(String uri)
    {
        int start = uri.indexOf("//");
        String rest = start < 0 ? uri : uri.substring(start + 2);
        for (int i = 0; i < rest.length(); i++)
        {
            if ("/?#".indexOf(rest.charAt(i)) >= 0)
            {
                rest = rest.substring(0, i);
                break;
            }
        }
        rest = rest.substring(rest.lastIndexOf('@') + 1);
        int port = rest.indexOf(':');
        return port < 0 ? rest : rest.substring(0, port);
    }

    /**
     * A base is an address and its mask; the name an address, or (comparing two bases) an address
     * and a mask no wider than the base's.
     */
    private static boolean withinAddress(byte[] name, byte[] base)
    {
        int len = base.length / 2;
        if (name.length != len && name.length != base.length)
            return false;
        for (int i = 0; i < len; i++)
        {
            int mask = base[len + i] & 0xff;
            if ((name[i] & mask) != (base[i] & mask))
                return false;
            if (name.length == base.length && ((name[len + i] & 0xff) & mask) != mask)
                return false;
        }
        return true;
    }

    private static String show(Object name)
    {
        if (name instanceof byte[])
            return "IP " + Hex.encodeStr((byte[])name);
        if (name instanceof ASN1Sequence)
            return new X509Name((ASN1Sequence)name).toString();
        return String.valueOf(name);
    }
}
