/*
 * Holds a check-in history reply whose Response wraps a list of entries, each with string ids and
 * titles and a list of RollCallBean.Detail records.
 */
package com.bridania.uu.fitness.coach.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckinHistoryBean {

	public int ret;
	
	public Response response;
	
	public class Response{
		
		public List<CheckinHistory> lists;
	}
	
	public class CheckinHistory {
		
		public String title;
		
		public String cid;
		
		public String class_num;
		
		/**
		 * The JSON key is the Java keyword class, so Gson maps it onto the field clazz.
		 */
		@SerializedName("class")
		public String clazz;
		
		public List<RollCallBean.Detail> detail;
	}
}
