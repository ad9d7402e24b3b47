/*
 * Carries one entry's picture, title, description and link. It is built either from a JSON object
 * or from a Parcel written by writeToParcel, and plain getters and setters sit between them.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class HeroInfo implements Parcelable
{
	public String pic = null;	
	public String title = null;	
	public String description = null;	
	public String url = null;

	public HeroInfo()
	{
		
	}

	public HeroInfo(JSONObject jsonObject)
	{
		// For pic, title and url, a missing or null key becomes an empty string. A JSONException
		// stops parsing and leaves the remaining fields null.
		try {
			pic = jsonObject.isNull("pic") ? "" : jsonObject.getString("pic");
			title = jsonObject.isNull("title") ? "" : jsonObject.getString("title");
			description = jsonObject.isNull("description") ? "null" : jsonObject.getString("description");
			url = jsonObject.isNull("url") ? "" : jsonObject.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public HeroInfo(Parcel parcel)
	{
		// Fields are read in the order writeToParcel writes them: pic, title, description, url.
		pic = parcel.readString();	
		title = parcel.readString();	
		description = parcel.readString();	
		url = parcel.readString();	
	}
	
	
	public String getPic() 
	{
		return pic;
	}

	public void setPic(String pic) 
	{
		this.pic = pic;
	}

	public String getTitle() 
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description) 
	{
		this.description = description;
	}

	public String getUrl() 
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public static final Parcelable.Creator<HeroInfo> CREATOR = new HeroInfoCreator();

	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(pic);
		parcel.writeString(title);
		parcel.writeString(description);
		parcel.writeString(url);
	}
}
