/*
 * A node of the policy tree. Every field is fixed at construction except parent, which addChild
 * overwrites. The children list comes from the caller and grows in place, so it must be
 * modifiable. The getters hand out the stored collections themselves, not copies.
 */
package com.zenbevex.jce.provider;

import java.security.cert.PolicyNode;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A node of the valid policy tree that PKIXCertPathValidatorSpi builds.
 */
public class PKIXPolicyNode
    implements PolicyNode
{
    private final List children;
    private final int depth;
    private final Set expectedPolicies;
    /**
     * This is the only field that is not final, so addChild can re-parent a node.
     */
    private PolicyNode parent;
    private final Set policyQualifiers;
    private final String validPolicy;
    private final boolean critical;

    /**
     * Passing a parent does not enter this node among that parent's children; only addChild links
     * both ways.
     */
    public PKIXPolicyNode(List children, int depth, Set expectedPolicies, PolicyNode parent,
        Set policyQualifiers, String validPolicy, boolean critical)
    {
        this.children = children;
        this.depth = depth;
        this.expectedPolicies = expectedPolicies;
        this.parent = parent;
        this.policyQualifiers = policyQualifiers;
        this.validPolicy = validPolicy;
        this.critical = critical;
    }

    /**
     * Adds child below this node, which becomes its parent.
     */
    public void addChild(PKIXPolicyNode child)
    {
        // An unmodifiable children list makes this throw UnsupportedOperationException.
        children.add(child);
        child.parent = this;
    }

    public Iterator getChildren()
    {
        // The iterator runs over the live list, so its remove call detaches children from this
        // node.
        return children.iterator();
    }

    public int getDepth()
    {
        return depth;
    }

    public Set getExpectedPolicies()
    {
        return expectedPolicies;
    }

    public PolicyNode getParent()
    {
        return parent;
    }

    public Set getPolicyQualifiers()
    {
        return policyQualifiers;
    }

    public String getValidPolicy()
    {
        return validPolicy;
    }

    public boolean isCritical()
    {
        return critical;
    }
}
