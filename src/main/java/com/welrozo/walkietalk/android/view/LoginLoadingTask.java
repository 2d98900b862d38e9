/*
 * Calls app.login() on the UI thread in onPreExecute, before the background step. It then calls
 * app.logout() on the worker thread, ignores any exception, and returns no result.
 */
package com.welrozo.walkietalk.android.view;

import android.os.AsyncTask;

final class LoginLoadingTask extends AsyncTask<Void, Void, Void> {
  
  private ViewLoadingLogin login;
  
  LoginLoadingTask(ViewLoadingLogin loginView) {
    login = loginView;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    login.app.login();
  }
  
  @Override
  protected Void doInBackground(Void... params) {
    try {
      login.app.logout();
    }
    catch(Exception ex) {
    }
    return null;
  }
}
