/*
 * Checked exception that carries a service-layer error code from ResultCode, a message, an
 * optional HTTP status, a string flag and, for some constructors, a cause. Each constructor sets
 * only the fields it takes and the rest keep their defaults, so readers should allow for
 * UNKOWN_ERROR, -1, "SUCCESS" or a null message.
 */
package com.hp.mob.service;

public class ActionException extends Exception {
	public static final int OPERATE_ERROR = ResultCode.OPERATE_ERROR;

	/**
	 * 该异常包含的错误消息
	 */
	private String exMessage;

	/**
	 * 相关联的错误码（本层自定义错误码）
	 */
	private int exCode = ResultCode.UNKOWN_ERROR;
	/**
	 * HTTP 状态码
	 */
	private int httpCode = -1;

	/**
	 * Defaults to "SUCCESS" and is changed only by the (flag, message) constructor or setFlag;
	 * every other constructor leaves it as is.
	 */
	private String flag = "SUCCESS";

	public ActionException() {
		super();
	}

	public ActionException(int exCode, String exMessage, Throwable cause) {
		super(cause);
		this.exCode = exCode;
		this.exMessage = exMessage;
	}

	/**
	 * Only this constructor sets httpCode; every other one leaves it at -1, which getHttpCode then
	 * returns.
	 */
	public ActionException(int exCode, int httpCode, String exMessage) {
		super();
		this.exCode = exCode;
		this.httpCode = httpCode;
		this.exMessage = exMessage;
	}

	public ActionException(int exCode, String exMessage) {
		super();
		this.exCode = exCode;
		this.exMessage = exMessage;
	}

	/**
	 * exMessage stays null here and in the code-only form, so getExMessage can return null.
	 */
	public ActionException(int exCode, Throwable cause) {
		super(cause);
		this.exCode = exCode;
	}

	public ActionException(int exCode) {
		this.exCode = exCode;
	}

	/**
	 * This form leaves exCode at UNKOWN_ERROR and httpCode at -1, so flag and message are the only
	 * values it records.
	 */
	public ActionException(String flag, String exMessage) {
		super();
		this.flag = flag;
		this.exMessage = exMessage;
	}

	public String getExMessage() {
		return exMessage;
	}

	public void setExMessage(String exMessage) {
		this.exMessage = exMessage;
	}

	public int getExCode() {
		return exCode;
	}

	public void setExCode(int exCode) {
		this.exCode = exCode;
	}

	/**
	 * HTTP 状态码
	 */
	public int getHttpCode() {
		return httpCode;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	@Override
	public String toString() {
		return "ActionException{"
				+ "exMessage='" + exMessage + '\''
				+ ", exCode=" + exCode
				+ ", httpCode=" + httpCode
				+ ", flag='" + flag + '\''
				+ '}';
	}
}
