/*
 * Requests SMS authentication for the user ID on the registration screen, sending it together with
 * the text of lcodeText, and shows the outcome in a dialog. onPreExecute shows the loading layout
 * with a status line, doInBackground calls AuthWebService.requestSmsAuth, and onPostExecute hides
 * the loading layout again before choosing a dialog. The two steps share state only through the
 * result field, because the value doInBackground returns is always null.
 */
package com.welrozo.walkietalk.android.view;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.notify.AuthWebService;
import com.welrozo.walkietalk.android.notify.NotifyResponse;

final class IdVerifyTask extends AsyncTask {
    /**
     * Null after verifyId when any exception was thrown, including a failed lookup of the ID
     * field; that case is reported as a network problem.
     */
    private NotifyResponse result = null;
    private RegisterSubmitListener owner;


    IdVerifyTask(RegisterSubmitListener listener) {
        this.owner = listener;
    }

    private Void verifyId() {
        try {
            EditText editTextPhoneNo = (EditText) this.owner.registerView.findViewById(R.id.EditTextUserID);
            AuthWebService service = new AuthWebService();
            this.result = service.requestSmsAuth(editTextPhoneNo.getText().toString(), this.owner.registerView.lcodeText.getText().toString());
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return verifyId();
    }

    @Override
    protected final void onPostExecute(Object result) {
        AlertDialog.Builder dialog;
        try {
            // Success needs a non-null response with getResult() true; otherwise the dialog shows
            // the server's message, or the network hint when there is no response, and closes via
            // SmsAuthErrorDismissListener.
            if (this.result == null || !this.result.getResult()) {
                this.owner.registerView.loadingLayout.setVisibility(View.GONE);
                dialog = new AlertDialog.Builder(this.owner.registerView);
                dialog.setTitle(this.owner.registerView.getString(R.string.app_name));
                dialog.setMessage(this.result == null ? "네트워크 상태를 확인 하여 주십시오" : this.result.getMsg());
                dialog.setPositiveButton("닫기", new SmsAuthErrorDismissListener(this));
                dialog.show();
            } else {
                this.owner.registerView.loadingLayout.setVisibility(View.GONE);
                dialog = new AlertDialog.Builder(this.owner.registerView);
                dialog.setTitle(this.owner.registerView.getString(R.string.app_name));
                dialog.setMessage("인증 요청을 완료 했습니다.");
                dialog.setPositiveButton("확인", new SmsAuthDoneDismissListener(this));
                dialog.show();
            }
        } catch (Exception e) {
        }
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.owner.registerView.statusText.setText("인증 번호를 요청 중입니다...");
        this.owner.registerView.loadingLayout.setVisibility(View.VISIBLE);
    }
}
