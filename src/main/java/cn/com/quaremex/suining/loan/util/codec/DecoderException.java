/*
 * Checked exception that a decoder throws when its input cannot be decoded, carrying only a
 * message.
 */
package cn.com.quaremex.suining.loan.util.codec;

public class DecoderException extends Exception {

	private static final long serialVersionUID = 1L;

	public DecoderException(String message) {
        super(message);
    }

}
