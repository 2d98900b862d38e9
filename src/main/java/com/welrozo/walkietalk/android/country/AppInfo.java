/*
 * Holds app-wide static text (package name, version, invite message, store links) and shows an
 * invite dialog with three share options and a close button. Any exception while building or
 * showing the dialog is swallowed, so a failure simply leaves no dialog.
 */
package com.welrozo.walkietalk.android.country;

import android.app.AlertDialog;
import android.content.Context;

import com.welrozo.walkietalk.android.view.UCSView;

public final class AppInfo
{
	public static Context appContext;

	public static String packageName = "com.welrozo.walkietalk";
	public static String versionName = "1.0";
	
	public static String installMessage = "1472워키톡 설치해 주세요\r\n\r\n저는 설치했습니다.\r\n\r\n설치하시고 워키톡에서 만나요..\r\n\r\n1472워키톡은 무전기 방식으로 음성 대화 하는 재밌는 어플입니다. \r\n\r\n";
	
	public static String storeLinks = "안드로이드  마켓 : https://market.android.com/details?id=com.welrozo.walkietalk&feature=search_result \r\n\r\n "
									+ "아이폰 : http://itunes.apple.com/kr/app/id459024588?mt=8";
	
	private static String[] dialogItems = 
	{
		"카카오톡으로 초대하기", 
		"SMS로 초대하기",
		"메일로 초대하기"
	};
	
	public static void showInviteDialog(UCSView view)
	{
		// The view is stored in the shared static context before the dialog is built, so it stays
		// set even when showing the dialog fails.
		appContext = view;
		
		try
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(view);

			builder.setTitle("1472워키톡");
			builder.setItems(dialogItems, new ShareDialogListener());
			builder.setNegativeButton("닫기", new DismissDialogListener());
			builder.show();
		}
		catch(Exception e)
		{
			//Swallow
		}
	}

}
