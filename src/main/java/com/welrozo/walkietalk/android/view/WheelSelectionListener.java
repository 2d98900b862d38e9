package com.welrozo.walkietalk.android.view;

final class WheelSelectionListener implements kankan.wheel.widget.c {

	private ViewReceiveMsg owner;

	WheelSelectionListener(final ViewReceiveMsg receiveView) {
		this.owner = receiveView;
	}

	@Override
	public final void a(final int index) {
		try {
			// An index that get rejects leaves currentItem unchanged.
			owner.currentItem = ViewReceiveMsg.receivedItems.get(index);
		} catch (Exception e) {
		}
	}
}
