/*
 * Confirm-button handler that empties the voice box list shown by owner.voiceMsgView, deleting
 * each message from the database and then from the list. It also records recent numbers, refreshes
 * the adapter and closes the dialog. Every piece of state (messages, userId, app, adapter) is read
 * through owner, so those fields must be set before the click.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

final class BoxVoiceDeleteAllConfirmListener implements DialogInterface.OnClickListener {

	private DeleteAllClickListener owner;

	BoxVoiceDeleteAllConfirmListener(final DeleteAllClickListener listener) {
		this.owner = listener;
	}

	/**
	 * Indexes run from last to first, so remove(groupPosition) never shifts an unvisited item. A
	 * message the database refuses to delete stays in the list and adds no recent number. Example:
	 * with three messages where deleteMessage fails at index 1, indexes 2 and 0 are removed and
	 * one message remains.
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// 역순으로 삭제 ...
		for (int groupPosition = owner.voiceMsgView.messages.size() - 1; groupPosition >= 0; groupPosition--) {
			// DB에서 삭제 ...
			if (owner.voiceMsgView.app.getDatabase().deleteMessage(owner.voiceMsgView.messages.get(groupPosition)) == true) {
				// 최근번호 추가 ...
				if (owner.voiceMsgView.userId.equals("") == true) {
					// With no userId set, each removed item's destination goes to recent numbers:
					// senderId for direction 0, receiverId for any other direction.
					final String destination = (owner.voiceMsgView.messages.get(groupPosition).direction == 0) ? owner.voiceMsgView.messages
							.get(groupPosition).senderId
							: owner.voiceMsgView.messages.get(groupPosition).receiverId;
					ViewMain.addRecentNumber(destination);
				}

				// 메시지 삭제 ...
				owner.voiceMsgView.messages.remove(groupPosition);
			}
		}

		// 최근번호 추가 ...
		if (owner.voiceMsgView.userId.equals("") == false) {
			// With a userId set, only that id is added, once, even if nothing was removed.
			ViewMain.addRecentNumber(owner.voiceMsgView.userId);
		}

		// 화면 갱신 ...
		owner.voiceMsgView.adapter.notifyDataSetChanged();

		// 창 닫기 ...
		dialog.dismiss();
	}

}
