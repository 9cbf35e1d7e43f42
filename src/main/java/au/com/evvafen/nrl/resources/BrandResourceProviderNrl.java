/*
 * Supplies the branding for this build as a provider whose advertisement suffix is "NRL".
 */
package au.com.evvafen.nrl.resources;

import au.com.evvafen.sports.utils.BrandResourceProvider;

public class BrandResourceProviderNrl implements BrandResourceProvider {
    @Override
    public String getAdSuffix() {
        return "NRL";
    }

}
