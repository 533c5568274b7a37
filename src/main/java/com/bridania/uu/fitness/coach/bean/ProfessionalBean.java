/*
 * Holds a reply whose Response lists professional field names as plain strings.
 */
package com.bridania.uu.fitness.coach.bean;

import java.util.List;

public class ProfessionalBean {

	public int ret;
	
	public Response response;
	
	public class Response{
		
		public List<String> field;
	}
	
}
