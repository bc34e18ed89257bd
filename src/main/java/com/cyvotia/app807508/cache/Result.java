/*
 * Integer result codes for cache and load operations, with lookups from a code to a readable
 * constant name and to a localized description. Success codes carry the SUCCESS bit and failure
 * codes carry the RESULT_FAIL bit, so callers classify a code by ANDing it with MASK, as
 * AsyncTTLCache does. Two static TreeMaps, filled once in the static initializer, back decode and
 * getResultDescription.
 */
package com.cyvotia.app807508.cache;

import android.content.Context;

import com.cyvotia.app807508.R;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class Result{

	/**
	 * MASK covers both the SUCCESS bit (0x01000000) and the RESULT_FAIL bit (0x10000000), so (code
	 * & MASK) == SUCCESS holds only for codes with the success bit set and the fail bit clear. For
	 * example, RESULT_SUCCESS_CACHE is 0x01000010 and masks to 0x01000000. RESULT_SUCCESS_EXPIRED
	 * (0x100) has neither bit and masks to 0.
	 */
	public static final int MASK = 0x11000000;
	
	/**
	 * Allows successful operations to be ORed with other constants.
	 */
	public static final int SUCCESS = 0x01000000;
	
	/**
	 * The low parts overlap bitwise (0x11 contains both 0x01 and 0x10), so compare whole codes
	 * with == instead of testing single bits. RESULT_SUCCESS is 0x01000001 and RESULT_SUCCESS_FILE
	 * is 0x01000011.
	 */
	public static final int RESULT_SUCCESS = SUCCESS | 0x01;
	public static final int RESULT_SUCCESS_FILE = SUCCESS | 0x11;
	/**
	 * Result returned when data has been found in the cache, rather than
	 * from a source such as a file or URL.
	 */
	public static final int RESULT_SUCCESS_CACHE = SUCCESS | 0x10;
	/**
	 * Data was found to be expired
	 */
	public static final int RESULT_SUCCESS_EXPIRED = 0x100;
	
	
	/**
	 * Result used for a new result that hasn't been or will not be evaluated.
	 */
	public static final int RESULT_NEW = SUCCESS | 0x111111;
	
	/**
	 * Allows operations that fail to be ORed with other constants.
	 */
	public static final int RESULT_FAIL = 0x10000000;
	/**
	 * Failure codes are RESULT_FAIL plus a low part, so RESULT_FAIL_NOT_FOUND is 0x10000001. Match
	 * them by equality for the same overlap reason as the success codes.
	 */
	public static final int RESULT_FAIL_NOT_FOUND = RESULT_FAIL | 0x01;
	public static final int RESULT_FAIL_BAD_FEED = RESULT_FAIL | 0x111;
	public static final int RESULT_FAIL_OUT_OF_MEMORY = RESULT_FAIL | 0x10;
	public static final int RESULT_FAIL_IO_ERROR = RESULT_FAIL | 0x11;
	public static final int RESULT_FAIL_NO_CONNECTION = RESULT_FAIL | 0x1110;
	public static final int RESULT_FAIL_INVALID_URL = RESULT_FAIL | 0x1001;
	public static final int RESULT_FAIL_TIMEOUT = RESULT_FAIL | 0x1000;
	public static final int RESULT_FAIL_UNKNOWN = RESULT_FAIL | 0x100;
	public static final int RESULT_FAIL_NO_PROVIDER = RESULT_FAIL | 0x101;
	public static final int RESULT_FAIL_DATA_TOO_LARGE = RESULT_FAIL | 0x1010;
	public static final int RESULT_FAIL_INTERNAL_ERROR = RESULT_FAIL | 0x1011;

	/**
	 * Maps failure codes to string resource ids. Only failure codes are entered, so success codes
	 * fall through to decode in getResultDescription.
	 */
	private static final Map<Integer,Integer> resultDescriptions = new TreeMap<Integer, Integer>();
	/**
	 * Maps codes to their constant names for logging. Codes not entered here, such as
	 * RESULT_SUCCESS_EXPIRED or any combined value, decode to null.
	 */
	private static Map<Integer,String> decoded = new TreeMap<Integer, String>();
	
	static{
		resultDescriptions.put(RESULT_FAIL_NOT_FOUND, R.string.RESULT_FAIL_NOT_FOUND);
		resultDescriptions.put(RESULT_FAIL_OUT_OF_MEMORY, R.string.RESULT_FAIL_OUT_OF_MEMORY);
		resultDescriptions.put(RESULT_FAIL_IO_ERROR, R.string.RESULT_FAIL_IO_ERROR);
		resultDescriptions.put(RESULT_FAIL_UNKNOWN, R.string.RESULT_FAIL_UNKNOWN);
		resultDescriptions.put(RESULT_FAIL_TIMEOUT, R.string.RESULT_FAIL_TIMEOUT);
		resultDescriptions.put(RESULT_FAIL_INVALID_URL, R.string.RESULT_FAIL_INVALID_URL);
		resultDescriptions.put(RESULT_FAIL_NO_PROVIDER, R.string.RESULT_FAIL_NO_PROVIDER);
		resultDescriptions.put(RESULT_FAIL_DATA_TOO_LARGE, R.string.RESULT_FAIL_DATA_TOO_LARGE);
		resultDescriptions.put(RESULT_FAIL_INTERNAL_ERROR, R.string.RESULT_FAIL_INTERNAL_ERROR);
		resultDescriptions.put(RESULT_FAIL_BAD_FEED, R.string.RESULT_FAIL_BAD_FEED);
		resultDescriptions.put(RESULT_FAIL_NO_CONNECTION, R.string.RESULT_FAIL_NO_CONNECTION);
		
		decoded.put(RESULT_FAIL, "FAIL");
		decoded.put(SUCCESS, "SUCCESS");
		decoded.put(RESULT_NEW, "RESULT_NEW");
		decoded.put(RESULT_SUCCESS, "RESULT_SUCCESS");
		decoded.put(RESULT_SUCCESS_CACHE, "RESULT_SUCCESS_CACHE");
		decoded.put(RESULT_SUCCESS_FILE, "RESULT_SUCCESS_FILE");
		decoded.put(RESULT_FAIL_NOT_FOUND, "RESULT_FAIL_NOT_FOUND");
		decoded.put(RESULT_FAIL_OUT_OF_MEMORY, "RESULT_FAIL_OUT_OF_MEMORY");
		decoded.put(RESULT_FAIL_IO_ERROR, "RESULT_FAIL_IO_ERROR");
		decoded.put(RESULT_FAIL_UNKNOWN, "RESULT_FAIL_UNKNOWN");
		decoded.put(RESULT_FAIL_NO_PROVIDER, "RESULT_FAIL_NO_PROVIDER");
		decoded.put(RESULT_FAIL_DATA_TOO_LARGE, "RESULT_FAIL_DATA_TOO_LARGE");
		decoded.put(RESULT_FAIL_TIMEOUT, "RESULT_FAIL_TIMEOUT");
		decoded.put(RESULT_FAIL_INVALID_URL, "RESULT_FAIL_INVALID_URL");
		decoded.put(RESULT_FAIL_INTERNAL_ERROR, "RESULT_FAIL_INTERNAL_ERROR");
		decoded.put(RESULT_FAIL_BAD_FEED, "RESULT_FAIL_BAD_FEED");
		decoded.put(RESULT_FAIL_NO_CONNECTION, "RESULT_FAIL_NO_CONNECTION");
	}
	
	/**
	 * The lookup is an exact match, so a code ORed with extra bits returns null instead of its
	 * base name.
	 */
	public static final String decode(int result){
		return decoded.get(result);
	}
	
	/**
	 * Prints every known name with its code in ascending numeric order, because the TreeMap is
	 * sorted by key.
	 */
	public static final void debugPrint(){
		Set<Integer> keys = decoded.keySet();
		for( Integer key : keys ){
			System.out.println(decoded.get(key) + "\t\t" + key);
		}
	}

	/**
	 * Prefers the localized string for a failure code, then the constant name from decode, then
	 * null. RESULT_FAIL_TIMEOUT yields its string resource, while RESULT_SUCCESS_CACHE yields
	 * "RESULT_SUCCESS_CACHE".
	 */
	public static final String getResultDescription(Context context, int errorId) {
		Integer resId = resultDescriptions.get(errorId);
		
		if(resId != null){
			return context.getString(resultDescriptions.get(errorId));
		}
		return decode(errorId);
		
	}
}
