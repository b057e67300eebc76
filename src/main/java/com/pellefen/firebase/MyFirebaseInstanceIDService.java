/*
 * Runs when the push registration token is refreshed: it reads the new token, logs it, and stores
 * it in the app's preferences under the refreshedtoken key.
 */
package com.pellefen.firebase;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.pellefen.netUtils.MyPreferences;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

	private static final String TAG = "MyFirebaseIIDService";
	String refreshedToken;
	MyPreferences myPreferences;
	@Override
	public void onTokenRefresh() {
		//Getting registration token
		refreshedToken = FirebaseInstanceId.getInstance().getToken();
		
		//Displaying token on logcat
		Log.e(TAG, "Refreshed token: " + refreshedToken);

		// If creating or writing the preferences fails, the error is only printed, so the new
		// token is logged but not saved.
		try {
			myPreferences = new MyPreferences(this);
			myPreferences.setPreferences(MyPreferences.refreshedtoken,refreshedToken);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
