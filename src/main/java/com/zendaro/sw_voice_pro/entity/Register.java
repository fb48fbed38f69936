package com.zendaro.sw_voice_pro.entity;

/**
 * One saved recording, as a row of tb_register. Two registers are equal when they name the same
 * file, which RegisterDataSource.refreshData relies on.
 */
public class Register {
	private int id;
	private String name;
	private String ext;
	private String size;
	private String photoUrl;
	/**
	 * A null value means unmarked; any other value, "1" as stored by the list, means important.
	 */
	private String important;
	private String createDate;
	private String thumbUrl;
	private String duration;
	private boolean selected;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String isImportant() {
		return important;
	}

	public void setImportant(String important) {
		this.important = important;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof Register))
			return false;
		String other = ((Register) o).name;
		return name == null ? other == null : name.equals(other);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}
}
