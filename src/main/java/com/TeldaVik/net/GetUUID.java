package com.TeldaVik.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class GetUUID {

	// One id for this install: made once, then kept in the app's preferences.
	public static synchronized String getStr(Context context) {
		SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
		String id = sp.getString("uuid", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			sp.edit().putString("uuid", id).commit();
		}
		return id;
	}
}
