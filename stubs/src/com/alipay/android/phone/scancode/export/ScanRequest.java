/*
 * Chainable request settings; by default a QR-code scan that recognises both bar and QR codes.
 */
package com.alipay.android.phone.scancode.export;

/** Stand-in for the mPaaS Scan request: what to recognise and the scanner screen's texts. */
public class ScanRequest {
    public enum ScanType { QRCODE, BARCODE }

    public enum RecognizeType { BAR_CODE, QR_CODE }

    private ScanType scanType = ScanType.QRCODE;
    private RecognizeType[] recognizeTypes = RecognizeType.values();
    private String titleText, viewText, openTorchText, closeTorchText;

    public ScanRequest setScanType(ScanType scanType) {
        this.scanType = scanType;
        return this;
    }

    public ScanRequest setRecognizeType(RecognizeType... types) {
        this.recognizeTypes = types;
        return this;
    }

    public ScanRequest setTitleText(String text) {
        this.titleText = text;
        return this;
    }

    public ScanRequest setViewText(String text) {
        this.viewText = text;
        return this;
    }

    public ScanRequest setOpenTorchText(String text) {
        this.openTorchText = text;
        return this;
    }

    public ScanRequest setCloseTorchText(String text) {
        this.closeTorchText = text;
        return this;
    }

    public ScanType getScanType() {
        return scanType;
    }

    public RecognizeType[] getRecognizeTypes() {
        return recognizeTypes;
    }

    public String getTitleText() {
        return titleText;
    }
}
