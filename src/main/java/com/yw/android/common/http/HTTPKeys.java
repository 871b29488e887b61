/*
 * Holds string constants for short request parameter names and two settings keys, with no logic of
 * its own. Each field's value is the literal key, so changing a value changes the name that any
 * code using the constant reads or sends.
 */
package com.yw.android.common.http;

public class HTTPKeys {
	
	public static final String P_P = "p";
	
	public static final String P_APPID = "appid";
	public static final String P_M1 = "m1";
	public static final String P_CLIENT_TYPE = "clientype";
	public static final String P_DEVICEID = "devid";
	public static final String P_APP_VERSION = "appver";
	public static final String P_OS_VERSION = "osver";
	public static final String P_METHOD = "method";
	public static final String P_GZIP = "gz";
	public static final String P_CHANNEL = "ch";
	
	public static final String P_LANGUAGE = "lang";
	public static final String P_REQUEST_TIME = "t";
	public static final String P_PRODUCT_TYPE = "product_type";
	public static final String P_PROTOCOL_VERSION = "prover";
	public static final String P_SYNCNO = "syn";
	
	/**
	 * The encryption flag and the signature are keyed as "enc" and "sign".
	 */
	public static final String P_ENCRYPT = "enc";
	public static final String P_SIGNATURE = "sign";
	
	public static final String P_NETWORK_TYPE = "netype";
	public static final String P_DEVICE_MODEL = "model";
	public static final String P_CPUID = "cpuid";
	public static final String K_BMD5 = "bmd5";
	public static final String MANUFACTURER = "mf";
	
	/**
	 * These two use the SETTINGS_ prefix rather than P_, which sets them apart from the request
	 * parameter keys above.
	 */
	public static final String SETTINGS_FLAG_USED = "at_flag_u";
	public static final String SETTINGS_FLAG_CLOSED = "at_closed";
	
}
