/*
 * Collects the namespace and endpoint URLs that the web-service wrapper classes pass to
 * MyWebService.call, one constant per service area, all on the same host.
 */
package com.jalmenex.webservices;

public interface IWebServiceDeclaration {

	/**
	 * Fields declared in an interface are implicitly public, static and final, so these are
	 * constants that the service classes refer to by simple name.
	 */
	final String NAMESPACE = "http://service.login.mobileservice.ws.scaff.cont.example/";
	final String MATERIAL_SERVICE_WS = "https://scaff-server.example/scaff/json/materialTransactionWS";
	final String PPE_SERVICE_WS = "https://scaff-server.example/scaff/json/ppeTransactionWS";
	final String MANPOWER_SERVICE_WS = "https://scaff-server.example/scaff/json/manpowerWS";
	final String LOGIN_SERVICE_WS = "https://scaff-server.example/scaff/json/loginWSService";
	final String WORK_PROGRESS_SERVICE_WS = "https://scaff-server.example/scaff/json/workProgressWS";
	final String TIMESHEET_SERVICE_WS = "https://scaff-server.example/scaff/json/timeSheetWS";
	final String WORK_ORDER_WS = "https://scaff-server.example/scaff/json/workOrderWS";
	final String SCAFFOLD_SERVICE_WS = "https://scaff-server.example/scaff/json/scaffRegisterWS";
	final String DRIVERTRACK_SERVICE_WS = "https://scaff-server.example/scaff/json/driverTrackWS";
	final String MASTER_CODE_WS = "https://scaff-server.example/scaff/json/masterCodeWS";
	final String IPADDRESS_PORT = "scaff-server.example";
	
}
