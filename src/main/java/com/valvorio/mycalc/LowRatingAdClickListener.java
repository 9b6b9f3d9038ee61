package com.valvorio.mycalc;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * An offer rated below minRating is not recommended in a dialog: the click opens its link
 * straight away.
 */
class LowRatingAdClickListener implements View.OnClickListener {
	
	final NativeAdImageTask owner;
	
	LowRatingAdClickListener(NativeAdImageTask p_owner) {
		owner = p_owner;
	}

	public void onClick(View view) {
		// Failures, such as no app for the link or an unparsable one, are swallowed and the click
		// does nothing.
		try {
			owner.owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(owner.link)));
		} catch (Exception e) {}
	}
}
