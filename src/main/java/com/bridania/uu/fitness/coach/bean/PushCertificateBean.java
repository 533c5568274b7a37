/*
 * Carries one certificate string for a qualification upload.
 */
package com.bridania.uu.fitness.coach.bean;

public class PushCertificateBean {

	/**
	 * 资格证书
	 */
	public String certificate;
}
