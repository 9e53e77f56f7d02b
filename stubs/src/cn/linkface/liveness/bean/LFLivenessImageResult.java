package cn.linkface.liveness.bean;

import java.io.Serializable;

/** Stand-in for the LinkFace liveness SDK's image result: one captured face frame, JPEG-encoded. */
public class LFLivenessImageResult implements Serializable {
    private final byte[] image;

    public LFLivenessImageResult(byte[] image) {
        this.image = image;
    }

    public byte[] getImage() {
        return image;
    }
}
