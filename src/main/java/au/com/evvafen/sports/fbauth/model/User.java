/*
 * Models one user profile record whose public fields the Firebase mapper reads and writes, and
 * which FirebaseDatabaseManager copies field by field into the database. An instance also acts as
 * a one-shot ValueEventListener. Passed to readUser, it maps the fetched record to a second User
 * and merges chosen fields into itself through initFromUser. The merge mixes stored values with
 * live device state: the app-name test picks the AFL or NRL slot, while the team, device id and
 * notification token come from the running app, not the record.
 */
package au.com.evvafen.sports.fbauth.model;

import android.provider.Settings;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.renvolia.framework.utils.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class User implements ValueEventListener {
    private transient SimpleDateFormat sDF = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());

    public String uid;
    public String name;
    public String email;
    public String facebookId;
    public String emailSha256;
    public String photoUrl;
    public String loginMethod;
    public String dob;
    /**
     * Boxed types let null mean "not set"; writeUser skips null values instead of writing zero or
     * false.
     */
    public Long ageRangeMin;
    public Long ageRangeMax;
    public String gender;
    public String postcode;
    public String locale;
    public String station;
    public String aflStation;
    public String aflTeam;
    public String nrlStation;
    public String nrlTeam;
    public Boolean aflNewsletter;
    public Boolean nrlNewsletter;
    public String title;
    public String deviceId;
    public String notificationToken;
    public String cellularNetwork;
    public String suburb;
    public String state;
    public Boolean pushNotificationEnabled;

    /**
     * Marked transient; toString shows *** in its place when it is set.
     */
    public transient String password;

    /**
     * The no-argument constructor is needed for dataSnapshot.getValue(User.class) to build
     * instances.
     */
    public User() {
    }

    @Override
    public String toString() {
        // Covers only some of the fields. The password is masked: "secret" prints password='***',
        // and a null password prints password='null'.
        return "User{" +
                "uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", photoUrl='" + photoUrl + '\'' +
                ", loginMethod='" + loginMethod + '\'' +
                ", dob='" + dob + '\'' +
                ", gender='" + gender + '\'' +
                ", postcode='" + postcode + '\'' +
                ", password='" + (password != null ? "***" : null) + '\'' +
                ", ageRangeMax=" + ageRangeMax +
                ", ageRangeMin='" + ageRangeMin + '\'' +
                ", locale='" + locale + '\'' +
                ", token='" + notificationToken + '\'' +
                '}';
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmailSha256() {
        return emailSha256;
    }

    public void setEmailSha256(String emailSha256) {
        this.emailSha256 = emailSha256;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getLoginMethod() {
        return loginMethod;
    }

    public void setLoginMethod(String loginMethod) {
        this.loginMethod = loginMethod;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public Long getAgeRangeMin() {
        return ageRangeMin;
    }

    public void setAgeRangeMin(Long ageRangeMin) {
        this.ageRangeMin = ageRangeMin;
    }

    public Long getAgeRangeMax() {
        return ageRangeMax;
    }

    public void setAgeRangeMax(Long ageRangeMax) {
        this.ageRangeMax = ageRangeMax;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getNotificationToken() {
        return notificationToken;
    }

    public void setNotificationToken(String notificationToken) {
        this.notificationToken = notificationToken;
    }

    public String getCellularNetwork() {
        return cellularNetwork;
    }

    public void setCellularNetwork(String cellularNetwork) {
        this.cellularNetwork = cellularNetwork;
    }

    public String getSuburb() {
        return suburb;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Boolean getPushNotificationEnabled() {
        return pushNotificationEnabled;
    }

    public void setPushNotificationEnabled(Boolean pushNotificationEnabled) {
        this.pushNotificationEnabled = pushNotificationEnabled;
    }

    public String getAflStation() {
        return aflStation;
    }

    public void setAflStation(String aflStation) {
        this.aflStation = aflStation;
    }

    public String getAflTeam() {
        return aflTeam;
    }

    public void setAflTeam(String aflTeam) {
        this.aflTeam = aflTeam;
    }

    public String getNrlStation() {
        return nrlStation;
    }

    public void setNrlStation(String nrlStation) {
        this.nrlStation = nrlStation;
    }

    public String getNrlTeam() {
        return nrlTeam;
    }

    public void setNrlTeam(String nrlTeam) {
        this.nrlTeam = nrlTeam;
    }

    public Boolean getAflNewsletter() {
        return aflNewsletter;
    }

    public void setAflNewsletter(Boolean aflNewsletter) {
        this.aflNewsletter = aflNewsletter;
    }

    public Boolean getNrlNewsletter() {
        return nrlNewsletter;
    }

    public void setNrlNewsletter(Boolean nrlNewsletter) {
        this.nrlNewsletter = nrlNewsletter;
    }

    /**
     * Copies a fetched record into this instance. Name, email, photo, gender, uid, login method,
     * postcode and emailSha256 are overwritten even with null. Newsletters, facebookId and title
     * are copied only when non-null, so earlier values survive a missing entry. Fields not named
     * here, such as dob, suburb or state, keep their current values.
     */
    private void initFromUser(User user) {
        if (user == null) {
            return;
        }

        setName(user.getName());
        setEmail(user.getEmail());
        setPhotoUrl(user.photoUrl);
        setGender(user.gender);

        if (user.aflNewsletter != null) {
            setAflNewsletter(user.aflNewsletter);
        }

        if (user.nrlNewsletter != null) {
            setNrlNewsletter(user.nrlNewsletter);
        }

        setUid(user.uid);
        setLoginMethod(user.loginMethod);
        setPostcode(user.postcode);

        // The record's general station goes to the AFL slot when the app name contains "Footy",
        // otherwise to the NRL slot. Example: station "S" in such an app sets aflStation to "S"
        // and leaves nrlStation unchanged.
        if (TripleMSportsApp.getInstance().getApplicationContext().getString(R.string.app_name).contains("Footy")) {
            setAflStation(user.station);
        } else {
            setNrlStation(user.station);
        }

        // The team comes from the app's current selection, not the record; with no current team,
        // both team fields stay as they were.
        if (TripleMSportsApp.getInstance().getCurrentTeamShortName() != null) {
            if (TripleMSportsApp.getInstance().getApplicationContext().getString(R.string.app_name).contains("Footy")) {
                setAflTeam(TripleMSportsApp.getInstance().getCurrentTeamShortName());
            } else {
                setNrlTeam(TripleMSportsApp.getInstance().getCurrentTeamShortName());
            }
        }

        setEmailSha256(user.emailSha256);

        if (user.facebookId != null) {
            setFacebookId(user.facebookId);
        }

        if (user.title != null) {
            setTitle(user.title);
        }

        // The device id is this device's ANDROID_ID and replaces whatever the record held.
        setDeviceId(Settings.Secure.getString(TripleMSportsApp.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID));

        // The token is replaced only when the current one is non-empty; otherwise the earlier
        // value stays.
        if (FirebaseInstanceId.getInstance() != null && FirebaseInstanceId.getInstance().getToken() != null && !FirebaseInstanceId.getInstance().getToken().isEmpty()) {
            setNotificationToken(FirebaseInstanceId.getInstance().getToken());
        }
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // Get user value

        User user = null;

        try {
            user = dataSnapshot.getValue(User.class);
        } catch (Exception e) {
            // Data that can't be mapped to a User is logged and otherwise ignored
            Log.w("Failed to map user record.", e);
        }

        // A snapshot with no value maps to null, and a failed mapping leaves user null, so in both
        // cases nothing is merged.
        if (user == null) {
            return;
        }

        Log.d("New user details: " + user.toString());
        initFromUser(user);
    }

    /**
     * A cancelled read merges nothing, and this instance keeps its earlier values.
     */
    @Override
    public void onCancelled(DatabaseError databaseError) {
        // Reading failed, log a message
        Log.w("Failed to read value.", databaseError.toException());
    }
}
