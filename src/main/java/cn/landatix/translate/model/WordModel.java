package cn.landatix.translate.model;

import java.io.Serializable;

/**
 * A dictionary word. id is -1 for a word that is not in the database, such as an online query.
 */
public class WordModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public long id = -1;
	public String langFrom;
	/** The stored translation, as HTML. */
	public String langTo;
	/** 1 when the word is a favourite. */
	public int fav;
}
