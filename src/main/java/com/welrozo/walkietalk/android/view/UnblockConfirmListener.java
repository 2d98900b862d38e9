/*
 * Confirm handler that unblocks the adapter's selected row. It calls
 * NotifyWebService.deleteAlarmItem with the row's peer id and name. On a true result it removes
 * the row, refreshes the list, fills the item from the reply and posts it to the main screen. One
 * toast reports the outcome in every case.
 */
package com.welrozo.walkietalk.android.view;

import android.content.DialogInterface;

import com.welrozo.walkietalk.android.media.ChatListItem;
import com.welrozo.walkietalk.android.message.ViewMessage;
import com.welrozo.walkietalk.android.notify.NotifyWebService;
import com.welrozo.walkietalk.android.notify.UserDetails;

/**
 * Releases the selected friend from the blocked list and reports the result.
 */
final class UnblockConfirmListener implements DialogInterface.OnClickListener {
	
	/** The owner. */
	private UnblockClickListener owner;
	
	/**
	 * Instantiates a new unblock confirm listener.
	 *
	 * @param owner the owner
	 */
	UnblockConfirmListener(final UnblockClickListener owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The flag stays false unless every step up to posting succeeds, so this one flag picks
		// the single toast below.
		boolean success = false;
		try {
			// The stored position is bounds-checked because the list may have changed since the
			// dialog opened. Out of range, nothing is removed and the failure toast shows.
			if (this.owner.owner.selectedPosition < this.owner.owner.blockUserList.items.size() && this.owner.owner.selectedPosition >= 0) {
				ChatListItem item = this.owner.owner.blockUserList.items.get(this.owner.owner.selectedPosition);
				NotifyWebService service = new NotifyWebService();
				// A null reply or a false getResult leaves the list untouched and leads to the
				// failure toast.
				UserDetails autoAdd = service.deleteAlarmItem(item.peerId, item.name);
				if (null != autoAdd && autoAdd.getResult()) {
					// The row is removed only after the server reports success. The returned photo
					// key and memo are copied onto the item before it is posted with message code
					// 114.
					this.owner.owner.blockUserList.items.remove(this.owner.owner.selectedPosition);
					this.owner.owner.blockUserList.adapter.notifyDataSetChanged();
					item.photoKey = autoAdd.photoKey;
					item.memo = autoAdd.memo;
					// The item is already out of the list when it is posted, so the main screen
					// receives it carrying the reply's photo key and memo.
					ViewMain.postMessage(ViewMessage.create(
							114, item));
					success = true;
				}
			}
		} catch (Exception ignore) {
			// Any exception is reported the same way as a failed request.
			success = false;
		}
		if (!success) {
			this.owner.owner.blockUserList.showToast("차단 친구에서 해제 되는데 실패 하였습니다.");
		} else {
			this.owner.owner.blockUserList.showToast("차단 친구에서 해제 되었습니다.");
		}
	}
}
