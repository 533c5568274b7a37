/*
 * Holds a lesson list reply whose Response wraps Lesson entries, each pointing to a Detail with
 * the full lesson description.
 */
package com.bridania.uu.fitness.coach.bean;

import java.io.Serializable;
import java.util.List;

public class LessonListBean {

	public int ret;
	
	public Response response;
	
	public class Lesson {

		public String id;

		public String name;

		public String intro;

		public String status;

		/**
		 * time is a long, while the Detail timing fields are strings.
		 */
		public long time;
		
		public Detail detail;
	}

	public class Response{
		
		public List<Lesson> lists;
	}
	
	
	/**
	 * Only Detail implements Serializable, so a single lesson's details can be serialized without
	 * the enclosing Lesson or reply.
	 */
	public class Detail implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		public String icon;//":"/image/1437466512.png",
		
		public String title;//":"瑜伽私人教学课",
		public String content;//":"瑜伽",
		public String price;//":"300",
		public String notice;//":"瑜伽",
		public String class_time;//":"2小时",
		public String duration;//":"",
		/**
		 * start_time is a String although the sample value is a bare number. Parse it before
		 * comparing.
		 */
		public String start_time;//":1437566400,
		public String rules;//":"瑜伽",
		public String times;//":"10",
		public String address;//":"瑜伽",
		public String require_num;//":"20",
		public String sign_num;//":"0",
		public String lat;//":"1.111",
		public String lng;//":"1144.11"
	}
}
