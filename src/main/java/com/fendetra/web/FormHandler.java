package com.fendetra.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 폼핸들러 관련 객체:
 * 
 * FormHandler -------------- DefaultHandler, DocumentHandler 등이 구현
 * FormHandlerMap ------------------- PageMap 등과 규칙의 일관성을 위해 존재함.
 * FormHandlerResult -------------- Action, 키/값 맵을 포함.
 * 
 */
public interface FormHandler {

    /**
     * 폼 처리 기능(비지니스 로직 수행, DB 처리 등)을 하고,
     * 그 결과에 따라 어느 페이지로 보내면 <b>될</b> 것인가를 리턴하는 메소드
     * @return 폼 처리 결과에 따라 이동해야 할 곳
     */
    public Action handle(HttpServletRequest req, HttpServletResponse res) throws HandlerException;
}
