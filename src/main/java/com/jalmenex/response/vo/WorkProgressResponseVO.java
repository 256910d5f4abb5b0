/*
 * Work progress request result: success flag and request number, empty by default.
 */
package com.jalmenex.response.vo;

public class WorkProgressResponseVO {
	public Boolean statusFlag = false;
	public String workProgressReqNo = "";
}
