/*
 * Dispatches a form request by name as DefaultHandler does, minus the shared SqlMapClient: handle
 * runs the Service check and returns its Action unless the type is "NULL". It then reflectively
 * calls the public (HttpServletRequest, HttpServletResponse) method of the runtime subclass named
 * by methodStr. The Method is cached per instance after the first lookup. Lookup and call failures
 * are printed, logged through ErrorLog and rethrown as HandlerException.
 */
package com.fendetra.web;

import com.fendetra.util.ErrorLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DocumentHandler implements FormHandler {

    String methodStr;
    Service serviceToCheck;
    /**
     * Caches the reflected Method under methodStr on first use; with one fixed name per instance,
     * it holds at most one entry.
     */
    Map methodMap = new HashMap();
    private static Class[] argTypes = new Class[2];

    // 리플렉션 관련 초기화
    static {
        try {
            // Filled once per class load; both entries must be set for getMethod to match the
            // request/response signature.
            argTypes[0] = Class.forName("javax.servlet.http.HttpServletRequest");
            argTypes[1] = Class.forName("javax.servlet.http.HttpServletResponse");
        } catch (ClassNotFoundException cnfe) {
            System.out.println("Fail to initialize DefaultHandler : " + cnfe.getMessage());
        }
    }

    /**
     * @param methodStr 이 핸들러 개체가 담당할 handle() 메소드 이름
     * @param serviceId 핸들러에서 사용할 서비스 ID
     */
    public DocumentHandler(String methodStr, String serviceId) {
        this.methodStr = methodStr;
        // A missing service ID stops construction with a RuntimeException instead of failing later
        // inside handle.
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
    public DocumentHandler(String methodStr) {
        this.methodStr = methodStr;
        // Uses the service registered under DEFAULT_SERVICE.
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
            // A check result whose type is anything but "NULL" is returned as is, and the handler
            // method is skipped.
            if("NULL".equals(checkResultAction.getType()) == false) {
                return checkResultAction;
            }
            Object[] args = new Object[2];
            args[0] = req; // HttpServletRequest 개체
            args[1] = res; // HttpServletResponse 개체
            Method method = (Method)methodMap.get(methodStr);
            if(method == null) {
                // getMethod sees public methods only, inherited ones included, matched exactly
                // against argTypes.
                method = getClass().getMethod(methodStr, argTypes);
                methodMap.put(methodStr, method);
            }
            // Passing this runs the subclass method on the same instance, with req and res in
            // argTypes order.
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

            // The target is a Throwable, so it is wrapped in an Exception to fit
            // HandlerException's constructor.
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

    public String getMethod() { return methodStr; }
    public Service getServiceToCheck() { return serviceToCheck; }
}
