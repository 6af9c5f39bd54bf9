/*
 * String keys for reading OAuth 2 token responses and their added fields, plus session and user
 * fields, shared as constants by parsers.
 */
package com.evtetec.studios.dma.android.player.support;

public class ParserConstants {

    // OAuth 2 returned key's
	public final static String REFRESH_TOKEN = "refresh_token";
	public final static String ACCESS_TOKEN = "access_token";
	public final static String EXPIRES_IN = "expires_in";
	public final static String TOKEN_TYPE = "token_type";
	public final static String SCOPE = "scope";

    // DMA Specific OAuth 2 needed key's
	public final static String SWID = "swid";
	public final static String IDLE_TIMEOUT = "idleTimeout";

    // Session specific
    public final static String TOKEN = "token";
    public final static String DURATION = "duration";

    // User Specific
    public final static String USER_ID = "userId";
    public final static String USERNAME = "userName";
	
}
