/*
 * Obtains the device OAID, preferring a value cached in the default SharedPreferences over a fresh
 * lookup through MdidSdkHelper. getDeviceIds with a callback checks the cache first; otherwise it
 * starts the SDK, whose answer arrives in OnSupport. OnSupport caches the value, hands it to an
 * HttpRequestListener if one is set and passes it to the AppIdsUpdater. A static myOaid keeps the
 * first non-empty value in memory for getOaid and getOaidReal.
 */
package com.lanvivia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.Map;

import org.json.JSONObject;

public class SYMiitHelper implements IIdentifierListener {
	private final String TAG = "SYSDK";
	private static SYMiitHelper _instance = null;
	private AppIdsUpdater _listener;
	private Context mContext;
	/**
	 * Shared by all instances. setOaidCache only fills it while it is null or empty, so the first
	 * value stays: after "a", a later "b" leaves it at "a".
	 */
	private static String myOaid = null;
	/**
	 * Preference key under which a valid OAID is persisted and later read back by getOaidCache.
	 */
	private String myOaidCacheKey = "MyOaidCache";

	public SYMiitHelper(AppIdsUpdater callback) {
		_listener = callback;
	}
	public SYMiitHelper() {}

	/**
	 * Starts the SDK lookup, whose result arrives later through OnSupport. Logs the return code
	 * and elapsed milliseconds, e.g. a start of 1000 and an end of 1042 logs offset 42. An error
	 * code means OnSupport will not come, so the listener gets "" at once.
	 */
	public void getDeviceIds(Context cxt) {

		mContext = cxt;
		long timeb = System.currentTimeMillis();
		int nres = CallFromReflect(cxt);
		Log.i(TAG,"getDeviceIds nres:"+nres);
		long timee = System.currentTimeMillis();
		long offset = timee - timeb;
		Log.d(TAG, "return value: " + String.valueOf(nres) + "," + offset);
		// 0: started; 1008614: the answer comes later through OnSupport
		if (nres != 0 && nres != 1008614 && _listener != null) {
			_listener.OnIdsAvalid("");
		}

	}

	private int CallFromReflect(Context cxt) {
		Log.i(TAG,"CallFromReflect");
		// Passes this as the listener, so the SDK's answer comes back to OnSupport.
		return MdidSdkHelper.InitSdk(cxt, true, this);
	}

	private int DirectCall(Context cxt) {
		return 0;
	}

	private HttpRequestListener _httpRequestListener;
	public void initOaid(Context context) {
	}
	public void setHttpRequestListener(HttpRequestListener httpListener) {
		_httpRequestListener = httpListener;
	}

	@Override
	public void OnSupport(boolean isSupport, IdSupplier _supplier) {
		// With no supplier neither listener is called, so the caller receives no value from this
		// lookup.
		if (_supplier == null) {
			return;
		}
		String oaid = _supplier.getOAID();
		// The value is cached before either listener is told about it.
		setOaidCache(mContext, oaid);
		if (_httpRequestListener != null) {
			Map<String, String> para = new java.util.HashMap<String, String>();
			para.put("oaid", oaid);
			// The response listener argument is null, so the receiver gets only the oaid
			// parameter.
			_httpRequestListener.onRequest(para, null);
		}
		if (_listener != null) {
			_listener.OnIdsAvalid(oaid);
		}
	}

	public void setOaidCache(Context cxt,String oaid) {
		if (myOaid == null || myOaid.equals("")) {
			myOaid = oaid;
		}
		if (cxt == null) {
			return ;
		}
		// Invalid values may still fill myOaid above, but they are never written to preferences.
		if (!checkOaidValid(oaid)) {
			return ;
		}
		SharedPreferences defaultSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(cxt);

		SharedPreferences.Editor mEditor = defaultSharedPreferences.edit();
		mEditor.putString(myOaidCacheKey,oaid);
		// commit writes synchronously, and its result is not checked.
		mEditor.commit();
	}
	public String getOaidCache(Context cxt) {
		if (cxt == null) {
			return "";
		}
		SharedPreferences defaultSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(cxt);
		return defaultSharedPreferences.getString(myOaidCacheKey, "");
	}

	public static SYMiitHelper getInstance() {
		if (_instance == null) {

			_instance = new SYMiitHelper();

		}
		return _instance;
	}

	/**
	 * A valid cached value is delivered at once without starting the SDK; any exception in the
	 * lookup delivers "" to the callback instead.
	 */
	public void getDeviceIds(Context cxt, AppIdsUpdater appIdsUpdater) {
		mContext = cxt;
		_listener = appIdsUpdater;
		try {
			String oaidCache = getOaidCache(cxt);
			if (checkOaidValid(oaidCache)) {
				myOaid = oaidCache;
				_listener.OnIdsAvalid(oaidCache);
				return ;
			}
			getDeviceIds(cxt);
		} catch (Exception e) {
			Log.i(TAG,"SYMiitHelper getDeviceIds error:"+e);
			_listener.OnIdsAvalid("");
		}
	}
	public String getOaid() {
		// Never returns null, but it may return an invalid value; getOaidReal filters those out to
		// "".
		if (myOaid == null) {
			myOaid = "";
		}
		return myOaid;
	}

	private boolean checkOaidValid(String oaid) {
		if (oaid == null || oaid.equals("")
				|| oaid.equals("00000000-0000-0000-0000-000000000000")) {
			return false;
		}
		return true;
	}

	/*
	 *
	 * 返回真实OAID
	 * */
	public String getOaidReal() {
		if (!checkOaidValid(myOaid)) {
			return "";
		}
		return myOaid;
	}
	/**
	 * 获取OAID回调接口
	 */
	public interface AppIdsUpdater {
		void OnIdsAvalid(String oaid);
	}
	public interface HttpRequestListener {
		void onRequest(Map<String, String> para, OaidHttpListener h);
	}
	/*
	 oaid http返回接口
	 */
	public interface OaidHttpListener {
		void onSuccess(JSONObject result, String msg);
		void onFailure(String msg, String code);
		void onFinish();
	}
}
