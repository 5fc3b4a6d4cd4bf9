/*
 * Holds SDK settings as strings in one static map and offers typed readers. put, contains and
 * toString use the map, but getString and the typed getters read resources through ResourceHelper
 * with the login SDK's context and never consult the map.
 */
package com.lanvivia.login;

import android.content.Context;
import android.util.Log;

import com.lanvivia.login.utils.ResourceHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SDKParams {
    /**
     * Static, so every instance and every static call share one map.
     */
    private static Map sdkParams = new HashMap();

	public SDKParams() {
		super();
	}
	
	/**
	 * Copies each entry into the shared map; a non-String value fails the cast with
	 * ClassCastException.
	 */
	public SDKParams(Map sdkParams) {
		this();
		if(sdkParams != null) {
			Set<String> keys = sdkParams.keySet();
			for (String key : keys) {
				put(key,(String)sdkParams.get(key));
			}
		}
	}
	
    public static boolean contains(String key) {
        return sdkParams.containsKey(key);
    }
    
    public static void put(String key,String value){
    	sdkParams.put(key, value);
    }

    /**
     * Any exception from the context or resource lookup gives "" instead of propagating.
     */
    public static String getString(String key) {
    	Object object = null;
    	try {
	    	Context context = LoginSdk.getInstance().getContext();
	        object = ResourceHelper.getString(context, key);
    	} catch (Exception e) {
            Log.i(Constants.DEBUG_LOGTAG, "SDKParams getString Exception = "+e.toString());
			object = "";
		}        
        return (String) object;
    }
    
    /**
     * Each typed getter parses the text from getString; the "" returned on failure makes the
     * numeric parsers throw NumberFormatException.
     */
    public static int getInt(String key) {
    	String strValue = getString(key);
      	if(strValue == null) {
      		return (Integer) null;
      	}
      	return Integer.parseInt(strValue);
    }

    public static Float getFloat(String key) {
    	String strValue = getString(key);
      	if(strValue == null) {
      		return (Float) null;
      	}
      	return Float.parseFloat(strValue);
    }

    public static Double getDouble(String key) {
    	String strValue = getString(key);
      	if(strValue == null) {
      		return (Double) null;
      	}
      	return Double.parseDouble(strValue);
    }

    public static Long getLong(String key) {
    	String strValue = getString(key);
      	if(strValue == null) {
      		return (Long) null;
      	}
      	return Long.parseLong(strValue);
    }

    /**
     * Only "true", in any letter case, gives true; "", "yes" or "1" give false.
     */
    public static Boolean getBoolean(String key) {
    	String strValue = getString(key);
      	if(strValue == null) {
      		return (Boolean)null;
      	}
      	return Boolean.parseBoolean(strValue);
    }

    public static Short getShort(String key) {
    	String strValue = getString(key);
      	if(strValue == null) {
      		return (Short) null;
      	}
      	return Short.parseShort(strValue);
    }

    public static Byte getByte(String key) {
    	String strValue = getString(key);
      	if(strValue == null) {
      		return (Byte) null;
      	}
      	return Byte.parseByte(strValue);
    }

    @Override
    public String toString() {
    	StringBuilder builder = new StringBuilder();
    	Set<String> keys = sdkParams.keySet();
		for (String key : keys) {
			builder.append(key);
			builder.append("=");
			builder.append((String)sdkParams.get(key));
    		builder.append("\n");
		}
        return builder.toString();
    }
}
