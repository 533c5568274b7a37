package com.bridania.uu.fitness.coach.bean;

import java.util.List;

public class CoachExperienceBean {
	
	public int ret;
	
	public MyClass response;

	public class MyClass{
		
		public String status;
		
		public List<String> url;
	}
	
}
