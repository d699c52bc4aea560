/*
 * Reads and writes typed values in a plain Map. Values of the wrong type read back as null or as
 * the caller's default. Dates are stored as a Double holding seconds since the epoch, and read
 * back by parsing that number.
 */
package com.norromex.appbase;

import android.util.Log;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class EncodeHelper
{	
	public static Object decode(Map object, String strKey, Class cls)
	{		
		Object obj = object.get(strKey);
		// For a Date, the stored value's string is parsed as seconds and multiplied by 1000. For
		// example, 1.5 becomes 1500 ms. A non-numeric value throws NumberFormatException here.
		if (cls == Date.class && obj != null)
		{
			String strDate = obj.toString();
			Date date = new Date();
			date.setTime((long)(Double.parseDouble(strDate) * 1000));
			return date;
		}
		else
		{
			// For other types, a present value of the wrong class is turned into null instead of
			// being cast.
			if ((obj != null) && !cls.isInstance(obj))
			{
				obj = null;
			}
			return obj;
		}
	}
	
	/**
	 * Only an Integer counts; a Long or Double under the key returns the default.
	 */
	public static int decodeInt(Map object, String strKey, int defaultoValue) {
		Integer i = (Integer)decode(object, strKey, Integer.class);
		return (i != null) ? i : defaultoValue;
	}

	/**
	 * Tries Double first, then falls back to Integer, so a stored 3 is returned as 3.0.
	 */
	public static double decodeDouble(Map object, String strKey, double defaultValue) {
		Double d = (Double)decode(object, strKey, Double.class);
		if (d != null){
			return d;
		}
		
		Integer i = (Integer)decode(object, strKey, Integer.class); 
		if (i != null){
			return i;
		}
		
		return defaultValue;
	}
	
	public static String decodeString(Map object, String strKey ){
		return (String)decode(object, strKey, String.class);
	}
	
	public static List decodeList(Map object, String strKey) {
		return (List)decode(object, strKey, List.class);
	}
	
	public static Map decodeMap(Map object, String strKey){
		return (Map)decode(object, strKey, Map.class);
	}

	public static Date decodeDate(Map object, String strKey){
		return (Date)decode(object, strKey, Date.class);
	}
	
	/**
	 * A null value leaves the key untouched. Types not listed, such as Long or Boolean, are logged
	 * and not stored.
	 */
	public static void encode(Map object, String strKey, Object obj)
	{	
		if (obj == null) {
			return;
		}
		
		if (obj instanceof Date) {
			// Converts milliseconds to fractional seconds, so 1500 ms is stored as 1.5, matching
			// what decode expects.
			double timeInterval = ((Date)obj).getTime() / 1000.0;
			object.put(strKey, timeInterval);
		}
		else
			if (obj instanceof Integer || obj instanceof Double || 
				obj instanceof Float || obj instanceof String ||
				obj instanceof Map || obj instanceof List) {
			object.put(strKey, obj);
		}
		else {
			Log.i("ERROR!!!", "EncodeHelper encode(): invalid type");
		}
	}
}
