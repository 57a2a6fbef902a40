/*
 * Plain data holder for a tag: an id, a title, a checked flag and resource ids for its background
 * and side drawables.
 */
package com.dalvadex.sychat.ui.view.tagview;

public class Tag {

	private static final long serialVersionUID = 2684657309332033242L;

	/**
	 * Resource ids stay 0 unless set, as neither constructor assigns them.
	 */
	private int backgroundResId;
	private String title;

	private int rightDrawableResId;
	private int leftDrawableResId;

	private int id;

	/**
	 * Defaults to false with both constructors.
	 */
	private boolean isChecked;

	public Tag() {

	}

	/**
	 * Sets only id and title; the drawables and checked state keep their defaults.
	 */
	public Tag(int id, String title) {
		super();
		this.id = id;
		this.title = title;
	}

	public int getBackgroundResId() {
		return backgroundResId;
	}

	public int getId() {
		return id;
	}

	public int getLeftDrawableResId() {
		return leftDrawableResId;
	}

	public int getRightDrawableResId() {
		return rightDrawableResId;
	}

	public String getTitle() {
		return title;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLeftDrawableResId(int leftDrawableResId) {
		this.leftDrawableResId = leftDrawableResId;
	}

	public void setRightDrawableResId(int rightDrawableResId) {
		this.rightDrawableResId = rightDrawableResId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
