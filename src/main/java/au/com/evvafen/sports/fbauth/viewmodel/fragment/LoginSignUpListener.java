/*
 * Supplies shared sign-in clients to the auth view-models; the view-models shown here use only
 * getFirebaseAuth.
 */
package au.com.evvafen.sports.fbauth.viewmodel.fragment;

import com.facebook.CallbackManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;

public interface LoginSignUpListener {
    FirebaseAuth getFirebaseAuth();
    CallbackManager getCallbackManager();
    GoogleApiClient getGoogleApiClient();
}
