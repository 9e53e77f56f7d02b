package com.pelrofen.nativelib;

/**
 * Stand-in for the pelrofen native (JNI) ID-card recogniser, in plain Java. It does no OCR: it
 * "reads" the card that the scanner put in view with {@link #setCardInView}, from any full NV21
 * frame. Line types: front 0 name, 1 sex, 2 nation, 3 birthday, 4 address, 5 id number; back 14
 * issuing authority, 7 validity. Card types: 0 front, 2 back.
 */
public class IDCardScan {
    private static int cardType = -1;
    private static String[] lines;
    private static int[] types;

    public static synchronized void setCardInView(int type, String[] lineText, int[] lineType) {
        cardType = type;
        lines = lineText;
        types = lineType;
    }

    /** The number of lines read (> 0), or -1 when there is no card or no full frame. */
    public static synchronized int RecognizeCardPreview(byte[] data, int width, int height, Result out, int mode) {
        if (lines == null || data == null || data.length < width * height * 3 / 2) return -1;
        out.cardType = cardType;
        out.complete = true;
        out.linesNum = lines.length;
        out.lineText = lines.clone();
        out.lineType = types.clone();
        out.rotateAngle = 0;
        return lines.length;
    }

    public static class Result {
        public int linesNum;
        public String[] lineText = new String[0];
        public int[] lineType = new int[0];
        public int rotateAngle;
        private int cardType = -1;
        private boolean complete;

        public boolean isEmpty() {
            return linesNum == 0;
        }

        public int getCardType() {
            return cardType;
        }

        public boolean getCardComplete() {
            return complete;
        }
    }
}
