package com.telnoza.background.changer.eraser.blurphoto.model;

/**
 * One entry of the app redirect list: app name, app path (the URL to open) and id, filled through
 * the setters below.
 */
public class ImageInfo {

	public String appName;
	public String appPath;
	public String id;
	public ImageInfo()
	{
		
	}
	public void setAppName(String appName)
	{
		this.appName=appName;
	}
	public void setAppPath(String appPath)
	{
		this.appPath=appPath;
	}
	public void setId(String id)
	{
		this.id=id;
		
	}
}
