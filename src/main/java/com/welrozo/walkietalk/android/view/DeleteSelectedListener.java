package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

import com.welrozo.walkietalk.android.media.MessageItem;

final class DeleteSelectedListener implements DialogInterface.OnClickListener {

	private DeleteAllClickListener owner;

	DeleteSelectedListener(final DeleteAllClickListener adapter) {
		this.owner = adapter;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// 역순으로 삭제 ...
		for (int groupPosition = owner.msgView.selectedItems.size() - 1; groupPosition >= 0; groupPosition--) {
			// 존재 유뮈 체크 ...
			if (owner.msgView.app.getAddressBook().contains((MessageItem) owner.msgView.selectedItems.get(groupPosition)) == true) {
				// 최근번호 추가 ...
				if (owner.msgView.userId.equals("") == true) {
					// With no userId set, each removed item's destination goes to recent numbers:
					// groupId for kind 0, roomId for any other kind.
					final String destination = (((MessageItem) owner.msgView.selectedItems.get(groupPosition)).kind == 0) ? ((MessageItem) owner.msgView.selectedItems
							.get(groupPosition)).groupId
							: ((MessageItem) owner.msgView.selectedItems.get(groupPosition)).roomId;
					ViewMain.addRecentNumber(destination);
				}

				// 메시지 삭제 ...
				owner.msgView.selectedItems.remove(groupPosition);
			}
		}

		// 최근번호 추가 ...
		if (owner.msgView.userId.equals("") == false) {
			// With a userId set, only that id is added, once, even if nothing was removed.
			ViewMain.addRecentNumber(owner.msgView.userId);
		}

		// 화면 갱신 ...
		owner.msgView.adapter.notifyDataSetChanged();

		// 창 닫기 ...
		dialog.dismiss();
	}

}
