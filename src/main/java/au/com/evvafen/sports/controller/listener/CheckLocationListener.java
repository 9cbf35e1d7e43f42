package au.com.evvafen.sports.controller.listener;

/**
 * Told the outcome of a location check: a fix was found, or none could be had.
 */
public interface CheckLocationListener {

    void onLocationSet();

    void onLocationError();
}
