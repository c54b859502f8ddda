/*
 * A user record filled by Gson: the annotated fields take the named JSON keys, while the three
 * language fields carry no annotation, and plain getters and setters expose every value unchanged.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class user extends IOObject implements Serializable {

	@SerializedName("id") private int id;
	@SerializedName("nickname") private String nickname;
	@SerializedName("puan") private int puan;
	/**
	 * The JSON key is levelid, yet the field and its accessors are named level, so getLevel
	 * returns the levelid value.
	 */
	@SerializedName("levelid") private int level;
	@SerializedName("bolum") private int bolum;
	@SerializedName("userkey") private String userkey;
	
	/**
	 * Unannotated fields are matched by Gson under their own names, so languagecircleimage,
	 * languagealphabet and languageid are read only if the JSON uses exactly those keys; otherwise
	 * the strings stay null and languageid stays 0.
	 */
	private String languagecircleimage;
	
	private String languagealphabet;
	
	private int languageid;
	
	public String getLanguagecircleimage() {
		return languagecircleimage;
	}
	public void setLanguagecircleimage(String languagecircleimage) {
		this.languagecircleimage = languagecircleimage;
	}
	
	public String getLanguagealphabet() {
		return languagealphabet;
	}
	public void setLanguagealphabet(String languagealphabet) {
		this.languagealphabet = languagealphabet;
	}
	public int getLanguageid() {
		return languageid;
	}
	public void setLanguageid(int languageid) {
		this.languageid = languageid;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public int getPuan() {
		return puan;
	}
	public void setPuan(int puan) {
		this.puan = puan;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getBolum() {
		return bolum;
	}
	public void setBolum(int bolum) {
		this.bolum = bolum;
	}
	public String getUserkey() {
		return userkey;
	}
	public void setUserkey(String userkey) {
		this.userkey = userkey;
	}
	
	
	
}
