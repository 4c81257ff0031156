/*
 * A plain holder of nine string fields with getters and setters that Android can flatten into a
 * Parcel and rebuild, so a track can travel in intent extras between screens. writeToParcel writes
 * the fields in one fixed order, and CREATOR hands the Parcel to the protected constructor, which
 * reads them back in that same order.
 */
package com.AA.video_player.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video as the lists, the player and the track menu pass it around. The album id holds the
 * video's size as "width_height".
 */
public class Track implements Parcelable {

	private String id;
	private String name;
	private String type;
	private String path;
	private String duration;
	private String channelId;
	private String channelTitle;
	private String publishedAt;
	private String albumId;

	public Track() {
	}

	/**
	 * Reads the nine strings in exactly the order writeToParcel wrote them. Reordering, adding or
	 * dropping a field on one side only shifts every later value into the wrong field.
	 */
	protected Track(Parcel in) {
		id = in.readString();
		name = in.readString();
		type = in.readString();
		path = in.readString();
		duration = in.readString();
		channelId = in.readString();
		channelTitle = in.readString();
		publishedAt = in.readString();
		albumId = in.readString();
	}

	/**
	 * Any field may be null, because Parcel.writeString accepts null and readString gives null
	 * back.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(type);
		dest.writeString(path);
		dest.writeString(duration);
		dest.writeString(channelId);
		dest.writeString(channelTitle);
		dest.writeString(publishedAt);
		dest.writeString(albumId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android's unparcelling looks up this public static field by name to rebuild tracks; newArray
	 * serves typed arrays of them.
	 */
	public static final Creator<Track> CREATOR = new Creator<Track>() {
		@Override
		public Track createFromParcel(Parcel in) {
			return new Track(in);
		}

		@Override
		public Track[] newArray(int size) {
			return new Track[size];
		}
	};

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Stores into the name field, the one getName returns; there is no separate title field.
	 */
	public void setTitle(String title) {
		this.name = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelTitle() {
		return channelTitle;
	}

	public void setChannelTitle(String channelTitle) {
		this.channelTitle = channelTitle;
	}

	public String getPublishedAt() {
		return publishedAt;
	}

	public void setPublishedAt(String publishedAt) {
		this.publishedAt = publishedAt;
	}

	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}
}
