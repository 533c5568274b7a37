/*
 * Holds a reply made of an integer ret code and a nested Response with a status string and an
 * image url. Both levels implement Serializable, so the whole object can go through Java
 * serialization.
 */
package com.bridania.uu.fitness.coach.bean;

import java.io.Serializable;

public class ChangeHeadImageBean implements Serializable{

	private static final long serialVersionUID = 1L;

	public int ret;
	
	public Response response;
	
	public class Response implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		public String status;
		
		public String url;
	}
}
