/*
 * Holds a reply whose Response wraps a list of past-course items, each with id, price, times and
 * title held as strings.
 */
package com.bridania.uu.fitness.coach.bean;

import java.util.List;

public class HistoryCourseBean {

	public int ret;
	
	public Response response;
	
	public class Response{
		
		public List<HistoryCourseItem> lists;
	}
	
	public class HistoryCourseItem{
		
		public String id;
		
		public String price;
		
		public String times;
		
		public String title;
	}
	
}
