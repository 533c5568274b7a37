/*
 * Holds the login reply: an int ret code plus a Response with session id, user id and profile
 * values, all as strings except validtime.
 */
package com.bridania.uu.fitness.coach.bean;

/**
 * 登录成功时返回的数据
 *
 */
public class User {
	
	/**
	 * LOGIN_SUCCESS is an int, matching the type of ret, unlike the string code constants below.
	 */
	public static final int LOGIN_SUCCESS = 0;
	
	/**
	 * The shape, gender and level constants are strings compared against the matching string
	 * fields of Response.
	 */
	public static final String SHAPE_OUT_EMBRYO = "1";
	
	public static final String SHAPE_MIDDLE_EMBRYO = "2";
	
	public static final String SHAPE_IN_EMBRYO = "3";
	
	public static final String GENDER_MAN = "1";
	
	public static final String GENDER_WOMAN = "2";
	
	public static final String LEVEL_PRIMARY = "1";
	
	public static final String LEVEL_MIDDLE = "2";
	
	public static final String LEVEL_SENIOR = "3";
	
	public int ret;
	
	public Response response;
	
	public class Response {
		
		/**
		 * 登录成功之后返回的  sid
		 */
		public String sid;
		
		/**
		 * 登录成功后 返回 uid
		 */
		public String uid;
		
		/**
		 * 昵称
		 */
		public String nick;
		
		/**
		 * 头像
		 */
		public String avatar;
		
		/**
		 * 性别
		 */
		public String gender;
		public String age;
		
		public String mobile;
		
		public String level;
		
		/**
		 * validtime is a long, so it can hold values beyond the int range.
		 */
		public long validtime;//: 0,
		
		/**
		 * 身体
		 */
		public String shape;//": 3,
	}

}
