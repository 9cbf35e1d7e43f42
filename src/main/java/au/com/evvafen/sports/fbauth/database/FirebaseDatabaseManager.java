/*
 * Writes user profiles and activity events to a Firebase Realtime Database and reads a profile
 * back once. Profile data lives under the "users" node with one child per key: uid for signed-in
 * users and deviceId for anonymous ones. Each present field is written with its own setValue, so
 * fields left out keep their stored values. Activity events are appended under "userActivities"
 * with generated keys. Every database reference comes through getDatabase, which turns on on-disk
 * persistence on first use, and callers reach the manager through the getInstance singleton.
 */
package au.com.evvafen.sports.fbauth.database;

import android.content.Context;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.fbauth.model.User;
import au.com.evvafen.sports.fbauth.model.UserActivities;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseDatabaseManager {
    /**
     * Created lazily by getInstance and then shared by every caller in the process.
     */
    private static FirebaseDatabaseManager instance;
    /**
     * Set once by getDatabase, which enables persistence before anything else uses the database;
     * getting the database any other way would skip that step.
     */
    private static FirebaseDatabase mDatabase;
    /**
     * Built through getDatabase, so constructing the manager first enables persistence if nothing
     * has touched the database yet.
     */
    private final DatabaseReference userInfoRef = getDatabase().getReference().child("users");
    private final DatabaseReference userActivitiesInfoRef = getDatabase().getReference().child("userActivities");

    /**
     * Writes a signed-in user's profile under users/<uid>, one child per field. Strings are
     * written only when non-null and non-empty, and Long and Boolean fields only when non-null. A
     * Boolean false is therefore written, while a null is skipped and the stored value survives. A
     * null user or an empty uid writes nothing.
     */
    public void writeUser(User user) {
        if (user == null || user.uid == null || user.uid.isEmpty()) {
            return;
        }

        if (user.uid != null && !user.uid.isEmpty()) {
            userInfoRef.child(user.uid).child("uid").setValue(user.uid);
        }

        if (user.name != null && !user.name.isEmpty()) {
            userInfoRef.child(user.uid).child("name").setValue(user.name);
        }

        if (user.email != null && !user.email.isEmpty()) {
            userInfoRef.child(user.uid).child("email").setValue(user.email);
        }

        if (user.emailSha256 != null && !user.emailSha256.isEmpty()) {
            userInfoRef.child(user.uid).child("emailSha256").setValue(user.emailSha256);
        }

        if (user.photoUrl != null && !user.photoUrl.isEmpty()) {
            userInfoRef.child(user.uid).child("photoUrl").setValue(user.photoUrl);
        }

        if (user.loginMethod != null && !user.loginMethod.isEmpty()) {
            userInfoRef.child(user.uid).child("loginMethod").setValue(user.loginMethod);
        }

        if (user.dob != null && !user.dob.isEmpty()) {
            userInfoRef.child(user.uid).child("dob").setValue(user.dob);
        }

        if (user.ageRangeMin != null) {
            userInfoRef.child(user.uid).child("ageRangeMin").setValue(user.ageRangeMin);
        }

        if (user.ageRangeMax != null) {
            userInfoRef.child(user.uid).child("ageRangeMax").setValue(user.ageRangeMax);
        }

        if (user.gender != null && !user.gender.isEmpty()) {
            userInfoRef.child(user.uid).child("gender").setValue(user.gender);
        }

        if (user.postcode != null && !user.postcode.isEmpty()) {
            userInfoRef.child(user.uid).child("postcode").setValue(user.postcode);
        }

        if (user.locale != null && !user.locale.isEmpty()) {
            userInfoRef.child(user.uid).child("locale").setValue(user.locale);
        }

        if (user.station != null && !user.station.isEmpty()) {
            userInfoRef.child(user.uid).child("station").setValue(user.station);
        }

        if (user.aflStation != null && !user.aflStation.isEmpty()) {
            userInfoRef.child(user.uid).child("aflStation").setValue(user.aflStation);
        }

        // The current team is stored under the AFL or NRL key depending on which app this is
        if (TripleMSportsApp.getInstance().getCurrentTeamShortName() != null) {
            // Example: if the app name contains "Footy" and the current team is "X",
            // users/<uid>/aflTeam becomes "X"; otherwise nrlTeam does. A null current team writes
            // neither, and user.aflTeam and user.nrlTeam are never written by this method.
            if (TripleMSportsApp.getInstance().getApplicationContext().getString(R.string.app_name).contains("Footy")) {
                userInfoRef.child(user.uid).child("aflTeam").setValue(TripleMSportsApp.getInstance().getCurrentTeamShortName());
            } else {
                userInfoRef.child(user.uid).child("nrlTeam").setValue(TripleMSportsApp.getInstance().getCurrentTeamShortName());
            }
        }

        if (user.nrlStation != null && !user.nrlStation.isEmpty()) {
            userInfoRef.child(user.uid).child("nrlStation").setValue(user.nrlStation);
        }

        if (user.aflNewsletter != null) {
            userInfoRef.child(user.uid).child("aflNewsletter").setValue(user.aflNewsletter);
        }

        if (user.nrlNewsletter != null) {
            userInfoRef.child(user.uid).child("nrlNewsletter").setValue(user.nrlNewsletter);
        }

        if (user.facebookId != null && !user.facebookId.isEmpty()) {
            userInfoRef.child(user.uid).child("facebookId").setValue(user.facebookId);
        }

        if (user.title != null && !user.title.isEmpty()) {
            userInfoRef.child(user.uid).child("title").setValue(user.title);
        }

        if (user.deviceId != null && !user.deviceId.isEmpty()) {
            userInfoRef.child(user.uid).child("deviceId").setValue(user.deviceId);
        }

        // The token is read from FirebaseInstanceId at write time, and user.notificationToken is
        // not used.
        if (FirebaseInstanceId.getInstance() != null && FirebaseInstanceId.getInstance().getToken() != null && !FirebaseInstanceId.getInstance().getToken().isEmpty()) {
            userInfoRef.child(user.uid).child("notificationToken").setValue(FirebaseInstanceId.getInstance().getToken());
        }

        if (user.cellularNetwork != null && !user.cellularNetwork.isEmpty()) {
            userInfoRef.child(user.uid).child("cellularNetwork").setValue(user.cellularNetwork);
        }

        if (user.suburb != null && !user.suburb.isEmpty()) {
            userInfoRef.child(user.uid).child("suburb").setValue(user.suburb);
        }

        if (user.state != null && !user.state.isEmpty()) {
            userInfoRef.child(user.uid).child("state").setValue(user.state);
        }

        if (user.pushNotificationEnabled != null) {
            userInfoRef.child(user.uid).child("pushNotificationEnabled").setValue(user.pushNotificationEnabled);
        }
    }

    /**
     * Makes two independent writes. The current notification token is refreshed whenever userId is
     * non-empty, even when station is missing. The station goes to aflStation or nrlStation by the
     * same app-name test as writeUser. context is only read when both userId and station are
     * non-empty.
     */
    public void writeUserStation(String userId, String station, Context context) {
        if (userId != null && !userId.isEmpty()
                && FirebaseInstanceId.getInstance() != null && FirebaseInstanceId.getInstance().getToken() != null && !FirebaseInstanceId.getInstance().getToken().isEmpty()) {
            userInfoRef.child(userId).child("notificationToken").setValue(FirebaseInstanceId.getInstance().getToken());
        }

        if (userId != null && !userId.isEmpty() && station != null && !station.isEmpty()) {
            if (context.getString(R.string.app_name).contains("Footy")) {
                userInfoRef.child(userId).child("aflStation").setValue(station);
            } else {
                userInfoRef.child(userId).child("nrlStation").setValue(station);
            }
        }
    }

    /**
     * Works like writeUserStation but for the team. Example: userId "u1" and team "T", in an app
     * whose name lacks "Footy", refreshes the token and then sets users/u1/nrlTeam to "T".
     */
    public void writeUserTeam(String userId, String team, Context context) {
        if (userId != null && !userId.isEmpty()
                && FirebaseInstanceId.getInstance() != null && FirebaseInstanceId.getInstance().getToken() != null && !FirebaseInstanceId.getInstance().getToken().isEmpty()) {
            userInfoRef.child(userId).child("notificationToken").setValue(FirebaseInstanceId.getInstance().getToken());
        }

        if (userId != null && !userId.isEmpty() && team != null && !team.isEmpty()) {
            if (context.getString(R.string.app_name).contains("Footy")) {
                userInfoRef.child(userId).child("aflTeam").setValue(team);
            } else {
                userInfoRef.child(userId).child("nrlTeam").setValue(team);
            }
        }
    }

    /**
     * The key is used as given. writeUser keys records by uid and writeAnonymousUser by deviceId.
     * The listener hears the record once: its callers write the record back and navigate.
     */
    public void readUser(String base64Email, ValueEventListener listener) {
        userInfoRef.child(base64Email).addListenerForSingleValueEvent(listener);
    }

    /**
     * Appends one activity record; a null argument writes nothing.
     */
    public void writeUserActivities(UserActivities userActivities) {
        if (userActivities == null) {
            return;
        }

        // push() makes a new unique key on each call, so every event becomes a new child instead
        // of replacing an earlier one. The whole object is then stored with a single setValue.
        String key = getDatabase().getReference("userActivities").push().getKey();

        userActivitiesInfoRef.child(key).setValue(userActivities);
    }

    /**
     * Writes a device-keyed profile under users/<deviceId> for users without a uid. Unlike
     * writeUser, the team values come from the user's own aflTeam and nrlTeam fields. Only
     * station, team, device, token, network, location and push fields are written.
     */
    public void writeAnonymousUser(User user) {
        if (user == null || user.deviceId == null || user.deviceId.isEmpty()) {
            return;
        }

        if (user.aflStation != null && !user.aflStation.isEmpty()) {
            userInfoRef.child(user.deviceId).child("aflStation").setValue(user.aflStation);
        }

        if (user.aflTeam != null && !user.aflTeam.isEmpty()) {
            userInfoRef.child(user.deviceId).child("aflTeam").setValue(user.aflTeam);
        }

        if (user.nrlStation != null && !user.nrlStation.isEmpty()) {
            userInfoRef.child(user.deviceId).child("nrlStation").setValue(user.nrlStation);
        }

        if (user.nrlTeam != null && !user.nrlTeam.isEmpty()) {
            userInfoRef.child(user.deviceId).child("nrlTeam").setValue(user.nrlTeam);
        }

        if (user.deviceId != null && !user.deviceId.isEmpty()) {
            userInfoRef.child(user.deviceId).child("deviceId").setValue(user.deviceId);
        }

        if (FirebaseInstanceId.getInstance() != null && FirebaseInstanceId.getInstance().getToken() != null && !FirebaseInstanceId.getInstance().getToken().isEmpty()) {
            userInfoRef.child(user.deviceId).child("notificationToken").setValue(FirebaseInstanceId.getInstance().getToken());
        }

        if (user.cellularNetwork != null && !user.cellularNetwork.isEmpty()) {
            userInfoRef.child(user.deviceId).child("cellularNetwork").setValue(user.cellularNetwork);
        }

        if (user.suburb != null && !user.suburb.isEmpty()) {
            userInfoRef.child(user.deviceId).child("suburb").setValue(user.suburb);
        }

        if (user.state != null && !user.state.isEmpty()) {
            userInfoRef.child(user.deviceId).child("state").setValue(user.state);
        }

        if (user.pushNotificationEnabled != null) {
            userInfoRef.child(user.deviceId).child("pushNotificationEnabled").setValue(user.pushNotificationEnabled);
        }
    }

    /**
     * Created on the first call; every later call returns that same object.
     */
    public static FirebaseDatabaseManager getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabaseManager();
        }

        return instance;
    }

    public static FirebaseDatabase getDatabase() {

        // Persistence is switched on only once, on first access, because the database refuses that
        // setting once it is in use.
        if (mDatabase == null) {
            mDatabase = FirebaseDatabase.getInstance();
            mDatabase.setPersistenceEnabled(true);
        }

        return mDatabase;
    }
}
