/*
 * Fetches the current points total in the background and reports it to both the static
 * pointsNotifier and onPointsUpdated or onPointsFailed. When history is enabled, the locally
 * stored points are reported instead of querying when the device is offline or the stored time is
 * under 20 seconds old. They are also used when the server reply is empty. Otherwise the request
 * goes through access$3500 for a nonzero pending value, or straight to the query path, and the
 * reply is handed to handlePointsResponse.
 */
package com.privetix.xifen;

import android.os.AsyncTask;

class PointsQueryTask extends AsyncTask<Void, Void, Boolean>
{
  final AppConnect appConnect;

  PointsQueryTask(AppConnect appConnect)
  {
    this.appConnect = appConnect;
  }

  protected Boolean queryPoints(Void[] params)
  {
    boolean success = false;
    // A stored time of 0, the default when the key is absent, skips the throttle branch below and
    // always leads to a request.
    long lastTime = AppConnect.preferences.getLong(KeyParts.primary[7] + KeyParts.common[5] + KeyParts.common[20] + KeyParts.primary[16] + KeyParts.common[15] + KeyParts.common[9] + KeyParts.common[14] + KeyParts.common[20] + KeyParts.common[19] + KeyParts.primary[20] + KeyParts.common[9] + KeyParts.common[13] + KeyParts.common[5], 0L);
    long now = System.currentTimeMillis();
    String pointsName = null;
    int historyPoints;
    // With history disabled, historyPoints stays 0 and pointsName stays null, so every later
    // history check fails on the null name.
    if (this.appConnect.isHistoryEnabled())
    {
      historyPoints = AppConnect.getHistoryPoints(this.appConnect.context);
      pointsName = AppConnect.getHistoryPointsName(this.appConnect.context);
      // Without a connection the stored points are reported
      if ((!new SDKUtils(this.appConnect.context).isConnect()) && (historyPoints >= 0) && (pointsName != null))
      {
        if (AppConnect.pointsNotifier != null)
          AppConnect.pointsNotifier.getUpdatePoints(pointsName, historyPoints);
        this.appConnect.onPointsUpdated(pointsName, historyPoints);
        return Boolean.valueOf(true);
      }
    }
    else
    {
      historyPoints = 0;
    }
    Boolean result;
    // Within 20 seconds of the stored time no request is made
    if ((lastTime != 0L) && ((lastTime == 0L) || (now - lastTime < 20000L)))
    {
      if ((this.appConnect.isHistoryEnabled()) && (historyPoints >= 0) && (pointsName != null))
      {
        if (AppConnect.pointsNotifier != null)
          AppConnect.pointsNotifier.getUpdatePoints(pointsName, historyPoints);
        this.appConnect.onPointsUpdated(pointsName, historyPoints);
        result = Boolean.valueOf(true);
      }
      else
      {
        result = Boolean.valueOf(false);
      }
    }
    else
    {
      int pending = AppConnect.access$3200(this.appConnect, AppConnect.preferences, KeyParts.primary[21] + KeyParts.extra[1] + KeyParts.primary[16]);
      String response;
      try
      {
        if (pending != 0)
          response = AppConnect.access$3500(this.appConnect, pending, AppConnect.preferences);
        else
          response = AppConnect.appURLConnection.request(Urls.baseUrl() + Urls.queryPointsPath(), AppConnect.connectParams);
      }
      catch (NumberFormatException e)
      {
        e.printStackTrace();
        response = AppConnect.appURLConnection.request(Urls.baseUrl() + Urls.queryPointsPath(), AppConnect.connectParams);
      }
      if (!StringUtil.isEmpty(response))
      {
        success = this.appConnect.handlePointsResponse(response);
      }
      else if (this.appConnect.isHistoryEnabled())
      {
        if ((historyPoints >= 0) && (pointsName != null))
        {
          if (AppConnect.pointsNotifier != null)
            AppConnect.pointsNotifier.getUpdatePoints(pointsName, historyPoints);
          this.appConnect.onPointsUpdated(pointsName, historyPoints);
          return Boolean.valueOf(true);
        }
      }
      else
      {
        if (AppConnect.pointsNotifier != null)
          AppConnect.pointsNotifier.getUpdatePointsFailed((String)AppConnect.messages.get(MessageKeys.GET_POINTS_FAILED));
        this.appConnect.onPointsFailed((String)AppConnect.messages.get(MessageKeys.GET_POINTS_FAILED));
        return Boolean.valueOf(false);
      }
      if (!success)
      {
        if (AppConnect.pointsNotifier != null)
          AppConnect.pointsNotifier.getUpdatePointsFailed((String)AppConnect.messages.get(MessageKeys.GET_POINTS_FAILED));
        this.appConnect.onPointsFailed((String)AppConnect.messages.get(MessageKeys.GET_POINTS_FAILED));
      }
      result = Boolean.valueOf(success);
    }
    return result;
  }

  protected Boolean doInBackground(Void[] params)
  {
    return queryPoints(params);
  }
}
