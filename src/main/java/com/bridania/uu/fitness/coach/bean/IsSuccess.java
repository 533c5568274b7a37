/*
 * Holds a plain status reply and the string codes its status field is compared against.
 */
package com.bridania.uu.fitness.coach.bean;

public class IsSuccess {
	
	public static final String NO_SUCCESS = "0";
	
	public static final String SUCCESS = "1";
	
	/**
	 * OLD_PWD_ERR and NO_PHONE both equal "2", so the meaning of that status depends on which
	 * request produced it.
	 */
	public static final String OLD_PWD_ERR = "2";
	
	public static final String NO_PHONE = "2";
	
	public int ret;
	
	public Response response;
	
	public class Response{
		
		public String status;
		
		public String uid;

		public String nick;
		
		public String lang;
	}

}
