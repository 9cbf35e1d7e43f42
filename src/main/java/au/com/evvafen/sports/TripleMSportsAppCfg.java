/*
 * Contract for the settings that each app build supplies: names and ids, config source, the
 * service and receiver classes, social sign-in keys, branding, splash video and score display. It
 * also declares a step for setting push notification values.
 */
package au.com.evvafen.sports;

import au.com.evvafen.sports.utils.BrandResourceProvider;

public interface TripleMSportsAppCfg {

    String getAppName();

    String getAppId();

    String getConfigUrl();

    int getConfigRawResourceId();

    Class getOnDemandIntentReceiver();

    Class getOnDemandService();

    Class getStreamingIntentReceiver();

    Class getStreamingService();

    String getFacebookAppId();

    String getFacebookAppSecret();

    String getTwitterKey();

    String getTwitterSecret();

    /**
     * BrandResourceProviderNrl is one such provider, and it returns "NRL" as the ad suffix.
     */
    BrandResourceProvider getBrandResourceProvider();

    String getSplashVideoRawResourceName();

    boolean getShowMajorsAndMinorScores();

    void setPushNotificationValues();
}
