/*
 * Holds an income history reply: a ret code and a Response wrapping a list of IncomeBeanItem
 * records with string fields. Each of the three levels implements Serializable with a
 * serialVersionUID of 1, so the whole tree can be written through Java serialization.
 */
package com.bridania.uu.fitness.coach.bean;

import java.io.Serializable;
import java.util.List;

public class IncomeBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int ret;
	
	public Response response;
	
	public class Response implements Serializable{
		
		private static final long serialVersionUID = 1L;

		public List<IncomeBeanItem> lists;
	}
	
	public class IncomeBeanItem implements Serializable {
		
		private static final long serialVersionUID = 1L;

		public String id;
		
		public String type;
		
		public String status;
		
		public String account;
		
		public String times;
		
		/**
		 * money is a String, so totals need parsing first.
		 */
		public String money;
		
		public String title;
	}
}
