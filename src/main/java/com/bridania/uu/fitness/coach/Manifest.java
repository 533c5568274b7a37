/*
 * Holds the custom push-message permission name as a string constant.
 */
package com.bridania.uu.fitness.coach;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.bridania.uu.fitness.coach.permission.JPUSH_MESSAGE";
  }
}
