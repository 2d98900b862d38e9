/*
 * On click, builds a SEND intent to the support mailbox with a preset subject and body template.
 * It starts the intent through a chooser so the user picks the mail app; exceptions are swallowed.
 */
package com.welrozo.walkietalk.android.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class SendMailClickListener implements View.OnClickListener {
    private view_select_menu owner;

    SendMailClickListener(view_select_menu menu) {
        this.owner = menu;
    }

    @Override
    public final void onClick(View v) {
        try {
            Uri uri = Uri.parse("mailto:support@mail.example");
            Intent it = new Intent("android.intent.action.SEND", uri);
            it.putExtra("android.intent.extra.SUBJECT", "1472워키톡 관리자에게 문의하기");
            // Intent.setType clears the mailto data set above, so the recipient reaches the mail
            // app only through the EXTRA_EMAIL array.
            it.setType("text/csv");
            String[] tos = {"support@mail.example"};
            it.putExtra("android.intent.extra.EMAIL", tos);
            it.putExtra("android.intent.extra.TEXT", "사용중인 전화번호를 알려주시길 바랍니다.\r\n사용중인 전화번호 : \r\n\r\n[문의내용]\r\n");
            this.owner.startActivity(Intent.createChooser(it, "Send email"));
        } catch (Exception e) {
        }
    }
}
