/*
 * Pushes a points change to the server in the background when the device is connected; otherwise
 * it stores the amount locally through saveOfflinePoints. Before the update request, a pending
 * value read by access$3200 is passed to access$3500 if it is nonzero.
 */
package com.privetix.xifen;

import android.os.AsyncTask;

class OnlinePointsTask extends AsyncTask<Void, Void, Boolean>
{
  final AppConnect appConnect;

  OnlinePointsTask(AppConnect appConnect)
  {
    this.appConnect = appConnect;
  }

  protected Boolean doInBackground(Void[] params)
  {
    boolean success = false;
    if (new SDKUtils(this.appConnect.context).isConnect())
    {
      int pending = AppConnect.access$3200(this.appConnect, AppConnect.preferences, KeyParts.primary[21] + KeyParts.extra[1] + KeyParts.primary[16]);
      if (pending != 0)
        AppConnect.access$3500(this.appConnect, pending, AppConnect.preferences);
      String url = Urls.baseUrl() + Urls.updatePointsPath();
      // The query is the shared connectParams with pointsParamName=pointsAmount appended after an
      // ampersand.
      String query = AppConnect.connectParams + "&" + this.appConnect.pointsParamName + "=" + this.appConnect.pointsAmount;
      String response = AppConnect.appURLConnection.request(url, query);
      if (!StringUtil.isEmpty(response))
        success = this.appConnect.handlePointsResponse(response);
      // Both an empty reply and a false handlePointsResponse reach this branch, so the notifier
      // (when set) and onPointsFailed both get the CHANGE_POINTS_FAILED message.
      if (!success)
      {
        if (AppConnect.pointsNotifier != null)
          AppConnect.pointsNotifier.getUpdatePointsFailed((String)AppConnect.messages.get(MessageKeys.CHANGE_POINTS_FAILED));
        this.appConnect.onPointsFailed((String)AppConnect.messages.get(MessageKeys.CHANGE_POINTS_FAILED));
      }
    }
    else
    {
      this.appConnect.saveOfflinePoints(KeyParts.common[1] + KeyParts.common[23] + KeyParts.common[1] + KeyParts.common[18] + KeyParts.common[4], Integer.valueOf(this.appConnect.pointsAmount).intValue());
    }
    return Boolean.valueOf(success);
  }
}
