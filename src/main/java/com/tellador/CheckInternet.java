/*
 * Answers whether a network can be used right now: false when the system reports no active network
 * at all, and false when one exists but is not yet connected.
 */
package com.tellador;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternet {

	/**
	 * True when the active network is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}
}
