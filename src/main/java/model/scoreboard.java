/*
 * One scoreboard row filled by Gson: each field takes the JSON key named in its annotation, and
 * the getters and setters pass values through unchanged.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization of this class also needs IOObject to be serializable or to have an accessible
 * no-argument constructor.
 */
public class scoreboard extends IOObject implements Serializable{
	@SerializedName("id")
	private int id;
	/**
	 * When a key is missing from the JSON, Gson leaves String fields null and int fields 0.
	 */
	@SerializedName("nickname")
	private String nickname;
	@SerializedName("puan")
	private int puan;
	@SerializedName("level")
	private int level;
	@SerializedName("bolum")
	private int bolum;
	@SerializedName("userkey")
	private String userkey;
	/**
	 * The position comes from the JSON as sent; nothing here computes or checks it.
	 */
	@SerializedName("rank")
	private int rank;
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
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}

}
