/*
 * A level record filled by Gson from the JSON keys id, levelnumarasi and bolumsayisi.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class level implements Serializable {
	@SerializedName("id")
	private int id;
	@SerializedName("levelnumarasi")
	private int levelnumarasi;
	@SerializedName("bolumsayisi")
	private int bolumsayisi;
	/**
	 * Without an annotation, Gson binds this only under the key permission; if that key is absent
	 * it stays false.
	 */
	private boolean permission;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLevelnumarasi() {
		return levelnumarasi;
	}

	public void setLevelnumarasi(int levelnumarasi) {
		this.levelnumarasi = levelnumarasi;
	}

	public int getBolumsayisi() {
		return bolumsayisi;
	}

	public void setBolumsayisi(int bolumsayisi) {
		this.bolumsayisi = bolumsayisi;
	}

	public boolean isPermission() {
		return permission;
	}

	public void setPermission(boolean permission) {
		this.permission = permission;
	}

}
