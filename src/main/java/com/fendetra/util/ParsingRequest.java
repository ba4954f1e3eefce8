/*
 * Fills a subclass's setter methods from HTTP request parameters by reflection. execute stores the
 * request, and makeParameterList snapshots the parameter names. setAttributes then passes each
 * method declared in the subclass whose name starts with "set" to setAttribute. setAttribute
 * matches the rest of the method name to a parameter name case-insensitively, converts the value
 * to the setter's first parameter type and invokes it. execute must run first, because the later
 * steps read both request and params.
 */
package com.fendetra.util;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 *  HttpServletRequest 에 담겨있는 파라미터 값들을
 *  Bean 의 필드값에 셋팅하기 위한 클래스
 */
public abstract class ParsingRequest implements Serializable {
    private String[] params;
    /**
     * Transient, so it is not serialized; after deserialization it is null until execute runs
     * again.
     */
    private transient HttpServletRequest request;

    /**
     *  HttpServletRequest 객체를 반환한다
     */
    public HttpServletRequest getRequest() {
        return this.request;
    }

    /**
     *  ParsingRequest 를 서브 클래스의 실행 시작 메소드
     */
    public void execute(HttpServletRequest request) {
        this.request = request;
        makeParameterList();

        if (this.params != null) {
            setAttributes();
        }
    }

    /**
     *  Request 에 포함된 파라미터 리스트를 생성한다
     */
    public void makeParameterList() {
        Enumeration enumer = request.getParameterNames();
        Vector v = new Vector();

        while (enumer.hasMoreElements()) {
            v.addElement(enumer.nextElement());
        }

        this.params = new String[v.size()];
        v.copyInto(this.params);
    }

    /**
     *  서브 클래스에 선언된 set 으로 시작하는 메소드마다 파라미터 값을 세팅한다
     */
    public void setAttributes() {
        // getDeclaredMethods returns only methods declared by the runtime subclass itself, so
        // setters inherited from a superclass are not filled.
        Method[] methods = this.getClass().getDeclaredMethods();

        for (int i = 0; i < methods.length; i++) {
            String methodName = methods[i].getName();
            // Requiring at least four characters ensures a non-empty name remains after "set".
            if ((methodName.length() >= 4) && (methodName.substring(0, 3).equals("set"))) {
                setAttribute(methods[i]);
            }
        }
    }

    /**
     *  Method의 인자를 Request 파라메터값으로 세팅
     */
    public void setAttribute(Method method) {
        // Any exception, such as Integer.valueOf on "abc" or a setter that takes no arguments, is
        // swallowed, and only this setter is skipped.
        try {
            String typeName = method.getParameterTypes()[0].getName();
            Object[] o = new Object[1];
            // Example: setUserName becomes "username", which matches a request parameter named
            // "userName" or "USERNAME".
            String parameterName = method.getName().substring(3, method.getName().length()).toLowerCase();
            String value = null;
            for(int i=0; i < this.params.length; i++) {
                if(this.params[i] != null && this.params[i].equalsIgnoreCase(parameterName)) {
                    value = HttpUtil.getParameter(this.params[i], this.request);
                    break;
                }
            }
            // A setter with no matching parameter, or whose value comes back null, is left
            // uncalled, so the field keeps its current value.
            if(value == null){
                return;
            }

            // A parameter type not listed below leaves o[0] null, so the setter is invoked with
            // null.
            if(typeName.equals("java.lang.String")) {
                o[0] = value;
            }
            if(typeName.equals("byte")) {
                o[0] = Byte.valueOf(value);
            }
            if(typeName.equals("short")) {
                o[0] = Short.valueOf(value);
            }
            if(typeName.equals("int")) {
                o[0] = Integer.valueOf(value);
            }
            if(typeName.equals("long")) {
                o[0] = Long.valueOf(value);
            }
            if(typeName.equals("float")) {
                o[0] = Float.valueOf(value);
            }
            if(typeName.equals("double")) {
                o[0] = Double.valueOf(value);
            }
            if(typeName.equals("boolean")) {
                o[0] = Boolean.valueOf(value);
            }
            if(typeName.equals("java.util.Date")) {
                // Dates must arrive in yyyy-MM-dd form, parsed through CalendarUtil.
                o[0] = CalendarUtil.parse(value, "yyyy-MM-dd");
            }

            method.invoke(this, o);
        } catch(Exception ignored) {
        }
    }
}
