/*
 * Wraps four time sheet service operations. Each static method puts the session id, the locale and
 * its own request data into a parameter list, sends it through the inherited call helper, and maps
 * the JSON reply into a response object or a list. The status flag is read from the top level of
 * the reply, while request-specific data sits in an object named after the operation. The methods
 * keep no shared state, and a parse error is printed while the partly filled result is returned.
 */
package com.jalmenex.webservices;

import com.jalmenex.response.vo.TimeSheetResponseVO;
import com.jalmenex.vo.TimeSheetSearchVO;
import com.jalmenex.vo.TimeSheetVO;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeSheetWS extends MyWebService{
    /**
     * Submits a new time sheet and returns the status flag and the request number the server
     * assigned.
     */
    public static TimeSheetResponseVO CreateWSTimeSheet(String sessionId, String locale, TimeSheetVO wsTimeSheetRequestDTO){
        // Form the parameters and their values
        MyWebServiceParameters params = new MyWebServiceParameters();
        params.add("sessionId", sessionId); 
        params.add("locale", locale); 
        params.add("wsTimeSheetRequestDTO", wsTimeSheetRequestDTO.getJSONObject());
		
        String result =  call("http://service.login.mobileservice.ws.scaff.cont.example/",
                "https://api.example/scaff/json/timeSheetWS", "createWSTimeSheet", params);
        
        TimeSheetResponseVO resVO = new TimeSheetResponseVO();
        
        try {
            JSONObject jsonRawObj = new JSONObject(result);
            // This read comes before statusFlag, so a reply without the createWSTimeSheet object
            // leaves both fields unset even when statusFlag is present.
            JSONObject jsonResObj = jsonRawObj.getJSONObject("createWSTimeSheet");
            
            // statusFlag comes from jsonRawObj, the outer reply, while timeSheetReqNo comes from
            // the nested operation object.
            resVO.statusFlag = jsonRawObj.getBoolean("statusFlag");
            resVO.timeSheetReqNo = jsonResObj.getString("timeSheetReqNo");
        } catch (JSONException e) { e.printStackTrace(); }
        
        return resVO;
    }
    
    /**
     * Saves changes to a draft time sheet and returns only the status flag; timeSheetReqNo stays
     * unset.
     */
    public static TimeSheetResponseVO UpdateWSTimeSheetDraft(String sessionId, String locale, TimeSheetVO wsTimeSheetUpdatetDTO){
        // Form the parameters and their values
        MyWebServiceParameters params = new MyWebServiceParameters();
        params.add("sessionId", sessionId); 
        params.add("locale", locale); 
        params.add("wsTimeSheetUpdatetDTO", wsTimeSheetUpdatetDTO.getJSONObject());
		
        String result = call("http://service.login.mobileservice.ws.scaff.cont.example/",
                "https://api.example/scaff/json/timeSheetWS", "updateWSTimeSheetDraft", params);
        
        TimeSheetResponseVO resVO = new TimeSheetResponseVO();
        
        try {
            JSONObject jsonRawObj = new JSONObject(result);
            // Fails into the catch when the response object is missing
            jsonRawObj.getJSONObject("updateWSTimeSheetDraft");
            
            // Reached only when the nested object exists, so a reply that has statusFlag but no
            // updateWSTimeSheetDraft object yields an unset flag.
            resVO.statusFlag = jsonRawObj.getBoolean("statusFlag");
        } catch (JSONException e) { e.printStackTrace(); }
        
        return resVO;
    }
    
    /**
     * Records a top management decision, sending status and approverComments exactly as given, and
     * reads back the echoed request number.
     */
    public static TimeSheetResponseVO UpdateWSTimeSheetByTopManagement(String sessionId, String locale, String timeSheetReqNo,String status,String approverComments){
        // Form the parameters and their values
        MyWebServiceParameters params = new MyWebServiceParameters();
        params.add("sessionId", sessionId); 
        params.add("locale", locale);
        params.add("timeSheetReqNo", timeSheetReqNo);
        params.add("approverComments", approverComments);
        params.add("status", status);
        
        String result =  call("http://service.login.mobileservice.ws.scaff.cont.example/",
                "https://api.example/scaff/json/timeSheetWS", "updateWSTimeSheetByTopManagement", params);
        
        TimeSheetResponseVO resVO = new TimeSheetResponseVO();
        
        try {
            JSONObject jsonRawObj = new JSONObject(result);
            JSONObject jsonResObj = jsonRawObj.getJSONObject("updateWSTimeSheetByTopManagement");
            
            resVO.statusFlag = jsonRawObj.getBoolean("statusFlag");
            resVO.timeSheetReqNo = jsonResObj.getString("timeSheetReqNo");
        } catch (JSONException e) { e.printStackTrace(); }
        
        return resVO;
    }
    
    /**
     * Searches time sheets using the DTO's JSON form and maps the timeSheetDTOs array into value
     * objects.
     */
    public static ArrayList<TimeSheetVO> SearchWSListOfTimeSheets(String sessionId, String locale, TimeSheetSearchVO timeSheetSearchDTO){
        // Form the parameters and their values
        MyWebServiceParameters params = new MyWebServiceParameters();
        params.add("sessionId", sessionId); 
        params.add("locale", locale); 
        params.add("timeSheetSearchDTO", timeSheetSearchDTO.getJSONObject());
        
        String result =  call("http://service.login.mobileservice.ws.scaff.cont.example/",
                "https://api.example/scaff/json/timeSheetWS", "searchWSListOfTimeSheets", params);

        // Stays empty if the reply, the operation object or the array is missing, so a failure
        // looks the same as a search with no results.
        ArrayList<TimeSheetVO> timeSheets = new ArrayList<>();
              
        try {
            JSONObject jsonResObj = new JSONObject(result).getJSONObject("searchWSListOfTimeSheets");
            
            timeSheets = new TimeSheetVO().getTimeSheetArrayList(jsonResObj.getJSONArray("timeSheetDTOs"));
        } catch (JSONException e) { e.printStackTrace(); }
      
        return timeSheets;
    }
}
