/*
 * Holds one mutable string value, which is null until setValue is called.
 */
package com.telnoza.background.changer.eraser.blurphoto.model;

public class ValueHolder {
	String value;
	public  ValueHolder()
	{
		
	}
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
