package com.hp.mob.cache;

/**
 * Cache内容
 */
public interface ICacher {
	
	/**
	 * 清除cache内容
	 */
	public void clearCache() throws Exception;

}
