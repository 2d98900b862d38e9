/*
 * Sends an app invite according to the chosen list position: 0 through a KakaoLink intent, 1
 * through the SMS app with the member's user name in the text, and 2 through an email chooser.
 * Other positions do nothing, and any exception is swallowed, so a failure while building or
 * starting an intent shows nothing.
 */
package com.welrozo.walkietalk.android.country;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.kakao.link.KakaoLinkBuilder;
import com.welrozo.walkietalk.android.application.UCSApplication;

final class ShareDialogListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface a_dialog, int a_which) {
		try {
			if (a_which == 0) {
				final KakaoLinkBuilder kakaoLink = new KakaoLinkBuilder(AppInfo.appContext,
						AppInfo.storeLinks, AppInfo.packageName, AppInfo.versionName,
						AppInfo.installMessage, "UTF-8");
				
				// When isAvailable() is false, the intent from getIntent() is not started and a toast is shown
				// instead.
				if (kakaoLink.isAvailable()) {
					AppInfo.appContext.startActivity(kakaoLink.getIntent());
				} else {
					// The toast tells the user that this invite needs the messenger app that
					// KakaoLink opens to be installed.
					Toast.makeText(AppInfo.appContext,
							"카카오톡으로 초대하기 기능은 카카오톡 어플이 설치 되어 있어야 이용 할 수 있습니다.", Toast.LENGTH_SHORT).show();
				}

			} else if (a_which == 1) {
				Intent smsIntent = new Intent(Intent.ACTION_VIEW);
				smsIntent.putExtra("sms_body", UCSApplication.getInstance().getMemberInfo().userName + "님이 워키톡으로 초대하였습니다..."
						+ "설치는 아래 URL을 눌러 주세요\r\n\r\n" + "안드로이드 마켓 : https://market.android.com/details?id=com.welrozo.walkietalk&feature=search_result \r\n\r\n " 
						+ "아이폰 : http://itunes.apple.com/kr/app/id000000000?mt=8");
				// The mms-sms MIME type steers the ACTION_VIEW intent to the messaging app, which
				// reads the text from the sms_body extra.
				smsIntent.setType("vnd.android-dir/mms-sms");
				AppInfo.appContext.startActivity(smsIntent);

			} else if (a_which == 2) {
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "1472워키톡 친구 초대하기");
				emailIntent.setType("text/csv");
				emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
				emailIntent.putExtra(Intent.EXTRA_TEXT,
						"1472워키톡 설치해 주세요\r\n"
								+ "\r\n"
								+ "저는 설치했습니다.\r\n"
								+ "\r\n"
								+ "설치하시고 워키톡에서 만나요..\r\n"
								+ "\r\n"
								+ "1472워키톡은 무전기 방식으로 음성 대화 하는 재밌는 어플입니다. "
								+ "\r\n"
								+ "\r\n"
								+ "안드로이드  마켓 : https://market.android.com/details?id=com.welrozo.walkietalk&feature=search_result \r\n\r\n " 
								+ "아이폰 : http://itunes.apple.com/kr/app/id000000000?mt=8 \r\n\r\n "
								);
				// Wrapping the intent in a chooser lets the user pick which app sends the email.
				AppInfo.appContext.startActivity(Intent.createChooser(emailIntent, "Send email"));
			}

		} catch (Exception e) {
		}
	}

}
