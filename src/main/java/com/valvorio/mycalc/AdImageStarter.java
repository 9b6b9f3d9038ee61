/*
 * Runs on the UI thread after an offer-wall fetch and starts the native ad image task once apps
 * were parsed.
 */
package com.valvorio.mycalc;

class AdImageStarter implements Runnable{
	
	final OfferWallFetchTask task;
	
	AdImageStarter(OfferWallFetchTask p_task) {
		task = p_task;		
	}

	public void run() {
		try {
			if(task.owner.apps.size() > 0) new NativeAdImageTask(task.owner).execute();
		}
		catch(Exception ex) {
		}
	}

}
