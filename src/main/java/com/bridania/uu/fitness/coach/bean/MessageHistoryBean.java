/*
 * Holds a paged message history reply: a count, a more flag and an ArrayList of MessageHistory
 * records.
 */
package com.bridania.uu.fitness.coach.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageHistoryBean {

	public int ret;
	
	public Response response;
	
	public class Response{
		
		public int count;//:2,消息数量 ,
		
		/**
		 * Per the field's own note, more is 1 when further data remains, which tells the caller
		 * whether to request another page.
		 */
		public int more;//":1,是否有更多数据 ,
		
		public ArrayList<MessageHistory> lists;
	}
	
	/**
	 * Records are Serializable so one message can be serialized on its own.
	 */
	public class MessageHistory implements Serializable{
		
		private static final long serialVersionUID = 1L;

		public String id;//:217,//消息的id
		
		public String nick;//用户昵称
		
		public String time;
		
		public String txt;//":"失败了",//消息内容
	}
}
