package cn.com.quaremex.suining.loan.constants;

/**
 * App-wide settings.
 */
public class Config {

    /**
     * Base URL of the backend; a run points it elsewhere with -Dloan.api.host=http://127.0.0.1:PORT/
     */
    public static final String API_HOST = "https://api.loan.example/";

    public static String getApiHost() {
        return System.getProperty("loan.api.host", API_HOST);
    }

    /**
     * 短信验证码类型
     */
    public enum SmsType {
        ST_LOGIN(1), ST_REGISTER(2), ST_FORGET_PWD(3), ST_MIDODY_PWD(4), ST_UNRIGSTER(5), ST_CHANGE_PHONE(6), ST_WITHDRAW(7);

        private final int code;

        SmsType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
