/*
 * Checked exception that an encoder throws when its input cannot be encoded, carrying only a
 * message.
 */
package cn.com.quaremex.suining.loan.util.codec;

public class EncoderException extends Exception {

	private static final long serialVersionUID = 1L;

	public EncoderException(String message) {
        super(message);
    }

}
