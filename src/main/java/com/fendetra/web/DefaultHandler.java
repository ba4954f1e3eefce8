/*
 * Dispatches a form request by name: handle first asks the configured Service to check the request
 * and returns that Action if its type is not "NULL"; otherwise it calls the public method of the
 * runtime subclass named by methodStr, which takes (HttpServletRequest, HttpServletResponse) and
 * returns Action. The Method found is cached per instance. Class initialization also builds one
 * SqlMapClient, shared by every handler through the protected sqlMapper field. Lookup and call
 * failures are printed, logged through ErrorLog and rethrown as HandlerException.
 */
package com.fendetra.web;

import com.fendetra.util.CrossdevContext;
import com.fendetra.util.ErrorLog;
import com.ibatis.common.resources.Resources;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 표준 FormHandler
 */
public class DefaultHandler implements FormHandler{

    /**
     * Name of the handler method this instance calls; it is fixed at construction, so methodMap
     * holds at most this one key.
     */
    String methodStr;
    Service serviceToCheck;
    /**
     * Per-instance cache from method name to the reflected Method, filled on the first handle call
     * so later calls skip getMethod.
     */
    Map methodMap = new HashMap();
    /**
     * Parameter types every handler method must declare, request then response, in that order;
     * getMethod matches them exactly.
     */
    private static Class[] argTypes = new Class[2];
    /**
     * Built once in the static block and shared by all instances and subclasses.
     */
    protected static SqlMapClient sqlMapper = null;

    // 리플렉션 관련 초기화
    static {
        try {
            argTypes[0] = Class.forName("javax.servlet.http.HttpServletRequest");
            argTypes[1] = Class.forName("javax.servlet.http.HttpServletResponse");
        } catch (ClassNotFoundException cnfe) {
            System.out.println("Fail to initialize DefaultHandler : " + cnfe.getMessage());
        }
        // iBatis 관련 초기화
        try {
            // Reads the iBatis config resource named by the ibatis_xml context value; the finally
            // block closes the reader whether or not building succeeds.
            Reader reader = Resources.getResourceAsReader(CrossdevContext.get("ibatis_xml"));
            try {
                sqlMapper = SqlMapClientBuilder.buildSqlMapClient(reader);
            } finally {
                reader.close();
            }
        } catch(IOException ioe) {
            // An exception thrown from a static initializer surfaces as
            // ExceptionInInitializerError, so the class cannot load without a readable config.
            throw new RuntimeException("the SqlMapClient instance 생성시에 IO 에러 발생." + ioe, ioe);
        }
    }

    /**
     * @param methodStr 이 핸들러 개체가 담당할 handle() 메소드 이름
     * @param serviceId 핸들러에서 사용할 서비스 ID
     */
    public DefaultHandler(String methodStr, String serviceId) {
        this.methodStr = methodStr;
        // Fails at construction, rather than on the first request, when the ID has no registered
        // service.
        this.serviceToCheck = ServiceManager.getInstance().get(serviceId);

        // 서비스가 없다면...
        if(this.serviceToCheck == null) {
            throw new RuntimeException("서비스 ID ('" + serviceId + "')에 해당하는 서비스를 찾을 수 없습니다. service.properties 및 관련 Service 클래스를 확인해주세요.");
        }
    }

    /**
     * 기본 서비스에 의해 접근이 제어되는 핸들러 생성자
     * @param methodStr 이 핸들러 개체가 담당할 handle() 메소드 이름
     */
    public DefaultHandler(String methodStr) {
        this.methodStr = methodStr;
        this.serviceToCheck = ServiceManager.getInstance().get("DEFAULT_SERVICE");
    }

    /**
     * FormHandler인터페이스를 구현하는 메소드. 핸들러 메소드가 실질적으로 처리하는 핸들러 메소드를 호출하는 메소드이다.
     * 서브클래스에서는 handle()을 재정의하는 대신 (HttpServletRequest, HttpServletResponse) 인자를 받는 메소드를 필요에 따라 만들어서 사용할 수 있도록 하고,
     * 핸들러맵에서는 핸들러 요청URI에 해당하는 메소드의 이름만 알려주어서 handle()을 수행할 수 있도록 하면 된다.
     */
    public Action handle(HttpServletRequest req, HttpServletResponse res) throws HandlerException {
        // 서비스 체크, 그리고 main invocation
        try {
            Action checkResultAction = serviceToCheck.check(req);
            // Any type other than "NULL" means the check decided the outcome; the handler method
            // is then never called.
            if("NULL".equals(checkResultAction.getType()) == false) {
                return checkResultAction;
            }
            Object[] args = new Object[2];
            args[0] = req; // HttpServletRequest 개체
            args[1] = res; // HttpServletResponse 개체
            Method method = (Method)methodMap.get(methodStr);
            if(method == null) {
                // Sees public methods only, inherited ones included, on the runtime class; for
                // example, methodStr "list" needs public Action list(HttpServletRequest,
                // HttpServletResponse) in the subclass.
                method = getClass().getMethod(methodStr, argTypes);
                methodMap.put(methodStr, method);
            }
            // The result is cast to Action, so a method returning another type ends in the generic
            // Exception branch with a ClassCastException.
            return (Action)method.invoke(this, args);
        } catch (NoSuchMethodException e) {
            System.out.println("[ERROR] 핸들러 클래스에서 해당 이름의 메쏘드를 찾을 수 없습니다 : " + this.getClass().getName() + " 의 " + methodStr + "() : " + e);
            ErrorLog.log("[ERROR] 핸들러 클래스에서 해당 이름의 메쏘드를 찾을 수 없습니다 : " + this.getClass().getName() + " 의 " + methodStr + "() : " + e);
            throw new HandlerException("[ERROR] 다음 메쏘드가 존재하지 않습니다 : " + this.getClass().getName() + " 의  " + methodStr + "() : " + e);
        } catch (IllegalArgumentException e) {
            System.out.println("[ERROR] 핸들러 클래스에서 인자가 일치하는 메쏘드를 찾을 수 없습니다 : " + this.getClass().getName() + " 의 " + methodStr + "(HttpServletRequest req, HttpServletResponse res) : " + e);
            ErrorLog.log("[ERROR] 핸들러 클래스에서 인자가 일치하는 메쏘드를 찾을 수 없습니다 : " + this.getClass().getName() + " 의 " + methodStr + "(HttpServletRequest req, HttpServletResponse res) : " + e);
            throw new HandlerException(e);
        } catch (InvocationTargetException e) {
            System.out.println("[ERROR] 핸들러 클래스의 다음 메쏘드에서 에러가 발생했습니다 : " + this.getClass().getName() + " 의 " + methodStr + "() : " + e.getTargetException());
            System.out.println("[ERROR] --------- 상세 내용 출력 시작 ---------");
            e.getTargetException().printStackTrace();
            System.out.println("[ERROR] --------- 상세 내용 출력 끝 ---------");

            ErrorLog.log("[ERROR] 핸들러 클래스의 다음 메쏘드에서 에러가 발생했습니다 : " + this.getClass().getName() + " 의 " + methodStr + "() : " + e.getTargetException());
            ErrorLog.log("[ERROR] --------- 상세 내용 출력 시작 ---------");
            ErrorLog.log(e.getTargetException().toString());
            ErrorLog.log("[ERROR] --------- 상세 내용 출력 끝 ---------");

            // getTargetException returns a Throwable while HandlerException takes an Exception,
            // hence the extra wrapping of the method's own failure.
            throw new HandlerException(new Exception(e.getTargetException()));
        } catch (Exception e) {
            System.out.println("[ERROR] 핸들러 클래스에서 예상치 못한 에러가 발생했습니다 : " + this.getClass().getName() + " 의 " + methodStr + "() : " + e);
            System.out.println("[ERROR] --------- 상세 내용 출력 시작 ---------");
            e.printStackTrace();
            System.out.println("[ERROR] --------- 상세 내용 출력 끝 ---------");

            ErrorLog.log("[ERROR] 핸들러 클래스에서 예상치 못한 에러가 발생했습니다 : " + this.getClass().getName() + " 의 " + methodStr + "() : " + e);
            ErrorLog.log("[ERROR] --------- 상세 내용 출력 시작 ---------");
            ErrorLog.log(e.toString());
            ErrorLog.log("[ERROR] --------- 상세 내용 출력 끝 ---------");

            throw new HandlerException(e);
        }
    }

    /**
     * Returns the handler method name, not a Method object.
     */
    public String getMethod() { return methodStr; }
    public Service getServiceToCheck() { return serviceToCheck; }

}
