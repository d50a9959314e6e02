package com.telnoza.background.changer.eraser.blurphoto.model;

/**
 * A plain holder with public fields, filled through the setters below.
 */
public class ImageInfo {

	public String path;
	public String description;
	public String name;
	public ImageInfo()
	{
		
	}
	public void setPath(String path)
	{
		this.path=path;
	}
	public void setDescription(String description)
	{
		this.description=description;
	}
	public void setName(String name)
	{
		this.name=name;
		
	}
}
