/*
 * On click, starts the ViewWeb activity with a help title and a manual page address passed as the
 * FTitle and FURL extras. Any exception while starting it is swallowed.
 */
package com.welrozo.walkietalk.android.view;

import android.content.Intent;
import android.view.View;

final class OpenHelpClickListener implements View.OnClickListener {
    private view_select_menu owner;

    OpenHelpClickListener(view_select_menu menu) {
        this.owner = menu;
    }

    @Override
    public final void onClick(View v) {
        try {
            Intent intent = new Intent(this.owner, ViewWeb.class);
            intent.putExtra("FTitle", "도움말");
            intent.putExtra("FURL", "http://203.0.113.10/manual/index.html");
            this.owner.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
