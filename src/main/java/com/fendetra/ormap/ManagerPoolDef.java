/*
 * Holds the pool-wide settings (max, timeout, cleanup) and an ordered list of ManagerDef entries,
 * built from a flat Properties object and writable back into a new one. The constructor reads the
 * three pool settings with defaults, collects each distinct manager name found in keys of the form
 * "managers.<name>.…", sorts the names and builds one ManagerDef per name. The list can then be
 * edited by index or by name. getProperties walks the list to rebuild keys for each manager, its
 * field maps and its actions with their conditions.
 */
package com.fendetra.ormap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ManagerPoolDef {
    public int max;
    public int timeout;
    public int cleanup;
    /**
     * Raw list of ManagerDef objects; the constructor fills it in name-sorted order, index inserts
     * can change that order, and getProperties writes managers in list order.
     */
    public List managerDefList;

    public ManagerPoolDef(Properties props) {
        managerDefList = new ArrayList();
        // Defaults apply only when a key is absent; a present but non-numeric value makes parseInt
        // throw NumberFormatException.
        max = Integer.parseInt(props.getProperty("managerpool.max", "100"));
        timeout = Integer.parseInt(props.getProperty("managerpool.timeout", "5000"));
        cleanup = Integer.parseInt(props.getProperty("managerpool.cleanup", "1000"));
        List mgrNames = new ArrayList();
        Enumeration propNames = props.propertyNames();
        while (propNames.hasMoreElements()) {
            String name = (String) propNames.nextElement();
            String prefix = "managers.";
            if (name.startsWith(prefix)) {
                // For "managers.orders.class" the prefix length is 9, indexOf(".", 9) finds the
                // dot at 15, and substring(9, 15) gives "orders"; a key with no dot after the
                // prefix, such as "managers.orders", gives -1 and substring throws
                // StringIndexOutOfBoundsException.
                String mgrName = name.substring(prefix.length(), name.indexOf(".", prefix.length()));
                // Each manager has many keys, so the name is added only the first time it is seen.
                if (!mgrNames.contains(mgrName)) {
                    mgrNames.add(mgrName);
                }
            }
        }
        // Sorting makes the list order independent of the order in which Properties enumerates its
        // keys.
        Collections.sort(mgrNames);
        for (int i = 0; i < mgrNames.size(); i++) {
            String mgrName = (String) mgrNames.get(i);
            // Each ManagerDef receives its name together with the whole Properties object.
            addManagerDef(new ManagerDef(mgrName, props));
        }
    }

    /**
     * Inserting shifts later entries up by one, which changes the indexes that indexOfManagerDef
     * reports.
     */
    public void addManagerDef(int index, ManagerDef managerDef) {
        managerDefList.add(index, managerDef);
    }

    public void addManagerDef(ManagerDef managerDef) {
        managerDefList.add(managerDef);
    }

    public void removeManagerDef(int index) {
        managerDefList.remove(index);
    }

    public ManagerDef getManagerDef(int index) {
        return (ManagerDef) managerDefList.get(index);
    }

    /**
     * Linear scan that returns the first entry with a matching name, or null; a null mgrName
     * throws NullPointerException at equals.
     */
    public ManagerDef getManagerDef(String mgrName) {
        for (int i = 0; i < managerDefList.size(); i++) {
            if (mgrName.equals(((ManagerDef) managerDefList.get(i)).getName())) {
                return (ManagerDef) managerDefList.get(i);
            }
        }
        return null;
    }

    /**
     * Does nothing when the name is absent and removes only the first match if names repeat.
     */
    public void removeManagerDef(String mgrName) {
        int index = indexOfManagerDef(mgrName);
        if (index > -1) {
            removeManagerDef(index);
        }
    }

    /**
     * Returns -1 when no entry matches, which removeManagerDef(String) checks before removing.
     */
    public int indexOfManagerDef(String mgrName) {
        for (int i = 0; i < managerDefList.size(); i++) {
            if (mgrName.equals(((ManagerDef) managerDefList.get(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    public int getManagerDefSize() {
        return managerDefList.size();
    }

    public int getMax() {
        return max;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getCleanup() {
        return cleanup;
    }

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
     * Builds a new Properties from the current field values and list, so it holds only the keys
     * written here and none that were merely present in the constructor's input.
     */
    public Properties getProperties() {
        Properties newProps = new Properties();
        newProps.setProperty("managerpool.max", getMax() + "");
        newProps.setProperty("managerpool.timeout", getTimeout() + "");
        newProps.setProperty("managerpool.cleanup", getCleanup() + "");
        for (int i = 0; i < getManagerDefSize(); i++) {
            ManagerDef mgrDef = getManagerDef(i);
            newProps.setProperty("managers." + mgrDef.getName() + ".reftable", mgrDef.getRefTables());
            newProps.setProperty("managers." + mgrDef.getName() + ".class", mgrDef.getClassName());

            // Each field attribute becomes one comma-joined list, kept in parallel by position;
            // two field maps with tablename "A" and "B" give "A,B", and a missing map key is
            // appended as the text "null" by string concatenation.
            String tablenameStr = "";
            String columnnameStr = "";
            String varnameStr = "";
            String vartypeStr = "";
            Map fieldMap = null;
            for (int j = 0; j < mgrDef.getFieldMapSize(); j++) {
                fieldMap = mgrDef.getFieldMap(j);
                tablenameStr += fieldMap.get("tablename");
                columnnameStr += fieldMap.get("columnname");
                varnameStr += fieldMap.get("varname");
                vartypeStr += fieldMap.get("vartype");
                // The comma goes only between entries, so a manager with no field maps gets empty
                // strings.
                if (j != mgrDef.getFieldMapSize() - 1) {
                    tablenameStr += ",";
                    columnnameStr += ",";
                    varnameStr += ",";
                    vartypeStr += ",";
                }
            }
            newProps.setProperty("managers." + mgrDef.getName() + ".tablename", tablenameStr);
            newProps.setProperty("managers." + mgrDef.getName() + ".columnname", columnnameStr);
            newProps.setProperty("managers." + mgrDef.getName() + ".varname", varnameStr);
            newProps.setProperty("managers." + mgrDef.getName() + ".vartype", vartypeStr);

            ActionDef actionDef = null;
            for (int k = 0; k < mgrDef.getActionDefSize(); k++) {
                actionDef = mgrDef.getActionDef(k);
                // Null action attributes are written as defaults: actiontype "SELECT",
                // autoincreaseoption "DEFAULT:1", usedistinct "F", and an empty string for the
                // rest.
                newProps.setProperty("managers." + mgrDef.getName() + ".actions." + actionDef.getName() + ".actiontype",
                        actionDef.getActionType() != null ? actionDef.getActionType() : "SELECT");
                newProps.setProperty("managers." + mgrDef.getName() + ".actions." + actionDef.getName() + ".orderby",
                        actionDef.getOrderBy() != null ? actionDef.getOrderBy() : "");
                newProps.setProperty("managers." + mgrDef.getName() + ".actions." + actionDef.getName() + ".groupby",
                        actionDef.getGroupBy() != null ? actionDef.getGroupBy() : "");
                newProps.setProperty("managers." + mgrDef.getName() + ".actions." + actionDef.getName() + ".fetchlink",
                        actionDef.getFetchLink() != null ? actionDef.getFetchLink() : "");
                newProps.setProperty("managers." + mgrDef.getName() + ".actions." + actionDef.getName() + ".fetchdelete",
                        actionDef.getFetchDelete() != null ? actionDef.getFetchDelete() : "");
                newProps.setProperty("managers." + mgrDef.getName() + ".actions." + actionDef.getName() + ".autoincrease",
                        actionDef.getAutoIncrease() != null ? actionDef.getAutoIncrease() : "");
                newProps.setProperty("managers." + mgrDef.getName() + ".actions." + actionDef.getName() + ".autoincreasecolumn",
                        actionDef.getAutoIncreaseColumn() != null ? actionDef.getAutoIncreaseColumn() : "");
                newProps.setProperty("managers." + mgrDef.getName() + ".actions." + actionDef.getName() + ".autoincreaseoption",
                        actionDef.getAutoIncreaseOption() != null ? actionDef.getAutoIncreaseOption() : "DEFAULT:1");
                newProps.setProperty("managers." + mgrDef.getName() + ".actions." + actionDef.getName() + ".usedistinct",
                        actionDef.getUseDistinct() != null ? actionDef.getUseDistinct() : "F");

                String levelStr = "";
                String conjStr = "";
                String leftStr = "";
                String opStr = "";
                String rightStr = "";
                String isnegativeStr = "";

                Map condition = null;
                for (int l = 0; l < actionDef.getConditionSize(); l++) {
                    condition = actionDef.getCondition(l);
                    // An empty condition value is written as a backslash followed by a space, so
                    // no slot between commas is left empty; levels "" and "1" give a backslash, a
                    // space, a comma and then 1.
                    levelStr += ("".equals(condition.get("level"))) ? "\\ " : condition.get("level");
                    conjStr += ("".equals(condition.get("conj"))) ? "\\ " : condition.get("conj");
                    leftStr += ("".equals(condition.get("left"))) ? "\\ " : condition.get("left");
                    opStr += ("".equals(condition.get("op"))) ? "\\ " : condition.get("op");
                    rightStr += ("".equals(condition.get("right"))) ? "\\ " : condition.get("right");
                    isnegativeStr += ("".equals(condition.get("isnegative"))) ? "\\ " : condition.get("isnegative");
                    // The same between-entries comma rule as for field maps, so an action with no
                    // conditions writes six empty strings.
                    if (l != actionDef.getConditionSize() - 1) {
                        levelStr += ",";
                        conjStr	 += ",";
                        leftStr	 += ",";
                        opStr +=  ",";
                        rightStr += ",";
                        isnegativeStr += ",";
                    }
                }
                // Six keys per action, each holding one entry per condition in the same order, so
                // the i-th entries of level, conj, left, op, right and isnegative together
                // describe condition i.
                newProps.setProperty("managers." + mgrDef.getName() + ".actions." + actionDef.getName() + ".level", levelStr);
                newProps.setProperty("managers." + mgrDef.getName() + ".actions." + actionDef.getName() + ".conj",  conjStr);
                newProps.setProperty("managers." + mgrDef.getName() + ".actions." + actionDef.getName() + ".left",	 leftStr);
                newProps.setProperty("managers." + mgrDef.getName() + ".actions." + actionDef.getName() + ".op",   opStr);
                newProps.setProperty("managers." + mgrDef.getName() + ".actions." + actionDef.getName() + ".right", rightStr);
                newProps.setProperty("managers." + mgrDef.getName() + ".actions." + actionDef.getName() + ".isnegative", isnegativeStr);

            }
        }
        return newProps;
    }

}
