/*
 * Holds fixed sample data for project lists, kept as one JSON string constant.
 */
package com.jalmenex.mockups;

public class MockUp {
	
	/**
	 * A JSON object whose wsProjectDTOs array holds four project records, with ids 1 to 4, each
	 * with client, contact, audit and status fields. Two records carry no image fields.
	 * createdDate and updatedDate are epoch milliseconds, and contactMobile is a bare number
	 * rather than a string.
	 */
	public static String projectsJson = "{\"wsProjectDTOs\":[{\"clientName\":\"Hello Client\",\"contactAddress\":\"Singapore\",\"contactDesignation\":\"Manager\",\"contactMobile\":787878787,\"contactPerson\":\"Contact Person\",\"createdBy\":\"SYSTEM\",\"createdDate\":1421778600000,\"imageName\":\"ImageName\",\"imagePath\":\"ImagePath\",\"projectId\":1,\"projectName\":\"Hello Project\",\"status\":\"ACTIVE\",\"updatedBy\":\"SYSTEM\",\"updatedDate\":1421778600000},{\"clientName\":\"Acme Client\",\"contactAddress\":\"Singapore\",\"contactDesignation\":\"Consultant\",\"contactMobile\":432432432,\"contactPerson\":\"Contact Person\",\"createdBy\":\"SYSTEM\",\"createdDate\":1421778600000,\"imagePath\":\"ImagePath2\",\"projectId\":2,\"projectName\":\"Acme Construction\",\"status\":\"ACTIVE\",\"updatedBy\":\"SYSTEM\",\"updatedDate\":1421778600000},{\"clientName\":\"TestClientName\",\"contactAddress\":\"Singapore\",\"contactDesignation\":\"Manager\",\"contactMobile\":78787978,\"contactPerson\":\"John Doe\",\"createdBy\":\"SYSTEM\",\"createdDate\":1422517593000,\"projectId\":3,\"projectName\":\"TestProject\",\"status\":\"ACTIVE\"},{\"clientName\":\"TestClientName2\",\"contactAddress\":\"Singapore\",\"contactDesignation\":\"Manager\",\"contactMobile\":78787978,\"contactPerson\":\"John Doe\",\"createdBy\":\"SYSTEM\",\"createdDate\":1422517593000,\"projectId\":4,\"projectName\":\"TestProject2\",\"status\":\"ACTIVE\"}]};";
}
