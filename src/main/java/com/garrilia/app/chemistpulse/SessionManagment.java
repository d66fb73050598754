/*
 * Keeps a login session in the private "ChemistPulse" preferences file, which is not the "MyPref"
 * file Home reads. createUserLoginSession writes the id, name and logged-in flag that
 * isUserLoggedIn and getUserDetails read back. checkLogin redirects to Activity_HomeScreen when
 * the flag is unset. logoutUser wipes the file, leaves two marker values and redirects there too.
 * Every write goes through the one editor made in the constructor and is committed synchronously.
 */
package com.garrilia.app.chemistpulse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.HashMap;

@SuppressLint("CommitPrefEdits")
public class SessionManagment {

	Context _context;
	int PRIVATE_MODE = 0;
	private static final String PREFER_NAME = "ChemistPulse";
	private static final String IS_USER_LOGIN = "IsUserLoggedIn";
	public static final String KEY_ID = "uid";
	public static final String KEY_USER = "userName";
	public static final String KEY_PWD = "passWord";
	SharedPreferences pref;
	SharedPreferences.Editor editor;

	public SessionManagment(Context context) {

		this._context = context;
		pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}

	/**
	 * This class assigns only the initial false, so the isChecked key written at login is false.
	 */
	private boolean isChecked = false;

	/**
	 * The passWord argument is not stored; only uid, userName, the logged-in flag and isChecked
	 * are written.
	 */
	public void createUserLoginSession(String uid, String userName,
			String passWord) {
		editor.putString(KEY_ID, uid);
		editor.putBoolean(IS_USER_LOGIN, true);
		editor.putString(KEY_USER, userName);
		if (isChecked) {
			editor.putBoolean("isChecked", true);
		} else {
			editor.putBoolean("isChecked", false);
		}
		editor.commit();
	}

	/**
	 * Returns true after starting Activity_HomeScreen when no one is logged in, false otherwise.
	 * NEW_TASK lets _context be a non-activity context such as the application.
	 */
	public boolean checkLogin() {
		if (!this.isUserLoggedIn()) {
			Intent i = new Intent(_context,Activity_HomeScreen.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			_context.startActivity(i);
			return true;
		}
		return false;
	}

	/**
	 * Each entry is null when its key is absent from the file.
	 */
	public HashMap<String, String> getUserDetails() {
		HashMap<String, String> user = new HashMap<String, String>();
		// user id
		user.put(KEY_ID, pref.getString(KEY_ID, null));

		// user name
		user.put(KEY_USER, pref.getString(KEY_USER, null));
		// user password
		user.put(KEY_PWD, pref.getString(KEY_PWD, null));

		return user;
	}

	/**
	 * Clear session details
	 * */
	public void logoutUser() {
		
		// Clearing all data from Shared Preferences
		editor.clear();
		// The clear is committed first, so afterwards isLogin "no" and agree "notAgree" are the
		// only keys left.
		editor.commit();
		editor.putString("isLogin", "no");
		editor.putString("agree", "notAgree");
		editor.commit();
		

		// After logout redirect user to the home screen
		Intent i = new Intent(_context, Activity_HomeScreen.class);
		Toast.makeText(_context, "You are successfully logged off...",
				Toast.LENGTH_LONG).show();		
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);		

		_context.startActivity(i);
	}

	public boolean isUserLoggedIn() {
		return pref.getBoolean(IS_USER_LOGIN, false);
	}

}
