/*
 * Contract for encoding a byte array into another byte array, with failures reported as
 * EncoderException.
 */
package cn.com.quaremex.suining.loan.util.codec;

public interface BinaryEncoder extends Encoder {

    public byte[] encode(byte[] source) throws EncoderException;

}
