/*
 * Holds the settings of a linker pool and a table of linkers that join two managers, and turns one
 * linker into Java source for a member field and its getter and setter. Each linker is one index
 * across six parallel lists, and each entry is a "left:right" pair such as
 * "ItemDetail:ColorDetail" or "1:M". The constructor reads the pool numbers and the
 * comma-separated lists from Properties, and getProperties writes them back under the same keys.
 * Edits by index or by manager pair change all six lists together so they stay aligned. The code
 * generators split a linker into its two sides and read the opposite side to choose the member's
 * type.
 */
package com.fendetra.ormap;

import com.fendetra.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Mutable and without locking; getLinkerSize counts only managerList, and every index method
 * assumes each of the six lists has that index, so all six must keep the same length.
 */
public class LinkerPoolDef {

    /**
     * Defaults to 100 when linkerpool.max is absent; being public, it can also change without
     * setMax.
     */
    public int max;
    /**
     * Defaults to 3000 when linkerpool.timeout is absent.
     */
    public int timeout;
    /**
     * Defaults to 500 when linkerpool.cleanup is absent.
     */
    public int cleanup;

    /**
     * The six lists are parallel: index i in each list describes the same linker. They start empty
     * and stay empty when linkers.manager is absent from the properties.
     */
    public List managerList    	= new ArrayList();
    public List typeList       	= new ArrayList();
    public List linkActionList 	= new ArrayList();
    public List dynVarNameList 	= new ArrayList();
    public List dynVarValueList    = new ArrayList();
    public List varNameList        = new ArrayList();

    public LinkerPoolDef(Properties props) {
    
        // Integer.parseInt rejects blank or non-numeric text with NumberFormatException, so a
        // malformed setting fails construction instead of falling back to the default.
        max = Integer.parseInt(props.getProperty("linkerpool.max", "100"));
        timeout = Integer.parseInt(props.getProperty("linkerpool.timeout", "3000"));
        cleanup = Integer.parseInt(props.getProperty("linkerpool.cleanup", "500"));

        // Only the manager key gates this block; the other five keys are read whenever it is
        // present, so each linkers.* key should hold the same number of comma-separated items to
        // keep the lists parallel.
        if (props.getProperty("linkers.manager") != null) {
	        this.managerList = StringUtil.toList(props.getProperty("linkers.manager"), ",");
	        this.typeList = StringUtil.toList(props.getProperty("linkers.type"), ",");
	        this.linkActionList = StringUtil.toList(props.getProperty("linkers.linkaction"), ",");
	        this.dynVarNameList = StringUtil.toList(props.getProperty("linkers.dynvarname"), ",");
	        this.dynVarValueList = StringUtil.toList(props.getProperty("linkers.dynvarvalue"), ",");
	        this.varNameList = StringUtil.toList(props.getProperty("linkers.varname"), ",");
	        
        }
    }

    /**
     * Inserts one linker at index in all six lists, shifting later linkers up by one. Index may
     * range from 0 to getLinkerSize(); a value outside that throws from managerList before any
     * list changes.
     */
    public void addLinker(int index, String manager, String type, String linkAction,
        String dynVarName, String dynVarValue, String varName) {
        
        this.managerList.add(index, manager);
        this.typeList.add(index, type);
        this.linkActionList.add(index, linkAction);
        this.dynVarNameList.add(index, dynVarName);
        this.dynVarValueList.add(index, dynVarValue);
        this.varNameList.add(index, varName);
    }

    /**
     * Replaces only the left half of one row of the linker whose full pair equals manager, keeping
     * the current right half. Example: for "ItemDetail:ColorDetail" with type "1:M",
     * setLeftLinker("ItemDetail:ColorDetail", "type", "M") stores "M:M". An unknown rowName
     * changes nothing; rowName "manager" changes the key itself, so later calls must use the new
     * pair.
     */
    public void setLeftLinker(String manager, String rowName, String value) {
        
        // The key must be the whole "left:right" string; when it is not present, indexOf yields -1
        // and getLinker(-1) throws.
        int index = indexOfLinker(manager);
        Map right = LinkerPoolDef.getRightHandSide(this.getLinker(index));
        
        if ("manager".equals(rowName)) {
            this.managerList.set(index, value + ":" + right.get("manager"));
        } else if ("type".equals(rowName)) {
            this.typeList.set(index, value + ":" + right.get("type"));
        } else if ("linkaction".equals(rowName)) {
            this.linkActionList.set(index, value + ":" + right.get("linkaction"));
        } else if ("dynvarname".equals(rowName)) {
            this.dynVarNameList.set(index, value + ":" + right.get("dynvarname"));
        } else if ("dynvarvalue".equals(rowName)) {
            this.dynVarValueList.set(index, value + ":" + right.get("dynvarvalue"));
        } else if ("varname".equals(rowName)) {
            this.varNameList.set(index, value + ":" + right.get("varname"));
        }
    }

    /**
     * Mirror of setLeftLinker: keeps the left half and replaces the right. With type "1:M",
     * setRightLinker(key, "type", "1") stores "1:1".
     */
    public void setRightLinker(String manager, String rowName, String value) {
        
        int index = indexOfLinker(manager);
        Map left = LinkerPoolDef.getLeftHandSide(this.getLinker(index));
        
        if ("manager".equals(rowName)) {
            this.managerList.set(index, new StringBuffer().append(left.get("manager")).append(":").append(value).toString());
        } else if ("type".equals(rowName)) {
            this.typeList.set(index, new StringBuffer().append(left.get("type")).append(":").append(value).toString());
        } else if ("linkaction".equals(rowName)) {
            this.linkActionList.set(index, new StringBuffer().append(left.get("linkaction")).append(":").append(value).toString());
        } else if ("dynvarname".equals(rowName)) {
            this.dynVarNameList.set(index, new StringBuffer().append(left.get("dynvarname")).append(":").append(value).toString());
        } else if ("dynvarvalue".equals(rowName)) {
            this.dynVarValueList.set(index, new StringBuffer().append(left.get("dynvarvalue")).append(":").append(value).toString());
        } else if ("varname".equals(rowName)) {
            this.varNameList.set(index, new StringBuffer().append(left.get("varname")).append(":").append(value).toString());
        }
    }

    /**
     * Appends a preset one-to-many linker from ItemDetail to ColorDetail at the end of all six
     * lists.
     */
    public void addLinker() {
        this.managerList.add("ItemDetail:ColorDetail");
        this.typeList.add("1:M");
        this.linkActionList.add("view:list");
        this.dynVarNameList.add("@itemSeq:@itemSeq");
        this.dynVarValueList.add("itemSeq:itemSeq");
        this.varNameList.add("colorDetailList:itemDetail");
    }

    /**
     * Appends a linker at the end of all six lists. Each argument should already be a "left:right"
     * pair, as the split helpers and the code generators expect.
     */
    public void addLinker
        (String manager, String type, String linkAction,
        String dynVarName, String dynVarValue, String varName) {
        
        this.managerList.add(manager);
        this.typeList.add(type);
        this.linkActionList.add(linkAction);
        this.dynVarNameList.add(dynVarName);
        this.dynVarValueList.add(dynVarValue);
        this.varNameList.add(varName);
    }

    /**
     * Copies one index of the six lists into a new map, keyed by the lowercase row names that
     * setLinker, the split helpers and the code generators read. Changing the map does not change
     * the lists.
     */
    public Map getLinker(int index) {
        
        Map ret = new HashMap();
        
        ret.put("manager", this.managerList.get(index));
        ret.put("type", this.typeList.get(index));
        ret.put("linkaction", this.linkActionList.get(index));
        ret.put("dynvarname", this.dynVarNameList.get(index));
        ret.put("dynvarvalue", this.dynVarValueList.get(index));
        ret.put("varname", this.varNameList.get(index));
        
        return ret;
    }

    /**
     * Looks the linker up by its full manager pair. An unknown pair yields an empty map rather
     * than null, so callers get null for every key.
     */
    public Map getLinker(String manager) {
        
        Map ret = new HashMap();
        
        int index = this.managerList.indexOf(manager);
        if (index > -1) {
            ret.put("manager", this.managerList.get(index));
            ret.put("type", this.typeList.get(index));
            ret.put("linkaction", this.linkActionList.get(index));
            ret.put("dynvarname", this.dynVarNameList.get(index));
            ret.put("dynvarvalue", this.dynVarValueList.get(index));
            ret.put("varname", this.varNameList.get(index));
        }
        
        return ret;
    }

    /**
     * Overwrites all six entries at index; a key absent from linker stores null in that list.
     */
    public void setLinker(int index, Map linker) {
        
        this.managerList.set(index, linker.get("manager"));
        this.typeList.set(index, linker.get("type"));
        this.linkActionList.set(index, linker.get("linkaction"));
        this.dynVarNameList.set(index, linker.get("dynvarname"));
        this.dynVarValueList.set(index, linker.get("dynvarvalue"));
        this.varNameList.set(index, linker.get("varname"));
    }

    /**
     * Same as setLinker(int, Map) but found by full manager pair. An unknown pair changes nothing
     * and only prints a message to standard output.
     */
    public void setLinker(String manager, Map linker) {
        
        int index = this.managerList.indexOf(manager);
        if (index > -1) {
            this.managerList.set(index, linker.get("manager"));
            this.typeList.set(index, linker.get("type"));
            this.linkActionList.set(index, linker.get("linkaction"));
            this.dynVarNameList.set(index, linker.get("dynvarname"));
            this.dynVarValueList.set(index, linker.get("dynvarvalue"));
            this.varNameList.set(index, linker.get("varname"));
        } else
            System.out.println(new StringBuffer("Manager named '").append(manager).append("' not found.").toString());
    }

    /**
     * Takes StringUtil.before at ':' for each of the six entries, so "ItemDetail:ColorDetail"
     * gives "ItemDetail" and "1:M" gives "1". Every value is cast to String, so the map must hold
     * strings.
     */
    public static Map getLeftHandSide(Map linkerMap) {
        
        Map ret = new HashMap();
        
        ret.put("manager", StringUtil.before((String) linkerMap.get("manager"), ":"));
        ret.put("type", StringUtil.before((String) linkerMap.get("type"), ":"));
        ret.put("linkaction", StringUtil.before((String) linkerMap.get("linkaction"), ":"));
        ret.put("dynvarname", StringUtil.before((String) linkerMap.get("dynvarname"), ":"));
        ret.put("dynvarvalue", StringUtil.before((String) linkerMap.get("dynvarvalue"), ":"));
        ret.put("varname", StringUtil.before((String) linkerMap.get("varname"), ":"));
        
        return ret;
    }

    /**
     * Right-side counterpart using StringUtil.after: "ItemDetail:ColorDetail" gives "ColorDetail"
     * and "1:M" gives "M".
     */
    public static Map getRightHandSide(Map linkerMap) {
        
        Map ret = new HashMap();
        
        
        
        ret.put("manager", StringUtil.after((String) linkerMap.get("manager"), ":"));
        ret.put("type", StringUtil.after((String) linkerMap.get("type"), ":"));
        ret.put("linkaction", StringUtil.after((String) linkerMap.get("linkaction"), ":"));
        ret.put("dynvarname", StringUtil.after((String) linkerMap.get("dynvarname"), ":"));
        ret.put("dynvarvalue", StringUtil.after((String) linkerMap.get("dynvarvalue"), ":"));
        ret.put("varname", StringUtil.after((String) linkerMap.get("varname"), ":"));
        
        return ret;
    }

    /**
     * Removes the same index from all six lists so later linkers shift down together.
     */
    public void removeLinker(int index) {
        
        this.managerList.remove(index);
        this.typeList.remove(index);
        this.linkActionList.remove(index);
        this.dynVarNameList.remove(index);
        this.dynVarValueList.remove(index);
        this.varNameList.remove(index);
    }

    /**
     * Matches the full pair only, in its stored order: "ColorDetail:ItemDetail" does not find
     * "ItemDetail:ColorDetail".
     */
    public int indexOfLinker(String manager) {
        
        return this.managerList.indexOf(manager);
    }

    /**
     * Does nothing when the pair is not present.
     */
    public void removeLinker(String manager) {
        
        int index = indexOfLinker(manager);
        if (index > -1)
            removeLinker(index);
    }

    /**
     * Counts managerList only and relies on the other five lists having the same length.
     */
    public int getLinkerSize() {
        
        return this.managerList.size();
    }

    public int getMax() {
        return this.max;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public int getCleanup() {
        return this.cleanup;
    }

    /**
     * No range check; any int is accepted and later written back by getProperties.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setCleanup(int cleanup) {
        this.cleanup = cleanup;
    }

    /**
     * Inverse of the constructor: each list is joined with ',' under the same key it was read
     * from, so an entry that itself contains ',' is split into more items when reloaded.
     */
    public Properties getProperties() {
        
        Properties newProps = new Properties();
        
        // Each number becomes its decimal string through StringBuffer.append(int).
        newProps.setProperty("linkerpool.max", new StringBuffer().append(getMax()).toString());
        newProps.setProperty("linkerpool.timeout", new StringBuffer().append(getTimeout()).toString());
        newProps.setProperty("linkerpool.cleanup", new StringBuffer().append(getCleanup()).toString());
        
        newProps.setProperty("linkers.manager", StringUtil.toString(this.managerList, ","));
        newProps.setProperty("linkers.type", StringUtil.toString(this.typeList, ","));
        newProps.setProperty("linkers.linkaction", StringUtil.toString(this.linkActionList, ","));
        newProps.setProperty("linkers.dynvarname", StringUtil.toString(this.dynVarNameList, ","));
        newProps.setProperty("linkers.dynvarvalue", StringUtil.toString(this.dynVarValueList, ","));
        newProps.setProperty("linkers.varname", StringUtil.toString(this.varNameList, ","));
        
        return newProps;
    }

    /**
     * Collects, in list order, the map of every linker where mgrName is the manager on either
     * side; an unmatched name gives an empty list. Example: "ColorDetail" matches
     * "ItemDetail:ColorDetail" through the right side.
     */
    public List getRelatedLinkers(String mgrName) {
        
        List ret = new ArrayList();
        
        for (int i = 0; i < getLinkerSize(); i++) {
        	
            Map linker = getLinker(i);
            Map left = LinkerPoolDef.getLeftHandSide(linker);
            Map right = LinkerPoolDef.getRightHandSide(linker);
            
            if (mgrName.equals(left.get("manager")) || mgrName.equals(right.get("manager")))
                ret.add(linker);
        }
        
        return ret;
    }

    /**
     * Builds the member field declaration that manager mgrName gets for this linker. With the
     * preset linker, mgrName "ItemDetail" reads type "M" and yields a tab followed by "private
     * java.util.List colorDetailList;", while "ColorDetail" reads "1" and yields a field named
     * itemDetail typed with the class registered for ItemDetail.
     */
    public static String getVarDefinitionCode(final String mgrName, final Map linker) {
       
        final Map left = LinkerPoolDef.getLeftHandSide(linker);
        final Map right = LinkerPoolDef.getRightHandSide(linker);

        String linkerMgrName, linkedMgrName, linkAction;
        int type;
        final String[] linkActArr;
        final String[] dynNameArr;
        
        final String varName;
        
        // mgrName picks the side: when it is the left manager, the field belongs to the left and
        // takes the left varname. Any other name, including one on neither side, falls into the
        // else branch and is treated as the right manager.
        if (mgrName.equals(left.get("manager"))) {
            
            linkerMgrName = (String) left.get("manager");
            linkedMgrName = (String) right.get("manager");
            
            // The multiplicity is read from the opposite side. With type "1:M", ItemDetail on the
            // left reads "M" and gets MANY_TYPE (a List), while ColorDetail on the right reads "1" and
            // gets ONE_TYPE (a single object). Any value other than exactly "1" counts as many.
            type = "1".equals(right.get("type")) ? Linker.ONE_TYPE : Linker.MANY_TYPE;
            
            linkAction = (String) right.get("linkaction");
            
            dynNameArr = StringUtil.toArray((String) right.get("dynvarname"), " ");
            linkActArr = StringUtil.toArray((String) right.get("dynvarvalue"), " ");
            
            ManagerPool.getInstance().getDef().getManagerDef(linkerMgrName).getClassName();
            
            varName = (String) left.get("varname");
        } else {
        
            linkerMgrName = (String) right.get("manager");
            linkedMgrName = (String) left.get("manager");
            
            type = "1".equals(left.get("type")) ? Linker.ONE_TYPE : Linker.MANY_TYPE;
            
            linkAction = (String) left.get("linkaction");
            
            dynNameArr = StringUtil.toArray((String) left.get("dynvarname"), " ");
            linkActArr = StringUtil.toArray((String) left.get("dynvarvalue"), " ");
            
            ManagerPool.getInstance().getDef().getManagerDef(linkerMgrName).getClassName();
            
            varName = (String) right.get("varname");
        }
        
        String varTypeStr;
        
        if (type == Linker.ONE_TYPE) {
            // the other side is "1": a single object of the linked manager's class
            varTypeStr = ManagerPool.getInstance().getDef().getManagerDef(linkedMgrName).getClassName();
            
            // Produces a single tab-indented line: private, the type, the name and a semicolon,
            // with no line break at the end.
            return new StringBuffer("\tprivate ").append(varTypeStr).append(" ").append(varName).append(";").toString();
        }
        
    	varTypeStr = "java.util.List";
        
        return new StringBuffer("\tprivate ").append(varTypeStr).append(" ").append(varName).append(";").toString();
	}

    
    /**
     * Builds a getter for the field that getVarDefinitionCode declares, with a Javadoc block above
     * it. Lines end in CRLF and start with tabs. The name is get plus varName with its first
     * letter uppercased, so colorDetailList gives getColorDetailList returning java.util.List. An
     * empty varName makes charAt(0) throw StringIndexOutOfBoundsException.
     */
    public static String getGetMethodCode(String mgrName, Map linker) {
        
        Map left = LinkerPoolDef.getLeftHandSide(linker);
        Map right = LinkerPoolDef.getRightHandSide(linker);
        
        String linkerMgrName, linkedMgrName, linkAction;
        int type;
        String[] dynNameArr;
        String[] linkActArr;
        String className;
        String varName;
        
        // Side selection matches getVarDefinitionCode. className is looked up for the opposite
        // manager in both branches, so that lookup runs even when the return type ends up as
        // java.util.List.
        if (mgrName.equals(left.get("manager"))) {
            
        	linkerMgrName = (String) left.get("manager");
            linkedMgrName = (String) right.get("manager");
            
            type = "1".equals(right.get("type")) ? Linker.ONE_TYPE : Linker.MANY_TYPE;
            
            linkAction = (String) right.get("linkaction");
            
            dynNameArr = StringUtil.toArray((String) right.get("dynvarname"), " ");
            linkActArr = StringUtil.toArray((String) right.get("dynvarvalue"), " ");
            
            className = ManagerPool.getInstance().getDef().getManagerDef(linkedMgrName).getClassName();
            
            varName = (String) left.get("varname");
        } else {
        
        	linkerMgrName = (String) right.get("manager");
            linkedMgrName = (String) left.get("manager");
            
            type = "1".equals(left.get("type")) ? Linker.ONE_TYPE : Linker.MANY_TYPE;
            
            linkAction = (String) left.get("linkaction");
            
            dynNameArr = StringUtil.toArray((String) left.get("dynvarname"), " ");
            linkActArr = StringUtil.toArray((String) left.get("dynvarvalue"), " ");
            
            className = ManagerPool.getInstance().getDef().getManagerDef(linkedMgrName).getClassName();
            
            varName = (String) right.get("varname");
        }
        
        StringBuffer strBuffer = new StringBuffer();
        
        // When the opposite side is "1" the return type is the class registered for linkedMgrName,
        // the other side. Otherwise it is java.util.List.
        if (type == Linker.ONE_TYPE) { 
        	
            // upperCaseFirst
            String upperCasedVarName = 
            			Character.toUpperCase(varName.charAt(0)) + varName.substring(1);
            String varTypeStr = className;
            
            // The Javadoc text is in Korean and names the field; the generated body only returns
            // the field.
            strBuffer.append("\t/**\r\n\t * 멤버 변수 ").append(varName).append(" 의 값을 반환한다.\r\n\t */\r\n");
            strBuffer.append("\tpublic ").append(varTypeStr).append(" get").append(upperCasedVarName).append("() {\r\n")
                .append("\t\treturn ").append(varName).append(";\r\n").append("\t}");
        } else {
            
            // upperCaseFirst
            String upperCasedVarName = Character.toUpperCase(varName.charAt(0)) +
                    varName.substring(1);
            
        	// The many case differs from the one case only in the declared return type; the body
        	// is the same.
        	String varTypeStr = "java.util.List";
            
            strBuffer.append("\t/**\r\n\t * 멤버 변수 ").append(varName).append(" 의 값을 반환한다.\r\n\t */\r\n");
            strBuffer.append("\tpublic ").append(varTypeStr).append(" get").append(upperCasedVarName).append("() {\r\n")
                .append("\t\treturn ").append(varName).append(";\r\n").append("\t}");
        }
        
        return strBuffer.toString();
	}

    /**
     * Builds the matching setter, a method named set plus the capitalized varName that takes one
     * parameter of the field's type and assigns it to this.varName. Each line is tab-indented and
     * ends in CRLF, and a Korean Javadoc block comes first. Example: varName itemDetail gives
     * setItemDetail, taking the class registered for the other manager.
     */
    public static String getSetMethodCode(String mgrName, Map linker) {
        
    	Map left = LinkerPoolDef.getLeftHandSide(linker);
        Map right = LinkerPoolDef.getRightHandSide(linker);
        
        String linkerMgrName, linkedMgrName, linkAction;
        int type;
        String[] dynNameArr;
        String[] linkActArr;
        String className;
        String varName;
        
        // Uses the same side selection as the other generators, so the field, getter and setter
        // agree on name and type for a given mgrName.
        if (mgrName.equals(left.get("manager"))) {
            
        	linkerMgrName = (String) left.get("manager");
            linkedMgrName = (String) right.get("manager");
            
            type = "1".equals(right.get("type")) ? Linker.ONE_TYPE : Linker.MANY_TYPE;
            
            linkAction = (String) right.get("linkaction");
            
            dynNameArr = StringUtil.toArray((String) right.get("dynvarname"), " ");
            linkActArr = StringUtil.toArray((String) right.get("dynvarvalue"), " ");
            
            className = ManagerPool.getInstance().getDef().getManagerDef(linkedMgrName).getClassName();
            
            varName = (String) left.get("varname");
        } else {
        
        	linkerMgrName = (String) right.get("manager");
            linkedMgrName = (String) left.get("manager");
            
            type = "1".equals(left.get("type")) ? Linker.ONE_TYPE : Linker.MANY_TYPE;
            
            linkAction = (String) left.get("linkaction");
            dynNameArr = StringUtil.toArray((String) left.get("dynvarname"), " ");
            linkActArr = StringUtil.toArray((String) left.get("dynvarvalue"), " ");
            
            className = ManagerPool.getInstance().getDef().getManagerDef(linkedMgrName).getClassName();
            
            varName = (String) right.get("varname");
        }
        
        StringBuffer strBuffer = new StringBuffer();
        
        if (type == Linker.ONE_TYPE) {
        	
            /*
             * upperCaseFirst
             */
            String upperCasedVarName = Character.toUpperCase(varName.charAt(0)) + varName.substring(1);
            String varTypeStr = className;
            
            strBuffer.append("\t/**\r\n\t * 멤버 변수 ").append(varName).append(" 의 값을 설정한다.\r\n\t */\r\n");
            
            // The inner StringBuffer builds the parameter list and the start of the assignment;
            // the outer one then appends the field name, the assigned value and the closing brace.
            strBuffer.append("\tpublic void set").append(upperCasedVarName)
                .append(new StringBuffer("(").append(varTypeStr).append(" ").append(varName).append(") {\r\n\t\tthis.").toString()).append(
                    varName).append(" = ").append(varName).append(";").append("\r\n\t}");
        } else {
            
            /*
             * upperCaseFirst
             */
            String upperCasedVarName = Character.toUpperCase(varName.charAt(0)) + varName.substring(1);
            // A many-side field is set through a plain java.util.List parameter.
            String varTypeStr = "java.util.List";
            strBuffer.append("\t/**\r\n\t * 멤버 변수 ").append(varName).append(" 의 값을 설정한다.\r\n\t */\r\n");
            
            strBuffer.append("\tpublic void set").append(upperCasedVarName)
                .append(new StringBuffer("(").append(varTypeStr).append(" ").append(varName).append(") {\r\n\t\tthis.").toString()).append(
                    varName).append(" = ").append(varName).append(";").append("\r\n\t}");
        }
        // Like the getter, the result has no trailing line break.
        return strBuffer.toString();
    }

    /**
     * Tells whether a linker joins the two managers in either order. Example:
     * "ColorDetail:ItemDetail" builds the reverse "ItemDetail:ColorDetail" and so finds the preset
     * linker.
     */
    public boolean containsLinker(String manager) {
        
        // also matches the linker registered in reverse order ("B:A" for "A:B")
        String reverseName = StringUtil.after(manager, ":") + ":" +
                StringUtil.before(manager, ":");
        
        // Returns true when either order is present.
        if (indexOfLinker(manager) == -1 && indexOfLinker(reverseName) == -1)
            return false;
        else
            return true;
    }
}
