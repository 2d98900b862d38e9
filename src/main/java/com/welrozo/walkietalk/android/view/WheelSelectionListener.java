/*
 * On a wheel item click, makes that received item the owner's currentItem. An index outside
 * receivedItems throws, the exception is ignored, and currentItem stays unchanged.
 */
package com.welrozo.walkietalk.android.view;

import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;

final class WheelSelectionListener implements OnWheelClickedListener {

	private ViewReceiveMsg owner;

	WheelSelectionListener(final ViewReceiveMsg receiveView) {
		this.owner = receiveView;
	}

	@Override
	public final void onItemClicked(final WheelView wheel, final int index) {
		try {
			owner.currentItem = ViewReceiveMsg.receivedItems.get(index);
		} catch (Exception e) {
		}
	}
}
