/*
 * Gives static entry points to the work order service. Each method assembles its parameters and
 * returns the raw reply string from the inherited call helper without parsing it, so turning the
 * JSON into value objects is up to the caller. Most operations send the session id and locale
 * first, while the search sends only its search object. Nothing is cached or shared between calls.
 */
package com.jalmenex.webservices;

import com.jalmenex.vo.WorkOrderVO;

import org.json.JSONObject;

public class WorkOrderWS extends MyWebService{
    
    public void WorkOrderWS()
    {
    }
    /**
     * Sends the work order's toJSONObject form under wsWorkOrderDTO. work must be non-null, since
     * it is dereferenced before the call.
     */
    public static String createWSWorkOrder(String sessionId,String locale,WorkOrderVO work)
    {
        MyWebServiceParameters params = new MyWebServiceParameters();
        params.add("sessionId", sessionId);
        params.add("locale", locale);
        params.add("wsWorkOrderDTO",work.toJSONObject());
        
        return MyWebService.call("http://service.login.mobileservice.ws.scaff.cont.example/",
                "https://api.example/scaff/json/workOrderWS", "createWSWorkOrder", params);
    }
    
    /**
     * Takes a ready-made JSONObject instead of a value object and adds no session id or locale, so
     * the caller must put everything the server needs into searchParam.
     */
    public static String searchWSWorkOrder(JSONObject searchParam)
    {
        MyWebServiceParameters params = new MyWebServiceParameters();
        params.add("wsWorkOrderSearchDTO", searchParam);
        
        return MyWebService.call("http://service.login.mobileservice.ws.scaff.cont.example/",
                "https://api.example/scaff/json/workOrderWS", "searchWSWorkOrder", params);
    }
    
    /**
     * Looks up one work order by its request number and returns the server's reply text unchanged.
     */
    public static String GetWSWorkOrderByRequestNo(String sessionId,String locale,String workOrderRequestNo)
    {
        MyWebServiceParameters params = new MyWebServiceParameters();
        params.add("sessionId", sessionId);
        params.add("locale", locale);
        params.add("workOrderRequestNo",workOrderRequestNo);
        
        return MyWebService.call("http://service.login.mobileservice.ws.scaff.cont.example/",
                "https://api.example/scaff/json/workOrderWS", "getWSWorkOrderByRequestNo", params);
    }
    
    /**
     * Uses the same payload key and shape as createWSWorkOrder; only the operation name differs.
     */
    public static String UpdateWSWorkOrderRequestForDraft(String sessionId,String locale,WorkOrderVO wsWorkOrderDTO)
    {
        MyWebServiceParameters params = new MyWebServiceParameters();
        params.add("sessionId", sessionId);
        params.add("locale", locale);
        params.add("wsWorkOrderDTO",wsWorkOrderDTO.toJSONObject());
        
        return MyWebService.call("http://service.login.mobileservice.ws.scaff.cont.example/",
                "https://api.example/scaff/json/workOrderWS", "updateWSWorkOrderRequestForDraft", params);
    }
    
    /**
     * The argument order differs from the other methods: request number, status and comments come
     * before sessionId and locale, so callers must match this order exactly.
     */
    public static String UpdateWSWorkOrderRequestForApproval(String workOrderReqNo,String status,String approverComments,String sessionId,String locale)
    {
        MyWebServiceParameters params = new MyWebServiceParameters();
        // Parameters are still added with the session id first, whatever the argument order.
        params.add("sessionId", sessionId);
        params.add("locale", locale);
        params.add("workOrderReqNo", workOrderReqNo);
        params.add("status",status);
        params.add("approverComments", approverComments);
        
        return MyWebService.call("http://service.login.mobileservice.ws.scaff.cont.example/",
                "https://api.example/scaff/json/workOrderWS", "updateWSWorkOrderRequestForApproval", params);
    }
    
    /**
     * Returns the reply text listing all work orders for the given project.
     */
    public static String GetWSWorkOrderListByProjectId(String sessionId,String locale,String projectId)
    {
        MyWebServiceParameters params = new MyWebServiceParameters();
        params.add("sessionId", sessionId);
        params.add("locale", locale);
        params.add("projectId",projectId);
        
        return MyWebService.call("http://service.login.mobileservice.ws.scaff.cont.example/",
                "https://api.example/scaff/json/workOrderWS", "getWSWorkOrderListByProjectId", params);
    }
    
    /**
     * Takes the same parameters as GetWSWorkOrderListByProjectId but calls the scaffold-specific
     * list operation.
     */
    public static String GetWSScaffoldWorkOrderListByProjectId(String sessionId,String locale,String projectId)
    {
        MyWebServiceParameters params = new MyWebServiceParameters();
        params.add("sessionId", sessionId);
        params.add("locale", locale);
        params.add("projectId",projectId);
        
        return MyWebService.call("http://service.login.mobileservice.ws.scaff.cont.example/",
                "https://api.example/scaff/json/workOrderWS", "getWSScaffoldWorkOrderListByProjectId", params);
    }
}
