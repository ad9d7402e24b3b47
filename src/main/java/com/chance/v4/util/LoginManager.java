package com.chance.v4.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Context;

import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.entity.TabInfo;

/** The login state and the main screen's tabs, as the start-up config gives them. */
public class LoginManager {
	private static final LoginManager instance = new LoginManager();
	private final List<TabInfo> tabs = new ArrayList<TabInfo>();

	public static LoginManager getInstance() {
		return instance;
	}

	public boolean isLoggedIn() {
		return PrivetixApplication.isUpdating();
	}

	/** The main screen's tabs; those of the kept config when none have been applied in this run. */
	public List<TabInfo> getTabList(Context context) {
		synchronized (tabs) {
			if (tabs.isEmpty()) {
				AppInitializer.applyKept(context);
			}
			return new ArrayList<TabInfo>(tabs);
		}
	}

	/** The entries of the side menu (the drawer), from the kept start-up config. */
	public List<JSONObject> getDrawerTabs(Context context) {
		List<JSONObject> entries = new ArrayList<JSONObject>();
		JSONArray menu = AppInitializer.getKept(context).optJSONArray("menu");
		for (int i = 0; menu != null && i < menu.length(); i++) {
			entries.add(menu.optJSONObject(i));
		}
		return entries;
	}

	void setTabs(JSONArray array) {
		synchronized (tabs) {
			tabs.clear();
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				if (o != null) {
					tabs.add(new TabInfo(o));
				}
			}
		}
	}
}
