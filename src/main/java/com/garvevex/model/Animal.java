package com.garvevex.model;

/**
 * Plain data holder filled through setters. Every field stays null until set, so a caller that
 * unboxes an unset image Integer, as setImageResource does, gets a NullPointerException.
 */
public class Animal {
	String name;
	String sound;
	Integer image;
	Integer shadowImage;
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @param image the image to set
	 */
	public void setImage(Integer image) {
		this.image = image;
	}
	
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * @return the sound
	 */
	public String getSound() {
		return sound;
	}
	
	/**
	 * @param shadowImage the shadowImage to set
	 */
	public void setShadowImage(Integer shadowImage) {
		this.shadowImage = shadowImage;
	}
	
	/**
	 * @param sound the sound to set
	 */
	public void setSound(String sound) {
		this.sound = sound;
	}
	
	/**
	 * @return the image
	 */
	public Integer getImage() {
		return image;
	}
	
	/**
	 * @return the shadowImage
	 */
	public Integer getShadowImage() {
		return shadowImage;
	}

}
