/*
 * Gson-mapped holder for one string read from the JSON key word.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class word implements Serializable {
	@SerializedName("word")
	private String word;

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

}
