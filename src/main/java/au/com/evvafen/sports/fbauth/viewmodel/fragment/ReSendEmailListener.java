/*
 * Single callback for asking that an email be sent again.
 */
package au.com.evvafen.sports.fbauth.viewmodel.fragment;

public interface ReSendEmailListener {
    void reSendEamil();
}
