/*
 * Contract for decoding a byte array into another byte array, with failures reported as
 * DecoderException.
 */
package cn.com.quaremex.suining.loan.util.codec;

public interface BinaryDecoder extends Decoder {

    public byte[] decode(byte[] source) throws DecoderException;

}
