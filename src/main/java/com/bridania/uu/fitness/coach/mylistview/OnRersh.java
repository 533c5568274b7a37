/*
 * Callback run when the list's header opens fully and refreshing begins.
 */
package com.bridania.uu.fitness.coach.mylistview;

public interface OnRersh {
	public void OnRershListen();
}
