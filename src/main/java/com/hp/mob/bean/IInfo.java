/*
 * Declares a serializable record identified by a long id that callers can read and replace.
 */
package com.hp.mob.bean;

import java.io.Serializable;

public interface IInfo extends Serializable {
    
    long getId();
    
    void setId(long id);
    
}
