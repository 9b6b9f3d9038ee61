/*
 * Ad button click handler: it opens the recommend dialog with the fields NativeAdImageTask
 * collected.
 */
package com.valvorio.mycalc;

import android.view.View;

class NativeAdClickListener implements View.OnClickListener {
	
	final NativeAdImageTask owner;
	
	NativeAdClickListener(NativeAdImageTask p_owner) {
		owner = p_owner;
	}

	public void onClick(View view) {
		CalcUtils.showRecommendDialog(owner.owner.activity, owner.image, owner.title, owner.subtitle, owner.link, owner.owner, owner.packageName, owner.revenueRate, owner.revenueType);
	}
}
