/*
 * Wraps four scaffold register service operations as static methods. Each one puts the session id,
 * the locale and its own request data into a parameter list, sends it through the inherited call
 * helper, and reads the JSON reply from an object keyed by the operation name. The methods share
 * no state, so they can be called in any order. A JSONException is printed and swallowed, so
 * callers always get an object back, possibly only partly filled.
 */
package com.jalmenex.webservices;

import com.jalmenex.response.vo.ScaffRegisterResponseVO;
import com.jalmenex.vo.ScaffRegister;
import com.jalmenex.vo.ScaffRegisterSearchVO;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ScaffRegisterWS extends MyWebService {
    /**
     * Creates a register entry from the DTO's JSON form and returns the success flag and the tag
     * number the server assigned.
     */
    public static ScaffRegisterResponseVO createWSScaffRegisterRequest(String sessionId, String locale, ScaffRegister wsScaffRegisterDTO){
        // Form the parameters and their values
        MyWebServiceParameters params = new MyWebServiceParameters();
        params.add("sessionId", sessionId);
        params.add("locale", locale);
        // wsScaffRegisterDTO must be non-null, since it is dereferenced here before any request is
        // sent.
        params.add("wsScaffRegisterDTO", wsScaffRegisterDTO.getJSONObject());
        
        String result =  call("http://service.login.mobileservice.ws.scaff.cont.example/",
                "https://api.example/scaff/json/scaffRegisterWS", "createWSScaffRegisterRequest", params);
        
        ScaffRegisterResponseVO resVO = new ScaffRegisterResponseVO();
        
        // If the reply lacks the operation object, neither field is set. If successFlag parses but
        // scaffTagNo is missing, only the flag is set, so a true flag does not guarantee a tag
        // number.
        try {
            JSONObject jsonResObj = new JSONObject(result).getJSONObject("createWSScaffRegisterRequest");
            
            resVO.successFlag = jsonResObj.getBoolean("successFlag");
            resVO.scaffTagNo = jsonResObj.getString("scaffTagNo");
        } catch (JSONException e) { e.printStackTrace(); }
      
        return resVO;
    }
    
    /**
     * Sends the same request shape as the create method but reads back only the success flag, so
     * scaffTagNo is never filled here.
     */
    public static ScaffRegisterResponseVO updateWSScaffRegisterRequest(String sessionId, String locale, ScaffRegister wsScaffRegisterDTO){
        // Form the parameters and their values
        MyWebServiceParameters params = new MyWebServiceParameters();
        params.add("sessionId", sessionId);
        params.add("locale", locale);
        params.add("wsScaffRegisterDTO", wsScaffRegisterDTO.getJSONObject());
        
        String result =  call("http://service.login.mobileservice.ws.scaff.cont.example/",
                "https://api.example/scaff/json/scaffRegisterWS", "updateWSScaffRegisterRequest", params);
        
        ScaffRegisterResponseVO resVO = new ScaffRegisterResponseVO();
        
        try {
            JSONObject jsonResObj = new JSONObject(result).getJSONObject("updateWSScaffRegisterRequest");
            
            resVO.successFlag = jsonResObj.getBoolean("successFlag");
        } catch (JSONException e) { e.printStackTrace(); }
      
        return resVO;
    }
    
    /**
     * Fetches one register entry, sending its request number under the key timeSheetReqNo together
     * with a status value.
     */
    public static ScaffRegister viewWSScaffRegisterRequest(String sessionId, String locale, String timeSheetReqNo, String status){
        // Form the parameters and their values
        MyWebServiceParameters params = new MyWebServiceParameters();
        params.add("sessionId", sessionId);
        params.add("locale", locale);
        params.add("timeSheetReqNo", timeSheetReqNo);
        params.add("status", status);
        
        String result =  call("http://service.login.mobileservice.ws.scaff.cont.example/",
                "https://api.example/scaff/json/scaffRegisterWS", "viewWSScaffRegisterRequest", params);
        
        // Kept as the return value if parsing fails, so callers get an empty ScaffRegister rather
        // than null.
        ScaffRegister resVO = new ScaffRegister();
        
        try {
            JSONObject jsonResObj = new JSONObject(result).getJSONObject("viewWSScaffRegisterRequest");
            
            // Field mapping is left to getScaffRegisterObject on a throwaway instance, and its
            // result replaces the placeholder.
            resVO = new ScaffRegister().getScaffRegisterObject(jsonResObj);
        } catch (JSONException e) { e.printStackTrace(); }
      
        return resVO;
    }
    
    public static ArrayList<ScaffRegister> searchWSScaffRegisterRequest(String sessionId, String locale, ScaffRegisterSearchVO scaffRegisterSearchDTO){
        // Form the parameters and their values
        MyWebServiceParameters params = new MyWebServiceParameters();
        params.add("sessionId", sessionId);
        params.add("locale", locale);
        params.add("scaffRegisterSearchDTO", scaffRegisterSearchDTO.getJSONObject());
        
        String result =  call("http://service.login.mobileservice.ws.scaff.cont.example/",
                "https://api.example/scaff/json/scaffRegisterWS", "searchWSScaffRegisterRequest", params);

        // Returned unchanged when the reply cannot be parsed, so a failed call looks the same as a
        // search with no matches.
        ArrayList<ScaffRegister> scaffs = new ArrayList<>();
              
        try {
            JSONObject jsonResObj = new JSONObject(result).getJSONObject("searchWSScaffRegisterRequest");
            
            // Reads the scaffRegisterDTOList array inside the operation object. If that array is
            // missing, the method also ends with the empty list.
            scaffs = new ScaffRegister().getScaffRegisterArrayList(jsonResObj.getJSONArray("scaffRegisterDTOList"));
        } catch (JSONException e) { e.printStackTrace(); }
      
        return scaffs;
    }
}
