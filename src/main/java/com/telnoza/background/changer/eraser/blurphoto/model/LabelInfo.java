package com.telnoza.background.changer.eraser.blurphoto.model;

/**
 * One background of the frames list: its id and the path of its image. Only the path can be read
 * back.
 */
public class LabelInfo {
	String imagePath;
	String id;
	public  LabelInfo()
	{
		
	}
	public String getImagePath() {
		return imagePath;
	}

	public void setId(String id) {
		this.id = id;
	}
	public void setImagePath(String imagePath)
	{
		this.imagePath=imagePath;
	}
}
