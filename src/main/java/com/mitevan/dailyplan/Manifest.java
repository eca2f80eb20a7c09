/*
 * Holds custom permission name strings for the app: one for the login provider and one in the push
 * service's format.
 */
package com.mitevan.dailyplan;

public final class Manifest {
  public static final class permission {
    public static final String LOGIN_PROVIDER="com.mitevan.dailyplan.permission.LOGIN_PROVIDER";
    /** 个推服务的自定义权限，格式为 getui.permission.GetuiService.包名 */
    public static final String dailyplan="getui.permission.GetuiService.com.mitevan.dailyplan";
  }
}
