/*
 * Gson target for a roll-call reply: a ret code and a response whose list holds each student's id,
 * name and two string flags.
 */
package com.bridania.uu.fitness.coach.bean;

import java.util.List;

public class RollCallBean {

	public int ret;

	public Response response;

	public class Response {

		public List<Detail> lists;
	}

	public class Detail {

		public String id;

		public String name;

		public String select;//本次点名选中

		public String selected;//已签到
	}
}
