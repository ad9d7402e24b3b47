/*
 * Bridge object for a WebView's JavaScript: its annotated methods return the user agent, installed
 * package names and game info, and they forward run, exit and environment-switch requests to a
 * DalreTecHtmlListener. Each forwarding method does nothing, or returns an empty string, when no
 * listener was given. runInstalledGame starts another installed app by package name through its
 * launch intent.
 */
package com.dalretec.html.mainView;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.dalretec.html.callback.DalreTecHtmlListener;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DalreTecWebInterface {
	private Context mContext;
	private final String TAG = "DalreTecWeb_JS";
	private DalreTecHtmlListener mListener;
	/**
	 * Static, so constructing another instance replaces the value every instance returns.
	 */
	private static String mWebUserAgentStr;
	
	public DalreTecWebInterface(Context context, DalreTecHtmlListener listener, String userAgentString) {
        mContext = context;
        mListener = listener;
        mWebUserAgentStr = userAgentString;
    }
	
	@JavascriptInterface
	public String getWebViewUserAgent() {
		return mWebUserAgentStr;
	}
	
	
	//列出已安装的应用包名列表
	@JavascriptInterface
	public String getAllInstalledPackageNames() {
	    Log.d(TAG, "getAllInstalledPackageNames called");
		// Stays null, not "[]", when the package list is empty; otherwise it becomes a JSON array
		// such as [{"pkgName":"a.b"}].
		String pkgNameStrList = null;
		PackageManager packageManager = mContext.getPackageManager();
		List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
		if (packageInfoList.size() > 0) {
			JSONArray jsonArray = new JSONArray();
			// An exception stops the loop, but the entries added so far are still returned.
			try {
				for (PackageInfo packageInfo : packageInfoList) {
					JSONObject pkgObj = new JSONObject();
					pkgObj.put("pkgName", packageInfo.packageName);
					jsonArray.put(pkgObj);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.d(TAG, "pkgNameList =" + jsonArray.toString());
			pkgNameStrList = jsonArray.toString();
		}
		return pkgNameStrList;
	}

	/**
	 * This overload passes "1" as the orientation; the two-argument overload passes the caller's
	 * value.
	 */
	@JavascriptInterface
	public void cpRunFullGame(String str) {
		Log.d(TAG, "V_1.4 cpRunFullGame called, gamekey=" + str);
		if (mListener != null) {
			mListener.onRunGame(str, "1");
		}
	}

	@JavascriptInterface
	private boolean isInstallByread(String packageName) {
	    try {
	        mContext.getPackageManager().getPackageInfo(packageName, 0);
	        return true;
	    } catch (PackageManager.NameNotFoundException e) {
	        return false;
	    }
	}
	
	@JavascriptInterface
	public void runInstalledGame(String packageName) {
	    if (isInstallByread(packageName)) {
	        Intent intent=mContext.getPackageManager().getLaunchIntentForPackage(packageName);
	        // Packages without a launch activity give a null intent, and then nothing starts.
	        if (intent != null) {
	            mContext.startActivity(intent);
	        }
	    }
	}

	@JavascriptInterface
	public void onExitGameCenter() {
		Log.d(TAG, "onExitGameCenter called");
		if (mListener != null) {
			mListener.onExitWebView();
		}
	}

	@JavascriptInterface
    public void customSetMethod(String jsonText) {
        
    }
	
	@JavascriptInterface
    public String customGetMethod(String key) {
        return "";
    }
	
	@JavascriptInterface
	public String getGameInfo() {
		if (mListener != null) {
			// Game info comes from the listener as a string; an empty string means no listener.
			return mListener.onGetGameInfo();
		}
		return "";
	}

	@JavascriptInterface
	public void switchConectEnvironment(String preEnv, String otherArg) {
		if (mListener != null) {
			mListener.onSwitchConectEnvironment(preEnv, otherArg);
		}
	}
	
	@JavascriptInterface
	public void cpRunFullGame(String str, String orientation) {
		Log.d(TAG, "V_1.5 cpRunFullGame called, gamekey=" + str + "orientation=" + orientation);
		if (mListener != null) {
			mListener.onRunGame(str, orientation);//传入启动游戏横竖屏方向参数
		}
	}
}
