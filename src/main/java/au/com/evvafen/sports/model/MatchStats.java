/*
 * Holds a flat set of 54 integer match statistics that Gson fills from JSON keys such as "Tackles"
 * or "KickMetres", and that can move either as a Parcelable or through Java serialization. Every
 * counter is a primitive int, so parcelling writes exactly 54 ints with no null markers, and the
 * parcel constructor reads them back in the same fixed order that writeToParcel uses. The
 * all-argument constructor offers a third way to build an instance, taking the same 54 values by
 * position.
 */
package au.com.evvafen.sports.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements both Parcelable and Serializable: the first serves Android parcels, the second Java
 * object streams, and the two formats are independent of each other.
 */
public class MatchStats implements Parcelable, Serializable {
    /**
     * All fields are primitive ints, so a key missing from the JSON leaves 0, and an absent
     * statistic cannot be told apart from a real zero.
     */
    @SerializedName("Tackles")
    public int tackles;

    @SerializedName("Behinds")
    public int behinds;

    @SerializedName("Disposals")
    public int disposals;

    @SerializedName("FreesAgainst")
    public int freesAgainst;

    @SerializedName("FreesFor")
    public int freesFor;

    @SerializedName("Goals")
    public int goals;

    /**
     * handballs, kicks and marks are stored next to their split counts, but nothing here derives
     * or checks one from the others, so handballsEffective plus handballsIneffective need not
     * equal handballs.
     */
    @SerializedName("Handballs")
    public int handballs;

    @SerializedName("HandballsEffective")
    public int handballsEffective;

    @SerializedName("HandballsIneffective")
    public int handballsIneffective;

    @SerializedName("HandballsReceived")
    public int handballsReceived;

    @SerializedName("Hitouts")
    public int hitouts;

    @SerializedName("Inside50s")
    public int inside50s;

    @SerializedName("Kicks")
    public int kicks;

    @SerializedName("KicksEffective")
    public int kicksEffective;

    @SerializedName("KicksIneffective")
    public int kicksIneffective;

    @SerializedName("Marks")
    public int marks;

    @SerializedName("MarksContested")
    public int marksContested;

    @SerializedName("MarksUncontested")
    public int marksUncontested;

    @SerializedName("Rebound50s")
    public int rebound50s;

    @SerializedName("RunningBounces")
    public int runningBounces;

    @SerializedName("SuperGoals")
    public int superGoals;

    @SerializedName("ConversionAttempts")
    public int conversionAttempts;

    @SerializedName("Conversions")
    public int conversions;

    @SerializedName("DummyHalfRuns")
    public int dummyHalfRuns;

    @SerializedName("Errors")
    public int errors;

    @SerializedName("FieldGoalAttempts")
    public int fieldGoalAttempts;

    @SerializedName("FieldGoals")
    public int fieldGoals;

    @SerializedName("FortyTwenty")
    public int fortyTwenty;

    @SerializedName("GoalLineDropouts")
    public int goalLineDropouts;

    @SerializedName("Hitups")
    public int hitups;

    @SerializedName("IneffectiveTackles")
    public int ineffectiveTackles;

    @SerializedName("KickMetres")
    public int kickMetres;

    @SerializedName("KickReturnMetres")
    public int kickReturnMetres;

    @SerializedName("KickReturns")
    public int kickReturns;

    @SerializedName("KicksGeneralPlay")
    public int kicksGeneralPlay;

    @SerializedName("LineBreaks")
    public int lineBreaks;

    @SerializedName("MetresGained")
    public int metresGained;

    @SerializedName("MissedTackles")
    public int missedTackles;

    @SerializedName("Offloads")
    public int offloads;

    @SerializedName("OnReports")
    public int onReports;

    @SerializedName("PenaltiesConceded")
    public int penaltiesConceded;

    @SerializedName("PenaltyGoalAttempts")
    public int penaltyGoalAttempts;

    @SerializedName("PenaltyGoals")
    public int penaltyGoals;

    @SerializedName("RunMetres")
    public int runMetres;

    @SerializedName("Runs")
    public int runs;

    @SerializedName("Score")
    public int score;

    @SerializedName("SentOffs")
    public int sentOffs;

    @SerializedName("SinBins")
    public int sinBins;

    @SerializedName("TackleBreaks")
    public int tackleBreaks;

    @SerializedName("Tries")
    public int tries;

    @SerializedName("TryAssists")
    public int tryAssists;

    @SerializedName("TotalSets")
    public int totalSets;

    @SerializedName("CompleteSets")
    public int completeSets;

    @SerializedName("ScrumWins")
    public int scrumWins;

    /**
     * Java serialization compares this value when reading, so changing it makes streams written
     * with 1L unreadable; adding or removing fields under the same value is tolerated, with
     * defaults filled in.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Gson can build instances through this no-argument constructor, which leaves every counter at
     * 0 until fields are set.
     */
    public MatchStats(){
    }

    /**
     * This constructor is public, unlike the package-private parcel constructors of LadderItem and
     * MatchItem, so code outside this package can also read an instance straight from a Parcel
     * positioned at its data.
     */
    public MatchStats(Parcel in) {
        // Reads exactly 54 ints, 216 bytes, in the order writeToParcel writes them.
        tackles = in.readInt();
        behinds = in.readInt();
        disposals = in.readInt();
        freesAgainst = in.readInt();
        freesFor = in.readInt();
        goals = in.readInt();
        handballs = in.readInt();
        handballsEffective = in.readInt();
        handballsIneffective = in.readInt();
        handballsReceived = in.readInt();
        hitouts = in.readInt();
        inside50s = in.readInt();
        kicks = in.readInt();
        kicksEffective = in.readInt();
        kicksIneffective = in.readInt();
        marks = in.readInt();
        marksContested = in.readInt();
        marksUncontested = in.readInt();
        rebound50s = in.readInt();
        runningBounces = in.readInt();
        superGoals = in.readInt();
        conversionAttempts = in.readInt();
        conversions = in.readInt();
        dummyHalfRuns = in.readInt();
        // If this read were removed, fieldGoalAttempts would receive the errors count, each later
        // field would take the value meant for the field before it, and the final int would be
        // left unread.
        errors = in.readInt();
        fieldGoalAttempts = in.readInt();
        fieldGoals = in.readInt();
        fortyTwenty = in.readInt();
        goalLineDropouts = in.readInt();
        hitups = in.readInt();
        ineffectiveTackles = in.readInt();
        kickMetres = in.readInt();
        kickReturnMetres = in.readInt();
        kickReturns = in.readInt();
        kicksGeneralPlay = in.readInt();
        lineBreaks = in.readInt();
        metresGained = in.readInt();
        missedTackles = in.readInt();
        offloads = in.readInt();
        onReports = in.readInt();
        penaltiesConceded = in.readInt();
        penaltyGoalAttempts = in.readInt();
        penaltyGoals = in.readInt();
        runMetres = in.readInt();
        runs = in.readInt();
        score = in.readInt();
        sentOffs = in.readInt();
        sinBins = in.readInt();
        tackleBreaks = in.readInt();
        tries = in.readInt();
        tryAssists = in.readInt();
        totalSets = in.readInt();
        completeSets = in.readInt();
        // This is the last of the 54 reads, after which the Parcel's position sits just after this
        // object's data, ready for whatever the enclosing writer put next.
        scrumWins = in.readInt();
    }

    /**
     * Takes all 54 counters by position in field order, tackles first and scrumWins last; because
     * every parameter is an int, swapping two arguments still compiles and silently stores each
     * value in the other field.
     */
    public MatchStats(int tackles, int behinds, int disposals, int freesAgainst, int freesFor, int goals, int handballs, int handballsEffective, int handballsIneffective, int handballsReceived, int hitouts, int inside50s, int kicks, int kicksEffective, int kicksIneffective, int marks, int marksContested, int marksUncontested, int rebound50s, int runningBounces, int superGoals, int conversionAttempts, int conversions, int dummyHalfRuns, int errors, int fieldGoalAttempts, int fieldGoals, int fortyTwenty, int goalLineDropouts, int hitups, int ineffectiveTackles, int kickMetres, int kickReturnMetres, int kickReturns, int kicksGeneralPlay, int lineBreaks, int metresGained, int missedTackles, int offloads, int onReports, int penaltiesConceded, int penaltyGoalAttempts, int penaltyGoals, int runMetres, int runs, int score, int sentOffs, int sinBins, int tackleBreaks, int tries, int tryAssists, int totalSets, int completeSets, int scrumWins) {
        this.tackles = tackles;
        this.behinds = behinds;
        this.disposals = disposals;
        this.freesAgainst = freesAgainst;
        this.freesFor = freesFor;
        this.goals = goals;
        this.handballs = handballs;
        this.handballsEffective = handballsEffective;
        this.handballsIneffective = handballsIneffective;
        this.handballsReceived = handballsReceived;
        this.hitouts = hitouts;
        this.inside50s = inside50s;
        this.kicks = kicks;
        this.kicksEffective = kicksEffective;
        this.kicksIneffective = kicksIneffective;
        this.marks = marks;
        this.marksContested = marksContested;
        this.marksUncontested = marksUncontested;
        this.rebound50s = rebound50s;
        this.runningBounces = runningBounces;
        this.superGoals = superGoals;
        this.conversionAttempts = conversionAttempts;
        this.conversions = conversions;
        this.dummyHalfRuns = dummyHalfRuns;
        this.errors = errors;
        this.fieldGoalAttempts = fieldGoalAttempts;
        this.fieldGoals = fieldGoals;
        this.fortyTwenty = fortyTwenty;
        this.goalLineDropouts = goalLineDropouts;
        this.hitups = hitups;
        this.ineffectiveTackles = ineffectiveTackles;
        this.kickMetres = kickMetres;
        this.kickReturnMetres = kickReturnMetres;
        this.kickReturns = kickReturns;
        this.kicksGeneralPlay = kicksGeneralPlay;
        this.lineBreaks = lineBreaks;
        this.metresGained = metresGained;
        this.missedTackles = missedTackles;
        this.offloads = offloads;
        this.onReports = onReports;
        this.penaltiesConceded = penaltiesConceded;
        this.penaltyGoalAttempts = penaltyGoalAttempts;
        this.penaltyGoals = penaltyGoals;
        this.runMetres = runMetres;
        this.runs = runs;
        this.score = score;
        this.sentOffs = sentOffs;
        this.sinBins = sinBins;
        this.tackleBreaks = tackleBreaks;
        this.tries = tries;
        this.tryAssists = tryAssists;
        this.totalSets = totalSets;
        this.completeSets = completeSets;
        // Values are copied as given with no range checks, so negative counts are kept.
        this.scrumWins = scrumWins;
    }


    /**
     * Writes the 54 counters in field declaration order; each int takes 4 bytes, so each instance
     * adds 216 bytes to the parcel, and flags goes unused because no nested Parcelable is written.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tackles);
        dest.writeInt(behinds);
        dest.writeInt(disposals);
        dest.writeInt(freesAgainst);
        dest.writeInt(freesFor);
        dest.writeInt(goals);
        dest.writeInt(handballs);
        dest.writeInt(handballsEffective);
        dest.writeInt(handballsIneffective);
        dest.writeInt(handballsReceived);
        dest.writeInt(hitouts);
        dest.writeInt(inside50s);
        dest.writeInt(kicks);
        dest.writeInt(kicksEffective);
        dest.writeInt(kicksIneffective);
        dest.writeInt(marks);
        dest.writeInt(marksContested);
        dest.writeInt(marksUncontested);
        dest.writeInt(rebound50s);
        dest.writeInt(runningBounces);
        dest.writeInt(superGoals);
        dest.writeInt(conversionAttempts);
        dest.writeInt(conversions);
        dest.writeInt(dummyHalfRuns);
        // This order is the contract with the parcel constructor: moving this write after
        // fieldGoalAttempts without moving the matching read would swap the two values on the
        // receiving side.
        dest.writeInt(errors);
        dest.writeInt(fieldGoalAttempts);
        dest.writeInt(fieldGoals);
        dest.writeInt(fortyTwenty);
        dest.writeInt(goalLineDropouts);
        dest.writeInt(hitups);
        dest.writeInt(ineffectiveTackles);
        dest.writeInt(kickMetres);
        dest.writeInt(kickReturnMetres);
        dest.writeInt(kickReturns);
        dest.writeInt(kicksGeneralPlay);
        dest.writeInt(lineBreaks);
        dest.writeInt(metresGained);
        dest.writeInt(missedTackles);
        dest.writeInt(offloads);
        dest.writeInt(onReports);
        dest.writeInt(penaltiesConceded);
        dest.writeInt(penaltyGoalAttempts);
        dest.writeInt(penaltyGoals);
        dest.writeInt(runMetres);
        dest.writeInt(runs);
        dest.writeInt(score);
        dest.writeInt(sentOffs);
        dest.writeInt(sinBins);
        dest.writeInt(tackleBreaks);
        dest.writeInt(tries);
        dest.writeInt(tryAssists);
        dest.writeInt(totalSets);
        dest.writeInt(completeSets);
        // A field added to the class must be written here and read in the parcel constructor at
        // the same position, or the reader falls one int behind from that point on.
        dest.writeInt(scrumWins);
    }

    /**
     * Returns zero because the parcel holds only ints and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses createFromParcel to rebuild stats through the parcel constructor and newArray
     * to allocate typed arrays; for example, size 3 gives three null slots.
     */
    public static final Parcelable.Creator<MatchStats> CREATOR
            = new Parcelable.Creator<MatchStats>() {
        public MatchStats createFromParcel(Parcel in) {
            return new MatchStats(in);
        }

        public MatchStats[] newArray(int size) {
            return new MatchStats[size];
        }
    };
}
