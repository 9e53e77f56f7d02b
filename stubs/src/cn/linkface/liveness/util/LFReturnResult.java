package cn.linkface.liveness.util;

import cn.linkface.liveness.bean.LFLivenessImageResult;

import java.io.Serializable;

/** Stand-in for the LinkFace liveness SDK's result (Intent extra "key_detect_result"): best frames first. */
public class LFReturnResult implements Serializable {
    private final LFLivenessImageResult[] imageResults;

    public LFReturnResult(LFLivenessImageResult[] imageResults) {
        this.imageResults = imageResults;
    }

    public LFLivenessImageResult[] getImageResults() {
        return imageResults;
    }
}
