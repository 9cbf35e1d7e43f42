/*
 * Lets each brand supply its own advertising suffix string through a single method.
 */
package au.com.evvafen.sports.utils;

public interface BrandResourceProvider {

    public String getAdSuffix();
}
