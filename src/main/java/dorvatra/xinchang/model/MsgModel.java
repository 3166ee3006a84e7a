/*
 * Serializable reply to sending a message, holding only the letter_id from the reply.
 */
package dorvatra.xinchang.model;

import java.io.Serializable;

/**
 * 发送私信的返回：服务器端的私信ID
 */
public class MsgModel implements Serializable {
	/**
	 * A fixed serialVersionUID keeps stored or passed instances readable after fields change.
	 */
	private static final long serialVersionUID = 1L;
	private String letter_id;

	public String getLetter_id() {
		return letter_id;
	}
}
