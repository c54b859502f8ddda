/*
 * Holds one puzzle record read from JSON: Gson fills its id, kelime and four resim strings from
 * the keys named in @SerializedName. setKelime is its only setter, so kelime is the one field a
 * caller can replace after reading.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class picture implements Serializable {
	@SerializedName("id")
	private int id;
	@SerializedName("kelime")
	private String kelime;
	@SerializedName("resim1")
	private String resim1;
	@SerializedName("resim2")
	private String resim2;
	@SerializedName("resim3")
	private String resim3;
	@SerializedName("resim4")
	private String resim4;

	public int getId() {
		return id;
	}

	public String getKelime() {
		return kelime;
	}

	public void setKelime(String kelime) {
		this.kelime = kelime;
	}

	public String getResim1() {
		return resim1;
	}

	public String getResim2() {
		return resim2;
	}

	public String getResim3() {
		return resim3;
	}

	public String getResim4() {
		return resim4;
	}

}
