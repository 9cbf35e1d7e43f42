/*
 * Lets each sign-up page reach the shared wizard view model.
 */
package au.com.evvafen.sports.fbauth.viewmodel.fragment.signupsignin.email;

public interface EmailSignUpPageListener {
    EmailSignUpFragmentVM getViewModel();
}
