package com.welrozo.walkietalk.android.view;

import com.welrozo.walkietalk.android.media.MessageItem;

final class WheelSelectionListener implements kankan.wheel.widget.c {

	private ViewReceiveMsg owner;

	WheelSelectionListener(final ViewReceiveMsg receiveView) {
		this.owner = receiveView;
	}

	@Override
	public final void a(final int index) {
		try {
			// An index that get rejects leaves currentItem unchanged.
			owner.currentItem = (MessageItem) ViewReceiveMsg.receivedItems.get(index);
		} catch (Exception e) {
		}
	}
}
