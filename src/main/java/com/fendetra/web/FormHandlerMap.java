package com.fendetra.web;

import java.util.HashMap;

/**
 *  설정된 FormId를 기반으로 FormHandler를 찾아서 돌려주는 클래스
 *  <p>
 *  아래와 같은 형식으로 사용
 *  <blockquote>
 *  FormHandlerMap totalHandlers = new FormHandlerMap();
 *  totalHandlers.putFormHandler("bookMark", bmHandler); <br>
 *  ... ...<br>
 *  FormHandler wantedHandler = totalHandlers.getFormHandler("bookMark");
 *  </blockquote>
 */
public class FormHandlerMap extends HashMap {
    /**
     * Returns null for an unknown id. Throws ClassCastException if a non-FormHandler was stored
     * through the inherited put().
     */
    public FormHandler getFormHandler(String formHandlerId) { return (FormHandler)get(formHandlerId); }
    public FormHandler putFormHandler(String formHandlerId, FormHandler aFormHandler) { return (FormHandler)put(formHandlerId, aFormHandler); }
}
