/* Stand-in for the lm ad SDK that ACReceiver, ActController and DService belong to (an ad service, not rebuilt): the members they call; it reaches no ad server. */
package com.privetix.third.lm;

/**
 * Plain mutable record of one download's request fields and state; DownloadDb keys it by
 * getPackageName(), so inserting a repeated (or null) package name replaces the earlier entry.
 */
class DownloadData {
    private String fileName;
    private String savePath;
    private String requestMethodName;
    private String content;
    private int requestType;
    private String url;
    private String requestAction;
    private String packageName;
    private String displayName;
    private String reportUrl;
    private String adUnitId;
    private int requestNum;
    private int state;

    String getFileName() { return fileName; }
    void setFileName(String v) { fileName = v; }
    String getSavePath() { return savePath; }
    void setSavePath(String v) { savePath = v; }
    String getRequestMethodName() { return requestMethodName; }
    void setRequestMethodName(String v) { requestMethodName = v; }
    String getContent() { return content; }
    void setContent(String v) { content = v; }
    int getRequestType() { return requestType; }
    void setRequestType(int v) { requestType = v; }
    String getUrl() { return url; }
    void setUrl(String v) { url = v; }
    String getRequestAction() { return requestAction; }
    void setRequestAction(String v) { requestAction = v; }
    String getPackageName() { return packageName; }
    void setPackageName(String v) { packageName = v; }
    String getDisplayName() { return displayName; }
    void setDisplayName(String v) { displayName = v; }
    String getReportUrl() { return reportUrl; }
    void setReportUrl(String v) { reportUrl = v; }
    String getAdUnitId() { return adUnitId; }
    void setAdUnitId(String v) { adUnitId = v; }
    int getRequestNum() { return requestNum; }
    void setRequestNum(int v) { requestNum = v; }
    int getState() { return state; }
    void setState(int v) { state = v; }
}
