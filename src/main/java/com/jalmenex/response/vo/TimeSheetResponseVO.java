/*
 * Time sheet request result: success flag and request number, empty by default.
 */
package com.jalmenex.response.vo;

public class TimeSheetResponseVO {
public Boolean statusFlag = false;
public String timeSheetReqNo = "";

}
