package com.pelrofen.ccrengine;

import java.io.Serializable;

/** Stand-in for the pelrofen bank-card recognition engine: only its result type is used. */
public class CCREngine {

    public static class ResultData implements Serializable {
        private final String cardNumber;

        public ResultData(String cardNumber) {
            this.cardNumber = cardNumber;
        }

        /** As printed, in groups of four separated by spaces. */
        public String getCardNumber() {
            return cardNumber;
        }
    }
}
