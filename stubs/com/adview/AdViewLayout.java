/*
 * Stand-in for the ad SDK's banner view. Ads are an outside service and are not rebuilt here:
 * this is an empty view that lets the screens add their banner and run.
 */
package com.adview;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdViewLayout extends RelativeLayout {

	public AdViewLayout(Context context, String key) {
		super(context);
	}
}
