/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.qualelor.mehe;

@SuppressWarnings("MissingPermission") public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.qualelor.mehe.permission.C2D_MESSAGE";
  }
}
