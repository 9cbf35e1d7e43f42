/*
 * Model type for an ad entry; it declares no fields or methods.
 */
package au.com.evvafen.sports.model;

public class AdItem {


}
