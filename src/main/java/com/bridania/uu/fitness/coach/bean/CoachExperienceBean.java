/*
 * Holds a reply with a ret code and a Response carrying a status string and a list of url strings.
 */
package com.bridania.uu.fitness.coach.bean;

import java.util.List;

public class CoachExperienceBean {
	
	public int ret;
	
	public Response response;

	public class Response{
		
		public String status;
		
		public List<String> url;
	}
	
}
