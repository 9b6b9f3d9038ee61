/*
 * Builds the currency keypad on the first click. It inflates the keypad layout and puts the
 * converter's decimalSeparator on its decimal key. It then adds the keypad to the currency layout,
 * pinned to the bottom, and fades it in. The inflated layout is stored back in the converter's
 * keyboardLayout field, which is also what blocks later builds.
 */
package com.valvorio.mycalc;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Shows the currency keyboard the first time it is needed. Later clicks do nothing while
 * keyboardLayout is non-null.
 */
class CurrencyKeyboardClickListener implements View.OnClickListener {
	
	final CurrencyConverter owner;
	
	CurrencyKeyboardClickListener(CurrencyConverter p_owner) {
		owner = p_owner;
	}

	public void onClick(View view) {
		try {
			if(owner.keyboardLayout == null) {
				// Inflated with no parent, so the keypad's size and position come only from the
				// params built below.
				owner.keyboardLayout = (LinearLayout)View.inflate(owner.activity, R.layout.keyboard_currency, null);					
				Button decimalButton = (Button)owner.keyboardLayout.findViewById(R.id.decimal_sep);
				// The decimal key shows the converter's separator string rather than a fixed
				// character.
				decimalButton.setText(owner.decimalSeparator);							
				
				RelativeLayout mainLayout = (RelativeLayout)owner.activity.findViewById(R.id.currency_layout);
				
				// Full width, content height, aligned to the parent's bottom edge, so the keypad
				// sits below the other content.
				RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				
				mainLayout.addView(owner.keyboardLayout, params);
				
				Animation animation = AnimationUtils.loadAnimation(owner.activity, R.anim.fade_in);

				owner.keyboardLayout.startAnimation(animation);
			}				
		}
		catch(Exception ex) {
		}
	}

}
