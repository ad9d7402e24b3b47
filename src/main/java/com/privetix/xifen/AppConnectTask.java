/*
 * Runs the connect request off the main thread. doInBackground delegates to fetchConnectResult,
 * which sends the shared connectParams, plus any extraParams, to the connect path. It stores the
 * reply in the static AppConnect.connectResult and passes it to access$3800. onPostExecute then
 * calls finishConnect with the pending values held on AppConnect, whatever the Boolean result was.
 */
package com.privetix.xifen;

import android.os.AsyncTask;

class AppConnectTask extends AsyncTask<Void, Void, Boolean>
{
  final AppConnect appConnect;

  AppConnectTask(AppConnect appConnect)
  {
    this.appConnect = appConnect;
  }

  protected Boolean fetchConnectResult(Void[] params)
  {
    String query = AppConnect.connectParams;
    if (!this.appConnect.extraParams.equals(""))
      query = query + "&" + this.appConnect.extraParams;
    AppConnect.connectResult = AppConnect.appURLConnection.request(Urls.baseUrl() + Urls.connectPath(), query);
    // If the device reports a connection but the reply is null or lacks KeyParts.validMarker,
    // Urls.resetHost runs before the reply is handled.
    if ((new SDKUtils(this.appConnect.context).isConnect()) && ((AppConnect.connectResult == null) || (!AppConnect.connectResult.contains(KeyParts.validMarker))))
      Urls.resetHost();
    boolean success;
    if (!StringUtil.isEmpty(AppConnect.connectResult))
    {
      success = AppConnect.access$3800(this.appConnect, AppConnect.connectResult);
    }
    else
    {
      // With an empty reply, a cached result from preferences is loaded when one exists, but
      // success is still false either way.
      try
      {
        String cached = AppConnect.preferences.getString(KeyParts.cachedResultKey, "");
        if (!StringUtil.isEmpty(cached))
          this.appConnect.loadCachedResult(cached);
        success = false;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        success = false;
      }
    }
    return Boolean.valueOf(success);
  }

  protected void onPostExecute(Boolean result)
  {
    this.appConnect.finishConnect(this.appConnect.pendingAction, AppConnect.pendingMode, this.appConnect.pendingTarget, AppConnect.pendingFlag, AppConnect.pendingExtra, AppConnect.pendingState, AppConnect.pendingOption);
  }

  protected Boolean doInBackground(Void[] params)
  {
    return fetchConnectResult(params);
  }
}
