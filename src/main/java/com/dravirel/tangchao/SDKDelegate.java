/*
 * Connects a game engine to the SySdk family of libraries (SySdk, SyUser, SyPay and Analytics) for
 * login, payment, player data, ads and analytics. The engine calls in by name through
 * callMethodCallback, CallIntFunc and CallStringFunc, passing JSON text; callMethodCallback
 * dispatches each name to an SDK call, and unknown names go to a generic SDK request. SDK events
 * come back through the listener registered in SDKInit and are forwarded as "SDKPlatform" events
 * through EngineCallback.Do. Init routes "SDKInit" through the dispatcher, so the listener is in
 * place before any login or payment request. Activity lifecycle calls are forwarded to SySdk.
 */
package com.dravirel.tangchao;

import Common.EngineActivity;
import Common.EngineCallback;
import Common.PlatformBase;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.dravirel.sdk.InitResult;
import com.dravirel.sdk.PayParams;
import com.dravirel.sdk.PayResult;
import com.dravirel.sdk.UserExtraData;
import com.dravirel.sdk.listener.CustomListener;
import com.dravirel.sdk.listener.SySdkListener;
import com.dravirel.sdk.plugin.Analytics;
import com.dravirel.sdk.verify.SyAccount;
import com.dravirel.sdk.verify.SyToken;
import com.suyousdk.SyPay;
import com.suyousdk.SySdk;
import com.suyousdk.SyUser;
import com.seltezo.permission.api.SYAUTH;
import com.seltezo.permission.listener.authListener;
import com.seltezo.permission.runtime.PermissionRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state of its own; every call works on mActivity from PlatformBase, so Init must have
 * run first.
 */
public class SDKDelegate extends PlatformBase {
	
	private static final String TAG = "SDKDelegate";
	
	/**
	 * Tells the engine the outcome of an audio permission request under the name
	 * "RequestAudioPermission": "1" when granted, "0" when rejected.
	 */
	private void record_permission_callback(String flag) {
    	EngineCallback.Do("SDKPlatform","RequestAudioPermission",flag);
	}

	// 广告测试调用
	private void testShowAd() {
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one. It asks for an ad load, checks "ReadyAd" after 3000 ms, and shows the ad
		// when that value is 1.
		Log.i(TAG,"广告测试调用 开始~~~");
		Analytics.getInstance().getAdAnalytics().customExtraData("LoadAd", new JSONObject());
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
				String ret = Analytics.getInstance().getAdAnalytics().customExtraDataRet("ReadyAd");
				if( ret!=null && !ret.equals("") ) {
					// ReadyAd is expected to be numeric text; "1" means ready, and any other
					// number takes the retry path.
					int is_ready = Integer.parseInt(ret);
					if( is_ready == 1 ) {
						Analytics.getInstance().getAdAnalytics().customExtraData("ShowAd", new JSONObject());
					} else {
						Log.i(TAG,"广告未准备好，延时再调用");
						Analytics.getInstance().getAdAnalytics().customExtraData("LoadAd", new JSONObject());
						// The second attempt only logs the readiness value and shows the ad after
						// 6000 ms whatever it reports.
						new Handler().postDelayed(new Runnable(){
							@Override
							public void run() {
								Log.i(TAG,"广告是否准备好="+Analytics.getInstance().getAdAnalytics().customExtraDataRet("ReadyAd"));
								Analytics.getInstance().getAdAnalytics().customExtraData("ShowAd", new JSONObject());
							}
						}, 6000);
					}
				} else {
					Log.i(TAG,"广告测试调用 返回为空~~~");
				}
			}
		}, 3000);
	}

	/**
	 * Answers false for every name and parameter.
	 */
	@Override
	public Boolean CallBoolFunc(String method_name, String methon_param) {
		return false;
	}

	@Override
	public int CallIntFunc(String method_name, String methon_param) {
		Log.i(TAG, "GameCall CallIntFunc method_name="+method_name+"; methon_param="+methon_param);
		// "SupportAd" is answered here without asking either SDK side.
		if( method_name.equals("SupportAd") ) {
			return 1;
		}
		int result = 0;
		try {
			String tmp = Analytics.getInstance().getAdAnalytics().customExtraDataRet(method_name);
			Log.i(TAG, "GameCall CallIntFunc customExtraDataRet result="+tmp);
			// The ad side is asked first; null, empty or "0" falls through to SyUser, so a real
			// zero from ads still triggers the second lookup. Example: ads give "0" and SyUser
			// gives "5", so the result is 5.
			if( tmp==null || tmp.equals("") || tmp.equals("0") ) {
				tmp = SyUser.getInstance().getExtraData(method_name, new JSONObject());
				Log.i(TAG, "GameCall CallIntFunc getExtraData result="+tmp);
				if( tmp==null || tmp.equals("") ) {
					return 0;
				}
			}
			// Non-numeric text such as "abc" throws NumberFormatException, which the catch logs,
			// so the method returns 0.
			result = Integer.parseInt(tmp);
		} catch (Exception e) {
			Log.i(TAG, "GameCall CallIntFunc Exception="+e);
		}
		return result;
	}

	@Override
	public String CallStringFunc(String method_name, String methon_param) {
		// "SupportAd" returns "1" and "GetTaDistinctId" is read from the "shushu" analytics; every
		// other name needs methon_param to be JSON object text, otherwise the result is "".
		if( method_name.equals("SupportAd") ) {
			return "1";
		}
		if( method_name.equals("GetTaDistinctId") ) {
			return Analytics.getInstance().getAnalytics("shushu").customExtraDataRet(method_name);
		}
		try {
			JSONObject jsonParam = new JSONObject(methon_param);
			return SyUser.getInstance().getExtraData(method_name, jsonParam);
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Finishes the activity first, then kills the process; System.exit runs only if killProcess
	 * returns.
	 */
	public void ExitGame() {
		mActivity.finish();
	    android.os.Process.killProcess(android.os.Process.myPid());
	    System.exit(0);
	}

	@Override
	public void Init(EngineActivity activity) {
		Log.i(TAG, "SDKDelegate Init");
		// The superclass init runs before the SDK setup that the dispatched "SDKInit" performs.
		super.Init(activity);
		callMethodCallback("SDKInit", "");
	}

	// SDKInit
	public void SDKInit() {
		// Each listener callback that reaches the engine does so as an "SDKPlatform" event, mostly
		// posted to the UI thread.
		SySdkListener sdkListener = new SySdkListener() {
			@Override
			public void onCustomData(String funcname, String funcparam) {
				// Custom SDK data passes straight through, using the SDK's function name as the
				// engine event name.
				EngineCallback.Do("SDKPlatform", funcname, funcparam);
			}
			
			@Override
			public void onSwitchAccount(SyAccount account) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Switching with an account sends LoginOut with {"noLogin":1}; the
						// no-argument switch and onLogout send "{}".
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("noLogin", 1);
							EngineCallback.Do("SDKPlatform", "LoginOut", jsonObject.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
			
			@Override
			public void onAuthResult(final SyToken accesstoken) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// On success the engine gets an outer object holding checkLogin 1, uid and
						// sdkAccount, plus "paramstr", which is the inner object (ret 0, uid,
						// token, channel) serialized as a string, e.g.
						// "paramstr":"{\"ret\":0,...}".
						if (accesstoken.isSuc()) {
							JSONObject resultObject = new JSONObject();
							JSONObject callbackObject = new JSONObject();
							try {
								resultObject.put("ret",0);
								resultObject.put("uid",accesstoken.getUserID());
								resultObject.put("token",accesstoken.getToken());
								resultObject.put("channel", SySdk.getInstance().getChannel());
								callbackObject.put("checkLogin", 1);
								callbackObject.put("uid", accesstoken.getUserID());
								// The nested catch lets the login event go out without sdkAccount
								// if building the account query fails.
								try {
									JSONObject tmp = new JSONObject();
									tmp.put("uid", accesstoken.getUserID());
									String sdkAccount = SyUser.getInstance().getExtraData("GetUserAccount", tmp);
									callbackObject.put("sdkAccount", sdkAccount);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								callbackObject.put("paramstr", resultObject.toString());
								// Crash reporting is set up before the engine hears of the login;
								// privacy acceptance (code 1001) sets it up too.
								EngineCallback.SetCrashReportInit(mActivity);
								EngineCallback.Do("SDKPlatform", "LoginRequest",
										callbackObject.toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// A failed auth shows only a toast; the engine receives no event.
							Toast.makeText(mActivity, "获取用户信息失败，请重新登陆", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
			
			@Override
			public void onSwitchAccount() {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						EngineCallback.Do("SDKPlatform", "LoginOut", "{}");
					}
				});
			}
			
			// No payment outcome is forwarded to the engine from this listener.
			@Override
			public void onPayResult(PayResult result) {
				
			}
			
			@Override
			public void onLogout() {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						EngineCallback.Do("SDKPlatform", "LoginOut", "{}");
					}
				});
			}
			
			@Override
			public void onLoginResult(String result) {
				
			}
			
			@Override
			public void onInitResult(InitResult result) {
				
			}

			@Override
			public void onResult(final int code, final String message) {
				SySdk.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						Log.d(TAG, "onResult:" + message);
						// Only 1001 acts; codes 1, 2, 5, 8, 23 and 24 are ignored, and any other
						// code logs the message again.
						switch (code) {
						case 1:
							break;
						case 2:
							break;
						case 5:
							break;
						case 8:
							break;
						case 23:
							break;
						case 24:
							break;
						case 1001: // 获得隐私协议同意
							Log.i(TAG, "~~~privacy got accepted!!!");
							EngineCallback.SetCrashReportInit(mActivity);
							break;
						default:
							Log.d(TAG, "message:" + message);
							break;
						}
					}
				});
			}
		};
		
		// The listener is set before init so that callbacks raised during init reach it; onCreate
		// follows init.
		SySdk.getInstance().setSDKListener(sdkListener);
		SySdk.getInstance().init(mActivity);
		SySdk.getInstance().onCreate();
		// Orientation is locked to whatever the SDK reports, not to the engine's setting.
		if( SySdk.getInstance().isLandscape() ) {
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	// SDKPay
	public void SDKPay(final String methon_param)  throws Exception {
        // getPlat resolves a platform string for this payment and reports through the listener; on
        // fail nothing happens, so no payment starts.
        ParseXml.getPlat(mActivity, methon_param, new httpListener(){
            @Override
            public void success(String plat) {
                String base_plat;
                // An empty platform string from getPlat falls back to "tc_dravirel".
                if(plat.equals("")){
                    base_plat = "tc_dravirel";
                }else{
                    base_plat =  plat;
                }
                Log.i(TAG, "plat="+base_plat);
				try {
					JSONObject jsonObj = new JSONObject(methon_param);
					
					// These fields are required: a missing one throws JSONException, which the
					// catch below prints, and the payment is dropped. Only extra_info is optional,
					// and it becomes "" when absent.
					final int balance = jsonObj.getInt("balance");
					final int pay_money = jsonObj.getInt("pay_money");
					final String product_id = jsonObj.getString("product_id");
					final String product_name = jsonObj.getString("product_name");
					final String role_id = jsonObj.getString("role_id");
					final int role_level = jsonObj.getInt("role_level");
					final String role_name = jsonObj.getString("role_name");
					final String real_server = jsonObj.getString("real_server");
					final String server_name = jsonObj.getString("server_name");
					final String vip = jsonObj.getString("vip");
	                String extra_info = jsonObj.optString("extra_info");
	                final String config_plat;
	                // A non-empty extra_info is appended after "@"; e.g. base "tc_dravirel" and
	                // extra "abc" give "tc_dravirel@abc".
	                if(extra_info!=null && !extra_info.equals("")){
	                	config_plat = base_plat + "@" + extra_info;
	                }else{
	                	config_plat = base_plat;
	                }
					SySdk.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							PayParams params = new PayParams();
							// One item per order, and the product name doubles as its description.
							params.setBuyNum(1);
							params.setCoinNum(balance);
							params.setExtension(config_plat);
							// The engine's pay_money is multiplied by 10 before it reaches the
							// SDK, e.g. 6 becomes 60.
							params.setPrice(pay_money * 10);
							params.setProductId(product_id);
							params.setProductName(product_name);
							params.setProductDesc(product_name);
							params.setRoleId(role_id);
							params.setRoleLevel(role_level);
							params.setRoleName(role_name);
							params.setServerId(real_server);
							params.setServerName(server_name);
							params.setVip(vip);
							SyPay.getInstance().pay(mActivity, params);
						}
					});
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
            }
            @Override
            public void fail(String msg) {

            }
        });

	}

	@Override
	public void callMethodCallback(final String method_name, final String param_data) {
		Log.i(TAG, "callMethodCallback:" + method_name);
		try {
			if (method_name.equals("LoginRequest")) {
				Log.i(TAG, "LoginRequest Start!");
				// The login result does not come back here; it arrives through onAuthResult in the
				// listener.
				SySdk.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						try {
							SyUser.getInstance().login();
						} catch (Exception e) {
						}
					}
				});
			} else if (method_name.equals("SubmitExtendData")) {
				// The first pass on the UI thread only validates the data; the SDK-thread pass
				// parses param_data again and builds the submission.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject jsonObj = new JSONObject(param_data);
							// required fields; a missing one aborts the submission
							jsonObj.getInt("type");
							jsonObj.getString("user_id");
							SySdk.getInstance().runOnMainThread(new Runnable() {
								@Override
								public void run() {
									try {
										JSONObject jsonObj = new JSONObject(param_data);
										String cmd = jsonObj.getString("type");
										int dataType = 0;
										// Maps the engine's type to the SDK dataType: 101→37,
										// 102→33, 103→34, 104→35, and both 106 and 107→36. Type
										// 105 and any unlisted type stay 0 and are not submitted.
										if( cmd.equals("101") ) {
											dataType = 37;
										} else if( cmd.equals("102") ) {
											dataType = 33;
										} else if( cmd.equals("103") ) {
											dataType = 34;
										} else if( cmd.equals("104") ) {
											dataType = 35;
										} else if( cmd.equals("105") ) {
											dataType = 0;
										} else if( cmd.equals("106") ) {
											dataType = 36;
										} else if( cmd.equals("107") ) {
											dataType = 36;
										}
										if( dataType != 0 ) {
											// 服ID  serverID	，服务器名称 serverName	，角色ID roleID	，角色名称 roleName
											// 用户等级  roleLevel	，影响用户数据的时间点 dataType	，用户金币数量 moneyNum
											// VIP等级 vipLevel
							                final int real_server = jsonObj.optInt("real_server");
							                String tmp_server_name = jsonObj.optString("server_name");
							                String tmp_role_id = jsonObj.optString("role_id");
							                String tmp_role_name = jsonObj.optString("role_name");
							                long real_reg_time = jsonObj.optLong("reg_time");
							                String tmpStr = jsonObj.optString("role_level");
							                if( tmpStr==null || tmpStr.equals("") ) {
							                	tmpStr = "0";
							                }
							                final String real_role_level = tmpStr;
							                int real_balance = jsonObj.optInt("balance");
							                long real_power = jsonObj.optLong("power");
							                int real_vip = jsonObj.optInt("vip");
							                
											UserExtraData data = new UserExtraData();
											data.setDataType(dataType);
											data.setServerID(real_server); //服务器id
											data.setServerName(tmp_server_name); //服务器名称
											data.setRoleID(tmp_role_id); //角色id
											data.setRoleName(tmp_role_name); //角色名
											// The creation time is sent as decimal text, e.g. 1700
											// becomes "1700".
											data.setRoleCTime(""+real_reg_time); //角色创建时间
											data.setRoleLevel(real_role_level); //角色等级
											data.setMoneyNum(real_balance);
											data.setRoleVip(real_vip); //角色vip等级
											data.setPower(real_power);

											SyUser.getInstance().submitExtraData(data);
										}
									} catch (Exception e) {}
								}
							});
						} catch (Exception e) {
						}
					}
				});
			} else if (method_name.equals("SDKInit")) {
				Log.i(TAG, "SDKInit Start!");
				// Runs directly on the calling thread, unlike most branches.
				SDKInit();
			} else if (method_name.equals("SDKExit")) {
				Log.i(TAG, "SDKExit Start!");
				// If the SDK supports exit, it handles the exit; otherwise the engine is asked to
				// run its own exit via "ExitGameRequest".
				if( SyUser.getInstance().isSupport("exit") ) {
					SySdk.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							SyUser.getInstance().exit();
						}
					});
				} else {
					EngineCallback.Do("SDKPlatform", "ExitGameRequest", "{}");
				}
			} else if (method_name.equals("PayRequest")) {
				Log.i(TAG, "PayRequest Start!");
				// SDKPay is declared to throw Exception; anything it throws is caught by the outer
				// catch.
				SDKPay(param_data);
			} else if (method_name.equals("LoginOut")) {
				Log.i(TAG, "LoginOut Start...");
				SySdk.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						try {
							SyUser.getInstance().logout();
						} catch (Exception e) {
						}
					}
				});
			} else if (method_name.equals("RequestAudioPermission")) {
				Log.i(TAG, "RequestAudioPermission ...");
		        mActivity.runOnUiThread(new Runnable() {
		            @Override
		            public void run() {
		            	try {
			                // The outcome reaches the engine through record_permission_callback;
			                // if the request itself throws, the engine gets no answer.
			                SYAUTH.requestPermissionOnce(mActivity, new authListener() {
			                    @Override
			                    public void reject(PermissionRequest request) {
			                    	record_permission_callback("0");
			                    }
			                    @Override
			                    public void success() {
			                    	record_permission_callback("1");
			                    }
			                }, Manifest.permission.RECORD_AUDIO);
			            }  catch (Exception e) {
			            	e.printStackTrace();
						}
		            }
		        });
			} else if (method_name.equals("FCM")) {
				// Only logs; no SDK call is made.
				Log.i(TAG, "FCM Start!");
			} else if (method_name.equals("ExitGame")) {
				ExitGame();
			} else if (method_name.equals("CallGM")) {
				Log.i(TAG, "CallGM Start!");
				SySdk.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						JSONObject jsonObject = new JSONObject();
						// Sends an empty JSON request; both outcomes are ignored, so the engine is
						// not told.
						SyUser.getInstance().customExtraData("CallGM", jsonObject, new CustomListener() {
							@Override
							public void success(JSONObject result) {
								
							}
							
							@Override
							public void fail(JSONObject result) {
								
							}
						});
					}
				});
			} else if (method_name.equals("ShowUserCenter")) {
				Log.i(TAG, "ShowUserCenter Start!");
				SySdk.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						JSONObject jsonObject = new JSONObject();
						// Same pattern as CallGM: empty request, and the result is not reported.
						SyUser.getInstance().customExtraData("ShowUserCenter", jsonObject, new CustomListener() {
							@Override
							public void success(JSONObject result) {
								
							}
							
							@Override
							public void fail(JSONObject result) {
								
							}
						});
					}
				});
			} else if (method_name.equals("SubmitSpecialData")) {
				Log.i(TAG, "SubmitSpecialData Start!");
				SySdk.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						// The raw param_data string is passed to the "shushu" analytics unparsed.
						Analytics.getInstance().getAnalytics("shushu").customExtraData(param_data);
					}
				});
			} else if ( method_name.equals("TATrack") ) {
				Log.i(TAG, "TATrack Start!");
				SySdk.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						// Handled the same way as SubmitSpecialData.
						Analytics.getInstance().getAnalytics("shushu").customExtraData(param_data);
					}
				});
			} else {
				SySdk.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						// Fallback for any other name: SyUser reports "1" on success or "0" on
						// failure under the same method name, and the ad analytics then receives
						// the call too. If param_data is not JSON, callJson stays null, SyUser is
						// skipped, and the ad analytics gets null.
						JSONObject callJson = null;
						try {
							callJson = new JSONObject(param_data);
							SyUser.getInstance().customExtraData(method_name, callJson, new CustomListener() {
								@Override
								public void fail(JSONObject result) {
									EngineCallback.Do("SDKPlatform", method_name, "0");
								}
								
								@Override
								public void success(JSONObject result) {
									EngineCallback.Do("SDKPlatform", method_name, "1");
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Analytics.getInstance().getAdAnalytics().customExtraData(method_name, callJson);
					}
				});
			}
		} catch (Exception e) {
			
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Lifecycle and result callbacks below are forwarded to SySdk unchanged.
		SySdk.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
	}

	@Override
	public void onDestroy() {
		SySdk.getInstance().onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		SySdk.getInstance().onNewIntent(intent);
	}

	@Override
	public void onPause() {
		SySdk.getInstance().onPause();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The SDK sees permission results before the superclass does.
        SySdk.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	@Override
	public void onRestart() {
		SySdk.getInstance().onRestart();
	}
	
	@Override
	public void onResume() {
		SySdk.getInstance().onResume();
	}
	
	@Override
	public void onStart() {
		SySdk.getInstance().onStart();
	}
	
	@Override
	public void onStop() {
		SySdk.getInstance().onStop();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

}
