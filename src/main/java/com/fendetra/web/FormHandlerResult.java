/*
 * Carries a handler's outcome for the JSP: an Action built from a type and parameter, plus a
 * key/value map.
 */
package com.fendetra.web;

import java.util.HashMap;
import java.util.Map;

/**
 * 폼핸들러에서 수행한 결과를 리턴할때 사용.<br>
 * jsp파일에서 사용 
 */
public class FormHandlerResult extends HashMap {
    Action action = null;
    Map keyValueMap = null;

    public FormHandlerResult(String actionType, String actionParam) {
        action = new Action(actionType, actionParam);
        keyValueMap = new HashMap();
    }
    public FormHandlerResult(String actionType, String actionParam, Map keyValueMap) {
        action = new Action(actionType, actionParam);
        // Copies the given map so later changes by the caller aren't seen; null gives an empty
        // map.
        if(keyValueMap != null) this.keyValueMap = new HashMap(keyValueMap);
        else this.keyValueMap = new HashMap();
    }
    public Map getKeyValueMap() { return keyValueMap; }
    /**
     * put and get use keyValueMap, not the inherited HashMap storage, so inherited methods such as
     * size or containsKey don't see these entries.
     */
    public Object put(Object key, Object value) { return keyValueMap.put(key, value); }
    public Object get(Object key) { return keyValueMap.get(key); }
    public Action getAction() { return action; }
    public String getActionType() { return action.getType(); }
    public String getActionParameter() { return action.getParameter(); }
}
