package com.priveria.entity.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A new version of this app offered by the server (version/update reply).
 */
public class VersionInfo implements Parcelable {
	public String version = "";
	public String name = "";
	public String size = "";
	public String downloadUrl = "";
	public String downloadPrompt = "";

	public VersionInfo() {
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setDownloadPrompt(String downloadPrompt) {
		this.downloadPrompt = downloadPrompt;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in the same order createFromParcel reads them. Change both sides
		// together.
		dest.writeString(version);
		dest.writeString(name);
		dest.writeString(size);
		dest.writeString(downloadUrl);
		dest.writeString(downloadPrompt);
	}

	public static final Parcelable.Creator<VersionInfo> CREATOR = new Parcelable.Creator<VersionInfo>() {
		public VersionInfo createFromParcel(Parcel in) {
			VersionInfo info = new VersionInfo();
			// A field written as null is read back as null, not as the "" default.
			info.version = in.readString();
			info.name = in.readString();
			info.size = in.readString();
			info.downloadUrl = in.readString();
			info.downloadPrompt = in.readString();
			return info;
		}

		public VersionInfo[] newArray(int size) {
			return new VersionInfo[size];
		}
	};
}
