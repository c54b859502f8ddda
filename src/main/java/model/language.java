/*
 * Holds one language record read from JSON: Gson fills each private field from the key named in
 * its @SerializedName. The class has getters only, and Serializable lets it go through Java object
 * streams.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class language implements Serializable {
	@SerializedName("id")
	private int id;
	@SerializedName("language")
	private String language;
	@SerializedName("alphabet")
	private String alphabet;
	@SerializedName("imagepath")
	private String imagepath;
	@SerializedName("circleimage")
	private String circleimage;

	public int getId() {
		return id;
	}

	public String getLanguage() {
		return language;
	}

	public String getAlphabet() {
		return alphabet;
	}

	public String getImagepath() {
		return imagepath;
	}

	public String getCircleimage() {
		return circleimage;
	}

}
