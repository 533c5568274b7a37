/*
 * Holds a version-check reply as an integer ret code and a nested Response that says whether and
 * how to upgrade. Its toString prints every Response field.
 */
package com.bridania.uu.fitness.coach.bean;

public class AppVersion {
	
	public int ret;
	
	public Response response;
	
	public class Response {
		public int update;//:1,//是否需要升级(1 需要,2 不需要)
		public int build;//版本号
		public String ver;//版本
		public String txt;//升级详情
		public int type;//1强制更新
		public String url;//下载网址
		@Override
		public String toString() {
			return "Response [update=" + update + ", build=" + build + ", ver="
					+ ver + ", txt=" + txt + ", type=" + type + ", url=" + url
					+ "]";
		}
	}
}
