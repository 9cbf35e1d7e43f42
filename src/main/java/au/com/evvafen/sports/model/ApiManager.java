package au.com.evvafen.sports.model;

/**
 * Class to hold all of the configuration data to access the API
 */
public class ApiManager {

	/**
	 * Base url that the endpoints are appended to
	 */
	private static String baseUrl;

	/**
	 * Full url of the list of teams
	 */
	private static String allTeamsUrl;

	/**
	 * An all encompassing list of news items
	 */
	private static String allNewsEndpoint;

	/**
	 * All matches endpoint
	 */
	private static String allMatchesEndpoint;

	/**
	 * Matches endpoint based on a specific team's id
	 */
	private static String teamMatchesEndpoint;
	
	/**
	 * News endpoint based on a specific team's id
	 */
	private static String teamNewsEndpoint;
	
	/**
	 * Fixture endpoint based on a specific team's id
	 */
	private static String fixtureByTeamEndpoint;
	
	/**
	 * Ladder endpoint 
	 */
	private static String ladderEndpoint;
	
	/**
	 * Full match endpoint that returns a single match based on a match id
	 */
	private static String fullMatchEndpoint;
	
	/**
	 * Current Matches being played, next scheduled match, and previous match
	 */
	private static String currentNextAndPastMatchesEndpoint;
	
	/**
	 * Catch-up podcasts; a full url, not appended to the base url
	 */
	private static String catchUpEndpoint;
	
	/**
	 * All state is static, so values set here are shared by every caller in the process.
	 */
	public static String getBaseUrl() { return baseUrl; }
	public static void setBaseUrl(String endpoint) { ApiManager.baseUrl = endpoint; }
	
	public static String getAllTeamsUrl() { return allTeamsUrl; }
	public static void setAllTeamsUrl(String endpoint) { ApiManager.allTeamsUrl = endpoint; }
	
	/**
	 * Plain concatenation with no separator: "api/" plus "news" gives "api/news", but "api" plus
	 * "news" gives "apinews". A part that was never set is appended as the text "null".
	 */
	public static String getAllNewsUrl() { return baseUrl+allNewsEndpoint; }
	public static void setTeamNewsEndpoint(String endpoint) { ApiManager.teamNewsEndpoint = endpoint; }
	
	/**
	 * Every "#TEAM_ID#" is replaced. For example, "teams/#TEAM_ID#/news" with teamId 12 gives base
	 * + "teams/12/news". An endpoint without the placeholder keeps no id.
	 */
	public static String getTeamNewsUrl(int teamId) { return (baseUrl+teamNewsEndpoint).replace("#TEAM_ID#", String.valueOf(teamId));}
	public static void setAllNewsEndpoint(String endpoint) { ApiManager.allNewsEndpoint = endpoint; }
	
	public static String getAllMatchesUrl() { return baseUrl+allMatchesEndpoint; }
	public static void setAllMatchesEndpoint(String endpoint) { ApiManager.allMatchesEndpoint = endpoint; }

	public static String getTeamMatchesUrl(int teamId) { return (baseUrl+teamMatchesEndpoint).replace("#TEAM_ID#", String.valueOf(teamId)); }
	public static void setTeamMatchesEndpoint(String endpoint) { ApiManager.teamMatchesEndpoint = endpoint; }

	public static String getLadderUrl()  { return baseUrl+ladderEndpoint; }
	public static void setLadderEndpoint(String endpoint) { ApiManager.ladderEndpoint = endpoint; }

	/**
	 * Replaces "#MATCH_ID#", not "#TEAM_ID#".
	 */
	public static String getFullMatchUrl(int matchId) { return (baseUrl+fullMatchEndpoint).replace("#MATCH_ID#", String.valueOf(matchId)); }
	public static void setFullMatchEndpoint(String endpoint) { ApiManager.fullMatchEndpoint = endpoint; }
	
	public static String getFixtureByTeamUrl(int teamId) { return (baseUrl+fixtureByTeamEndpoint).replace("#TEAM_ID#", String.valueOf(teamId)); }
	public static void setFixtureByTeamEndpoint(String endpoint) { ApiManager.fixtureByTeamEndpoint = endpoint; }
	
	public static String getCurrentNextAndPastMatchesEndpointUrl() { return baseUrl+currentNextAndPastMatchesEndpoint; }
	public static void setCurrentNextAndPastMatchesEndpoint(String endpoint) { ApiManager.currentNextAndPastMatchesEndpoint = endpoint; }

    /**
     * Returned as set, without baseUrl, so the stored value must already be a complete URL.
     */
    public static String getCatchUpEndpointEndpointUrl() { return catchUpEndpoint; }
    public static void setCatchUpEndpoint(String endpoint) { ApiManager.catchUpEndpoint = endpoint; }

}
