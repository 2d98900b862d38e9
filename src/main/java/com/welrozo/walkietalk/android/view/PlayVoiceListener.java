/*
 * Plays the voice message whose list position is stored as the clicked view's Integer tag. The
 * clicked view is cast to ImageView and passed, with the item and index, to the adapter owner's
 * playVoice.
 */
package com.welrozo.walkietalk.android.view;

import android.view.View;
import android.widget.ImageView;

import com.welrozo.walkietalk.android.media.MessageItem;

final class PlayVoiceListener implements View.OnClickListener {

	private VoiceMsgAdapter holder;

	PlayVoiceListener(final VoiceMsgAdapter adapter) {
		this.holder = adapter;
	}

	@Override
	public final void onClick(final View v) {
		// 클릭 아이템 얻기 ...
		final int index = (Integer) v.getTag();
		final MessageItem msgItem = holder.owner.messages.get(index);

		if (msgItem != null) {
			holder.owner.playVoice(msgItem, index, (ImageView) v);
		} // end if
	}
}
