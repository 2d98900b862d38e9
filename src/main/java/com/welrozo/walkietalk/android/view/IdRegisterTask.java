/*
 * Requests email authentication for the user ID typed on the registration screen and reports the
 * outcome in a dialog. onPreExecute sets the status text and shows the loading layout,
 * doInBackground reads the ID and email fields and calls AuthWebService.requestEmailAuth, and
 * onPostExecute hides the loading layout and shows a failure or success dialog. The result field
 * is the only channel between the background step and the UI step, since doInBackground always
 * returns null.
 */
package com.welrozo.walkietalk.android.view;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.notify.AuthWebService;
import com.welrozo.walkietalk.android.notify.NotifyResponse;

final class IdRegisterTask extends AsyncTask {
    /**
     * Stays null when the request throws, because registerId swallows the exception; onPostExecute
     * then asks the user to check the network.
     */
    private NotifyResponse result = null;
    private RegisterSubmitListener owner;


    IdRegisterTask(RegisterSubmitListener listener) {
        this.owner = listener;
    }

    private Void registerId() {
        try {
            EditText editTextPhoneNo = (EditText) this.owner.registerView.findViewById(R.id.EditTextUserID);
            AuthWebService service = new AuthWebService();
            this.result = service.requestEmailAuth(editTextPhoneNo.getText().toString(), this.owner.registerView.emailEdit.getText().toString());
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return registerId();
    }

    @Override
    protected final void onPostExecute(Object param) {
        AlertDialog.Builder dialog;
        try {
            // A null result and a response whose getResult() is false both land here, the latter
            // showing the server's own message; the two branches differ only in message and close
            // listener.
            if (this.result == null || !this.result.getResult()) {
                this.owner.registerView.loadingLayout.setVisibility(View.GONE);
                dialog = new AlertDialog.Builder(this.owner.registerView);
                dialog.setTitle(this.owner.registerView.getString(R.string.app_name));
                dialog.setMessage(this.result == null ? "네트워크 상태를 확인 하여 주십시오" : this.result.getMsg());
                dialog.setPositiveButton("닫기", new ViewRegisterFailCloseListener(this));
                dialog.show();
            } else {
                this.owner.registerView.loadingLayout.setVisibility(View.GONE);
                dialog = new AlertDialog.Builder(this.owner.registerView);
                dialog.setTitle(this.owner.registerView.getString(R.string.app_name));
                dialog.setMessage("인증 요청을 완료 했습니다.");
                dialog.setPositiveButton("확인", new ViewRegisterDoneCloseListener(this));
                dialog.show();
            }
        } catch (Exception e) {
        }
        super.onPostExecute(param);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.owner.registerView.statusText.setText("인증 번호를 요청 중입니다...");
        this.owner.registerView.loadingLayout.setVisibility(View.VISIBLE);
    }
}
