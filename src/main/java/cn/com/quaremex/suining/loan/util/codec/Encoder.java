/*
 * Contract for encoding any object into another object, with failures reported as
 * EncoderException.
 */
package cn.com.quaremex.suining.loan.util.codec;

public interface Encoder {

    public Object encode(Object source) throws EncoderException;

}
