/*
 * Holds a reply with a ret code and a Response carrying a status string and an image url.
 */
package com.bridania.uu.fitness.coach.bean;

public class IdCardBean {
	
	public int ret;
	
	public Response response;
	
	public class Response{

		public String status;
		
		public String url;
	}

}
