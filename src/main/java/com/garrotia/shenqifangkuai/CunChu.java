/*
 * Keeps int and float values in one private SharedPreferences file. openSave must run before any
 * Save_ call, because writes go into a shared static editor. Nothing reaches storage until
 * closeSave commits, while the Read_ methods open the file directly.
 */
package com.garrotia.shenqifangkuai;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class CunChu {
	/**
	 * 取本地存储
	 */
	public static SharedPreferences sp;
	public static SharedPreferences.Editor edit;

	public static final String PREFS_NAME = "wandousheshou";

	public static void openSave(Activity app) {
		sp = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		edit = sp.edit();
	}

	public static void closeSave() {
		edit.commit();
	}

	public static void Save_Int(Activity app, String name, int i) {
		edit.putInt(name, i);

	}

	public static int Read_Int(Activity app, String name) {
		SharedPreferences pre = app.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// A key that was never saved, or only put into the editor without a commit, reads as 0.
		return pre.getInt(name, 0);
	}

	public static void Save_Float(Activity app, String name, float value) {
		edit.putFloat(name, value);

	}

	public static float Read_Float(Activity app, String name) {
		SharedPreferences pre = app.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return pre.getFloat(name, 0);
	}

}
