package com.telnoza.background.changer.eraser.blurphoto.model;

/**
 * Holds a title and a subtitle. Only the title can be read back.
 */
public class LabelInfo {
	String title;
	String subtitle;
	public  LabelInfo()
	{
		
	}
	public String getTitle() {
		return title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public void setTitle(String title)
	{
		this.title=title;
	}
}
