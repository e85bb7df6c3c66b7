/*
 * Fixed integer ids for binding variable names, mapped back to strings elsewhere.
 */
package com.calnelor.go;

public class BR {
  public static final int _all = 0;

  public static final int termsModel = 1;

  public static final int viewModel = 2;
}
