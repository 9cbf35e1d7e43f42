/*
 * Describes one activity event that writeUserActivities appends as a new child under
 * "userActivities", with every public field written by the Firebase mapper. The class also
 * implements ValueEventListener. On a read it maps the snapshot to a second instance, then copies
 * the event name and any non-null station and team values into itself. Callers fill in the timing
 * and show fields before writing; nothing here computes them.
 */
package au.com.evvafen.sports.fbauth.model;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.renvolia.framework.utils.Log;

public class UserActivities implements ValueEventListener {
    public String event;
    public String aflStation;
    public String aflTeam;
    public String nrlStation;
    public String nrlTeam;
    public String emailSha256;
    public String email;
    public String facebookId;
    public String deviceId;
    public String firebaseUID;
    public String login;
    public String liveFlag;
    public String dow;
    /**
     * Primitive fields default to 0, so they are always present in the written record even if a
     * caller never sets them.
     */
    public int localHalfHour;
    public String timestampUTC;
    public String localDate;
    public long minutesSinceMidnight;
    public String halfHourFull;
    public String quarterHourFull;
    public String timestampLocal;
    public String streamListenMethod;
    /**
     * Boxed, unlike the time counters, so it can stay null when no show applies.
     */
    public Integer showId;
    public String showName;

    /**
     * Needed by getValue(UserActivities.class) to create instances.
     */
    public UserActivities() {
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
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

    public String getEmailSha256() {
        return emailSha256;
    }

    public void setEmailSha256(String emailSha256) {
        this.emailSha256 = emailSha256;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getFirebaseUID() {
        return firebaseUID;
    }

    public void setFirebaseUID(String firebaseUID) {
        this.firebaseUID = firebaseUID;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getLiveFlag() {
        return liveFlag;
    }

    public void setLiveFlag(String liveFlag) {
        this.liveFlag = liveFlag;
    }

    public String getDow() {
        return dow;
    }

    public void setDow(String dow) {
        this.dow = dow;
    }

    public int getLocalHalfHour() {
        return localHalfHour;
    }

    public void setLocalHalfHour(int localHalfHour) {
        this.localHalfHour = localHalfHour;
    }

    public String getTimestampUTC() {
        return timestampUTC;
    }

    public void setTimestampUTC(String timestampUTC) {
        this.timestampUTC = timestampUTC;
    }

    public String getLocalDate() {
        return localDate;
    }

    public void setLocalDate(String localDate) {
        this.localDate = localDate;
    }

    public long getMinutesSinceMidnight() {
        return minutesSinceMidnight;
    }

    public void setMinutesSinceMidnight(long minutesSinceMidnight) {
        this.minutesSinceMidnight = minutesSinceMidnight;
    }

    public String getHalfHourFull() {
        return halfHourFull;
    }

    public void setHalfHourFull(String halfHourFull) {
        this.halfHourFull = halfHourFull;
    }

    public String getQuarterHourFull() {
        return quarterHourFull;
    }

    public void setQuarterHourFull(String quarterHourFull) {
        this.quarterHourFull = quarterHourFull;
    }

    public String getTimestampLocal() {
        return timestampLocal;
    }

    public void setTimestampLocal(String timestampLocal) {
        this.timestampLocal = timestampLocal;
    }

    public Integer getShowId() {
        return showId;
    }

    public void setShowId(Integer showId) {
        this.showId = showId;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getStreamListenMethod() {
        return streamListenMethod;
    }

    public void setStreamListenMethod(String streamListenMethod) {
        this.streamListenMethod = streamListenMethod;
    }

    /**
     * The event is overwritten even with null. The four station and team fields change only when
     * the fetched value is non-null, and all other fields keep their current values.
     */
    private void initFromUserActivities(UserActivities userActivities) {
        if (userActivities == null) {
            return;
        }

        setEvent(userActivities.event);

        if (userActivities.getAflStation() != null) {
            setAflStation(userActivities.getAflStation());
        }

        if (userActivities.getAflTeam() != null) {
            setAflTeam(userActivities.getAflTeam());
        }

        if (userActivities.getNrlStation() != null) {
            setNrlStation(userActivities.getNrlStation());
        }

        if (userActivities.getNrlTeam() != null) {
            setNrlTeam(userActivities.getNrlTeam());
        }
    }

    /**
     * Maps the snapshot and merges it through initFromUserActivities. Unlike User.onDataChange, a
     * mapping exception is not caught here, and a snapshot with no value changes nothing.
     */
    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // Get user activities value
        UserActivities userActivities = dataSnapshot.getValue(UserActivities.class);

        if (userActivities == null) {
            return;
        }

        // The class has no toString override, so this logs the default Object form: class name and
        // hash.
        Log.d("New user details: " + userActivities.toString());
        initFromUserActivities(userActivities);
    }

    /**
     * A failed read is only logged, and no fields change.
     */
    @Override
    public void onCancelled(DatabaseError databaseError) {
        // Reading failed, log a message
        Log.w("Failed to read value.", databaseError.toException());
    }
}
