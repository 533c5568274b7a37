package com.bridania.uu.fitness.coach.bean;

import java.util.List;

public class MyDataBean {

	public int ret;
	
	public MyData response;
	
	public class MyData{
		
		public String name;//姓名
		public String avatar;//":"/image/1437636329.jpg",//头像
		public String mobile;//手机后四位
		public String nick;//昵称
		public String title;//":"高级教练",//职称
		public String city;//":"上海",//城市
		public String worktime;//":14,//工作时长
		public String certified;//":"优秀教练",//所获认证
		public String skill;//":"声音说到发到",//专业技能
		public String gender;//":"1",//性别（1 男生 2 女生）
		public String age;//":45,//年龄
		public String intro;//":"三生三世十里桃花",//个人寄语
		public String income;//":100,//累计收入
		public String doing;//":3,//进行中收入
		public String done;//":3,//结算中收入
		public String idcard;//身份证号码（后四位）
		public String idcard_url;//":"/image/1437475308.png",//身份证图片
		public String idcard_ok;//":"1",// 审核状态（0:待审核 1:通过 2:拒绝）
		public String aptitude;//":"淡淡的发发发 ",//教练资格条件
		public List<String> aptitude_url;//":["/image/1437570462.png","/image/1437570463.png","/image/1437570464.png"],//图片
		public String aptitude_ok;//":"2",// 资格审核状态（0:待审核 1:通过 2:拒绝）
		public String profile_ok;//":"0", 个人认证（1:可以审核2：不可以）
		public String verified;//"":0,   职称认证（1:可以审核2：不可以）
	}
	
}
