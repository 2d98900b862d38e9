/*
 * Fetches notice information from a web service on a background thread after a one-second pause,
 * then on the UI thread shows up to two alert dialogs on the owning activity. The first is an
 * update dialog, shown when the Android notice's version is above 1017. The second is a general
 * notice, shown unless the database records it as closed. onPreExecute clears the session's
 * newNotice flag, and onPostExecute sets it again only when a successful response reports a new
 * notice. The link and notice id are kept in fields of this task, which is passed to every dialog
 * button listener.
 */
package com.welrozo.walkietalk.android.view;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.database.TalkDatabase;
import com.welrozo.walkietalk.android.notify.NotifyInfoResponse;
import com.welrozo.walkietalk.android.notify.NotifyItem;
import com.welrozo.walkietalk.android.notify.NotifyWebService;

final class NoticeCheckTask extends AsyncTask<Object, Void, Object> {
	final ViewMain owner;
	/** The result. */
	private NotifyInfoResponse notice = null;
	/**
	 * Stays empty unless a dialog with a non-empty link is built. When both dialogs have links,
	 * the general notice's link is assigned second and overwrites the update link.
	 */
	String linkUrl = "";
	/**
	 * Stays -1 until a general notice arrives.
	 */
	int noticeId = -1;
	
	NoticeCheckTask(final ViewMain owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Any interruption of the sleep is swallowed. The result is stored in the field and null is
	 * returned, because onPostExecute reads the field rather than its argument.
	 */
	private Void fetchNotice() {
		try { Thread.sleep(1000L); } catch (Exception e) {}
		NotifyWebService service = new NotifyWebService();
		notice = service.fetchNotifyInfo();
		return null;
	}
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		return fetchNotice();
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(Object result) {
		// A null response, or one whose getResult is false, shows nothing and leaves newNotice
		// false as onPreExecute set it.
		if (null != notice && notice.getResult()) {
			if (notice.hasNewNotify) {
				owner.app.getSession().newNotice = true;
			}
			// updateNoticeShown is reset on every successful response and set again only when the update
			// dialog is shown.
			owner.updateNoticeShown = false;
			NotifyItem androidNotice = notice.androidNotice;
			if (null != androidNotice) {
				// A version string of "1018" gives 1018 > 1017 and shows the dialog; "1017" does
				// not.
				int version = Integer.valueOf(androidNotice.version).intValue();
				if (version > 1017) {
					owner.updateNoticeShown = true;
					String message = new StringBuilder(String.valueOf(androidNotice.title)).append("\n\n").append(androidNotice.contents).toString();
					AlertDialog.Builder builder = new AlertDialog.Builder(owner);
					builder.setTitle(R.string.app_name);
					builder.setMessage(message);
					if (!androidNotice.link.equals("")) {
						linkUrl = androidNotice.link;
						builder.setPositiveButton("이동", new UpdateDialogListener(this));
					}
					builder.show();
				}
			}
			// This local shadows the field, so this.notice is used here to reach the response.
			NotifyItem notice = this.notice.notice;
			if (null != notice) {
				this.noticeId = notice.uniqKey;
				TalkDatabase db = this.owner.app.getDatabase();
				// Closed state is looked up by uniqKey, so a notice with a new key is shown even
				// if earlier ones were closed.
				boolean isDismissed = db.isClosedNotify(this.noticeId);
				if (!isDismissed) {
					String message = new StringBuilder(String.valueOf(notice.title)).append("\n\n").append(notice.contents).toString();
					AlertDialog.Builder builder = new AlertDialog.Builder(owner);
					builder.setTitle("1472워키톡");
					builder.setMessage(message);
					if (!notice.link.equals("")) {
						linkUrl = notice.link;
						builder.setPositiveButton("이동", new NoticeOpenListener(this));
					}
					builder.setNeutralButton("더이상 보지 않기", new NoticeDontShowAgainListener(this));
					builder.setNegativeButton("닫기", new NoticeCloseListener(this));
					builder.show();
				}
			}
		}
		super.onPostExecute(result);
	}
		
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Cleared before the fetch so that only a successful response can set it again.
		this.owner.app.getSession().newNotice = false;
	}
}
