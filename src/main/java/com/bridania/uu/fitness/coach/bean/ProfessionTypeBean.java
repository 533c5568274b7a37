package com.bridania.uu.fitness.coach.bean;

/***
 * 
 * @ClassName: ProfessionTypeBean
 * @Description: 专业领域选择时 类型
 */
public class ProfessionTypeBean {

	public String mTypeName;
	
	//false 为灰色背景  true 为绿色背景
	public boolean isSelected;
}
