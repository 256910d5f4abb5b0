/*
 * Wraps three work progress service operations as static methods. Each one builds the session id,
 * the locale and its request data into parameters, sends them through the inherited call helper,
 * and maps the JSON reply. The status flag is read from the top level of the reply, and request
 * data from an object named after the operation. JSON errors are printed and swallowed, so callers
 * always get a result object or list, possibly with fields left unset.
 */
package com.jalmenex.webservices;

import com.jalmenex.response.vo.WorkProgressResponseVO;
import com.jalmenex.vo.WorkProgressVO;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkProgressWS extends MyWebService{
    /**
     * Submits a new work progress entry and returns the status flag together with the request
     * number the server assigned.
     */
    public static WorkProgressResponseVO CreateWorkProgress(String sessionId, String locale, WorkProgressVO wsWorkProgressDTO){
        // Form the parameters and their values
        MyWebServiceParameters params = new MyWebServiceParameters();
        params.add("sessionId", sessionId); 
        params.add("locale", locale); 
        params.add("wsWorkProgressDTO", wsWorkProgressDTO.getJSONObject());
		
        String result =  call("http://service.login.mobileservice.ws.scaff.cont.example/",
                "https://api.example/scaff/json/workProgressWS", "createWorkProgress", params);
        
        WorkProgressResponseVO resVO = new WorkProgressResponseVO();
        
        try {
            JSONObject jsonRawObj = new JSONObject(result);
            JSONObject jsonResObj = jsonRawObj.getJSONObject("createWorkProgress");
            
            // Logs the nested reply to standard output. It runs only after the nested object was
            // found, so a reply without that object also skips the log.
            System.out.println("Create Work Progress Out "+jsonResObj.toString());
            
            resVO.statusFlag = jsonRawObj.getBoolean("statusFlag");
            resVO.workProgressReqNo = jsonResObj.getString("workProgressReqNo");
        } catch (JSONException e) { e.printStackTrace(); }
        
        return resVO;
    }
    
    /**
     * Records a status change with approver comments for an existing entry and reads back only the
     * status flag.
     */
    public static WorkProgressResponseVO UpdateWorkProgress(String sessionId, String locale, String workProgressReqNo,String status,String approverComments){
        // Form the parameters and their values
        MyWebServiceParameters params = new MyWebServiceParameters();
        params.add("sessionId", sessionId); 
        params.add("locale", locale); 
        params.add("workProgressReqNo", workProgressReqNo);
        params.add("approverComments", approverComments);
        params.add("status", status);
        
        String result =  call("http://service.login.mobileservice.ws.scaff.cont.example/",
                "https://api.example/scaff/json/workProgressWS", "updateWorkProgress", params);
        
        WorkProgressResponseVO resVO = new WorkProgressResponseVO();
        
        try {
            JSONObject jsonRawObj = new JSONObject(result);
            JSONObject jsonResObj = jsonRawObj.getJSONObject("updateWorkProgress");
            
            System.out.println("Update Work Progress Out "+jsonResObj.toString());
            
            resVO.statusFlag = jsonRawObj.getBoolean("statusFlag");
        } catch (JSONException e) { e.printStackTrace(); }
        
        return resVO;
    }
    
    /**
     * The search criteria arrive as a raw JSONObject and are sent as they are, so the caller must
     * build the structure the server expects.
     */
    public static ArrayList<WorkProgressVO> GetListOfWorkProgress(String sessionId, String locale, JSONObject workProgressSearchDTO){
        // Form the parameters and their values
        MyWebServiceParameters params = new MyWebServiceParameters();
        params.add("sessionId", sessionId); 
        params.add("locale", locale); 
        params.add("workProgressSearchDTO", workProgressSearchDTO);

        String result =  call("http://service.login.mobileservice.ws.scaff.cont.example/",
                "https://api.example/scaff/json/workProgressWS", "getListOfWorkProgress", params);

        // Returned empty when parsing fails at any step, including when the wsWorkProgressDTOs
        // array is missing.
        ArrayList<WorkProgressVO> workPrgs = new ArrayList<>();
              
        try {
            JSONObject jsonResObj = new JSONObject(result).getJSONObject("getListOfWorkProgress");
            
            // Mapping into value objects is left to getWorkProgressArrayList on a throwaway
            // instance.
            workPrgs = new WorkProgressVO().getWorkProgressArrayList(jsonResObj.getJSONArray("wsWorkProgressDTOs"));
        } catch (JSONException e) { e.printStackTrace(); }
      
        return workPrgs;
    }
}
