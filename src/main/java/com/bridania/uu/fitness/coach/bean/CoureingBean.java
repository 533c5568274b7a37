/*
 * Holds a reply whose Response wraps a list of Coureing entries. Every entry field is a String,
 * including the numeric ones.
 */
package com.bridania.uu.fitness.coach.bean;

import java.io.Serializable;
import java.util.List;

public class CoureingBean {

	public int ret;

	public Response response;
	
	public class Response{
		
		public List<Coureing> lists;
	}

	public class Coureing implements Serializable{

		private static final long serialVersionUID = 1L;
		public String id;//：456,
		public String cid;//：10,
		public String status;//：1,
		public String sign_num;//：3,
		public String times;//：2,
		public String price;//：300,
		public String address;//：活动中心P,
		/**
		 * start_time and class_time are kept as strings even though the sample values in the
		 * comments are integers, so callers must parse them before any arithmetic.
		 */
		public String start_time;//：1432457601,
		public String class_time;//：1434901751,
		public String title;//：瑜伽私人教学课
		
	}
	
}
