/*
 * Contract for decoding any object into another object, with failures reported as
 * DecoderException.
 */
package cn.com.quaremex.suining.loan.util.codec;

public interface Decoder {

    public Object decode(Object source) throws DecoderException;

}
