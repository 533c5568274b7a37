package com.bridania.uu.fitness.coach.bean;

public class IdCardBean {
	
	public int ret;
	
	public MyClass response;
	
	public class MyClass{

		public String status;
		
		public String url;
	}

}
