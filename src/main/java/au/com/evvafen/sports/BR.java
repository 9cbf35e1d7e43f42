/*
 * Numeric ids of the data binding variables, with 0 standing for all of them.
 */
package au.com.evvafen.sports;

public class BR {

  public static final int viewModel = 1;

  public static final int _all = 0;
}
