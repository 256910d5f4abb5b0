/*
 * Scaffold register save result: success flag and tag number.
 */
package com.jalmenex.response.vo;

public class ScaffRegisterResponseVO {
	public Boolean successFlag = false;
	public String scaffTagNo = "";
}
