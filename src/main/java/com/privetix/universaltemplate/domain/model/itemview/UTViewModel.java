package com.privetix.universaltemplate.domain.model.itemview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of a template list, as the template server gives it: its row type (templateViewId), its
 * click ("action::value"), its style and its span ("full" for the whole width).
 */
public class UTViewModel implements Parcelable {
    protected String templateViewId;
    protected String click;
    protected UTViewStyle style;
    protected String spanSize;

    public UTViewModel() {
    }

    protected UTViewModel(Parcel in) {
        templateViewId = in.readString();
        click = in.readString();
        style = in.readParcelable(UTViewStyle.class.getClassLoader());
        spanSize = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(templateViewId);
        dest.writeString(click);
        dest.writeParcelable(style, flags);
        dest.writeString(spanSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTemplateViewId() {
        return templateViewId;
    }

    public void setTemplateViewId(String templateViewId) {
        this.templateViewId = templateViewId;
    }

    public String getClick() {
        return click;
    }

    public UTViewStyle getStyle() {
        return style;
    }

    public void setStyle(UTViewStyle style) {
        this.style = style;
    }

    public void setSpanSize(String spanSize) {
        this.spanSize = spanSize;
    }
}
