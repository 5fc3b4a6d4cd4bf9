/*
 * Makes sure the user has accepted the game's usage statement before play. start() skips the
 * network when SyUserDialog already records acceptance. Otherwise it fetches the statement and
 * permission list from the server, and falls back to built-in text when the "data" array is
 * missing or the request fails. showConfiguredDialog() lays the items into the dialog, keeps the
 * user and privacy link URLs in SYSDK, and fills the permissions field. notifyAccepted() later
 * requests those permissions once, after marking privacy accepted.
 */
package com.lanvivia.task;

import android.app.Activity;
import android.util.Log;

import com.lanvivia.api.SYSDK;
import com.lanvivia.http.HttpClient;
import com.lanvivia.http.HttpListener;
import com.lanvivia.listener.PrivacyListener;
import com.dravirel.dialog.SyDialog;
import com.dravirel.dialog.SyUserDialog;
import com.dravirel.dialog.listener.DialogExitListener;
import com.seltezo.permission.api.SYAUTH;
import com.seltezo.permission.listener.authListener;
import com.seltezo.permission.runtime.PermissionRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PrivacyTask implements TaskStarter {

	private Activity activity;
	private String url;
	private Map<String, String> params;
	private PrivacyListener listener;
	private String[] permissions;

	private static String getUsageTitle() {
		return "游戏使用声明";
	}

	private static String getStatementTitle() {
		return "游戏使用声明";
	}

	/**
	 * Every item has "content". Link items add "type" "link", a "url" and a "tag", which
	 * showConfiguredDialog uses to pick which SYSDK URL to set.
	 */
	static JSONArray buildPrivacyContent() {
		JSONArray items = new JSONArray();
		try {
			JSONObject first = new JSONObject();
			first.put("content", "感谢您使用本游戏。您使用本游戏前应当阅读并同意");
			items.put(first);

			JSONObject userLink = new JSONObject();
			userLink.put("content", "《游戏用户协议》");
			userLink.put("type", "link");
			userLink.put("url", "https://sdk.provider.example/protect/index3.html?body=default");
			userLink.put("tag", "user");
			items.put(userLink);

			JSONObject and = new JSONObject();
			and.put("content", "和");
			items.put(and);

			JSONObject privacyLink = new JSONObject();
			privacyLink.put("content", "《游戏隐私保护政策》");
			privacyLink.put("type", "link");
			privacyLink.put("url", "https://sdk.provider.example/protect/index1.html?body=default");
			privacyLink.put("tag", "privacy");
			items.put(privacyLink);

			JSONObject and2 = new JSONObject();
			and2.put("content", "以及");
			items.put(and2);

			JSONObject childLink = new JSONObject();
			childLink.put("content", "《游戏儿童隐私保护政策及监护人需知》");
			childLink.put("type", "link");
			childLink.put("url", "https://sdk.provider.example/protect/index2.html?body=default");
			childLink.put("tag", "child");
			items.put(childLink);

			JSONObject last = new JSONObject();
			last.put("content", "，如您拒绝，将无法进入游戏。");
			items.put(last);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}

	public PrivacyTask(Activity activity, String url, Map<String, String> params, PrivacyListener listener) {
		this.activity = activity;
		this.url = url;
		this.params = params;
		this.listener = listener;
	}

	private void checkAccepted() {
		// When already accepted, no dialog is shown, and acceptance is re-reported only if a
		// listener exists.
		if (SyUserDialog.getInstance(activity).isAccepted(activity)) {
			if (listener != null) {
				notifyAccepted();
			}
			return;
		}
		HttpClient.request(url, params, new HttpListener() {
			@Override
			public final void onStart() {
				super.onStart();
			}

			@Override
			public final void onSuccess(JSONObject data, String jsonStr) {
				super.onSuccess(data, jsonStr);
				JSONArray items = data.optJSONArray("data");
				JSONArray requestPermissions = data.optJSONArray("permissions");
				if (items == null) {
					Log.i("SYSDK", "PrivacyTask data = null");
					// The fallback passes empty button labels, so the dialog keeps its own accept
					// and reject texts.
					showPrivacyDialog(getUsageTitle(), buildPrivacyContent());
				} else {
					String statementTitle = data.optString("title");
					String disagreeLabel = data.optString("reject");
					String agreeLabel = data.optString("accept");
					showConfiguredDialog(statementTitle, items, disagreeLabel, agreeLabel, requestPermissions);
				}
			}

			@Override
			public final void onFailure(String errorNo, String msg) {
				Log.i("SYSDK", "PrivacyTask onFailure");
				super.onFailure(errorNo, msg);
				showPrivacyDialog(getUsageTitle(), buildPrivacyContent());
			}

			@Override
			public final void onExcetion(String msg) {
				Log.i("SYSDK", "PrivacyTask onExcetion");
				super.onExcetion(msg);
				showPrivacyDialog(getUsageTitle(), buildPrivacyContent());
			}

			@Override
			public final void onFinish() {
				Log.i("SYSDK", "PrivacyTask onFinish");
				super.onFinish();
			}
		});
	}

	/**
	 * Default list with one entry, whose "type" is the Android permission name that will be
	 * requested.
	 */
	static JSONArray buildPermissionItems() {
		JSONArray permissions = new JSONArray();
		try {
			JSONObject storage = new JSONObject();
			storage.put("content", "1、游戏需要获取存储权限以记录游戏内操作日志。");
			storage.put("type", "android.permission.WRITE_EXTERNAL_STORAGE");
			permissions.put(storage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return permissions;
	}

	private void showPrivacyDialog(String statementTitle, JSONArray items) {
		showConfiguredDialog(statementTitle, items, "", "", buildPermissionItems());
	}

	final void showConfiguredDialog(String statementTitle, JSONArray items, String disagreeLabel, String agreeLabel, JSONArray requestPermissions) {
		// A null list shows nothing and tells the listener nothing.
		if (items == null) {
			return;
		}
		SyUserDialog dialog = SyDialog.getUserDialog(activity);
		dialog.setExtraOnly();

		int length = items.length();
		for (int i = 0; i < length; i++) {
			try {
				JSONObject item = items.getJSONObject(i);
				if (item == null) {
					continue;
				}
				String type = item.optString("type");
				if (type.equals("link")) {
					dialog.setExtraLink(item.optString("content"), item.optString("url"));
					// Only the "user" and "privacy" tags update SYSDK. A "child" link is only
					// shown.
					if (item.optString("tag").equals("user")) {
						SYSDK.setUserUrl(item.optString("url"));
					} else if (item.optString("tag").equals("privacy")) {
						SYSDK.setPrivacyUrl(item.optString("url"));
					}
				} else {
					dialog.setExtraStr(item.optString("content"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (requestPermissions != null && requestPermissions.length() > 0) {
			// The array matches the JSON length, so entries with an empty "type" stay null.
			// Example: a storage item followed by a content-only item gives
			// {WRITE_EXTERNAL_STORAGE, null} with length 2, and both contents are still shown as
			// text.
			this.permissions = new String[requestPermissions.length()];
			String requested = "";
			for (int i = 0; i < requestPermissions.length(); i++) {
				try {
					JSONObject item = requestPermissions.getJSONObject(i);
					if (item != null) {
						dialog.setExtraStr(item.optString("content"));
						String text = item.optString("type");
						if (text != null && !text.equals("")) {
							this.permissions[i] = text;
							requested += this.permissions[i] + ";";
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			Log.i("SYSDK", "~~requestPermissions=" + requested);
		}
		dialog.setDialogTitle(statementTitle);
		if (disagreeLabel != null && !disagreeLabel.equals("")) {
			dialog.setDialogRejectText(disagreeLabel);
		}
		if (agreeLabel != null && !agreeLabel.equals("")) {
			dialog.setDialogAcceptText(agreeLabel);
		}
		// With no items the dialog is never shown and acceptance is recorded at once. Here
		// doLogin() runs before notifyAccepted(), the reverse of the accept path.
		if (length > 0) {
			dialog.onPop(activity, new DialogExitListener() {
				@Override
				public final void onAccept() {
					// Accept reports acceptance first, then logs in automatically if the dialog
					// says so. Both steps need a listener.
					if (listener != null) {
						notifyAccepted();
						if (dialog.isReachLogin()) {
							Log.i("SYSDK", "PrivacyTask auto doLogin");
							SYSDK.doLogin();
						}
					}
				}

				@Override
				public final void onReject() {
					Log.i("SYSDK", "~~UserDialog.onReject");
					if (listener != null) {
						listener.onReject();
					}
					// The game exits on reject even when there is no listener.
					dialog.exitGame(activity);
				}
			});
		} else {
			dialog.setAccepted(activity);
			if (listener != null) {
				if (dialog.isReachLogin()) {
					Log.i("SYSDK", "PrivacyTask auto doLogin");
					SYSDK.doLogin();
				}
				notifyAccepted();
			}
		}
	}

	private void notifyAccepted() {
		SYSDK.setAcceptPrivacy();
		// privacyState always ends at 2. Only a move from 1 also calls statGetDeviceIds(), so a
		// start at 0 skips it.
		if (SYSDK.isNeedAcceptPrivacy()) {
			if (SYSDK.privacyState == 1) {
				Log.i("SYSDK", "~~gotPrivacyAccept and statGetDeviceIds");
				SYSDK.privacyState = 2;
				SYSDK.statGetDeviceIds();
			}
			SYSDK.privacyState = 2;
		}
		if (listener != null) {
			listener.onAccept();
		}
		// Permissions are requested after listener.onAccept(). The callbacks only log, so a
		// refusal does not change the flow.
		if (this.permissions != null && this.permissions.length > 0) {
			Log.i("SYSDK", "~~start request permissions length=" + this.permissions.length);
			SYAUTH.requestPermissionOnceOnly(activity, new authListener() {
				@Override
				public final void success() {
					Log.i("SYSDK", "~~has got non force permission");
				}

				@Override
				public final void reject(PermissionRequest permissionRequest) {
					Log.i("SYSDK", "requestPermissionOnceOnly reject~~");
				}
			}, permissions);
		}
	}

	@Override
	public final void start() {
		checkAccepted();
	}
}
