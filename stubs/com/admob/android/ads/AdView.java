/*
 * Stand-in for an ad service's view: the ad SDK is served by no registry and an ad service is not
 * rebuilt here. It shows nothing and requests nothing.
 */
package com.admob.android.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	/** Asks for no ad: no ad service stands behind this stand-in. */
	public void requestFreshAd() {
	}
}
