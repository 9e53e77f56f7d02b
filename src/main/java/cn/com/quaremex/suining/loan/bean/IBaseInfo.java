package cn.com.quaremex.suining.loan.bean;

import java.io.Serializable;

/**
 * 数据的基类
 */
public interface IBaseInfo extends Serializable {
}
