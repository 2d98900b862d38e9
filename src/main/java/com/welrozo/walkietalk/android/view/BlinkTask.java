package com.welrozo.walkietalk.android.view;

import com.welrozo.walkietalk.android.message.ViewMessage;

import java.util.TimerTask;

/**
 * While a play icon exists, each run flips blinkOn and posts message 20 with 1 or 0
 * alternately; exceptions are only printed.
 */
final public class BlinkTask extends TimerTask {

	private ViewBoxVoiceMsg owner;
	public BlinkTask(ViewBoxVoiceMsg owner){
		this.owner = owner;
	}
	@Override
	public final void run() {
		try {
			if(owner.playIcon!=null){
				if(owner.blinkOn==true){
					owner.blinkOn = false;
					ViewBoxVoiceMsg.postMessage(ViewMessage.create(20, 1));
				}else{
					owner.blinkOn = true;
					ViewBoxVoiceMsg.postMessage(ViewMessage.create(20, 0));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
