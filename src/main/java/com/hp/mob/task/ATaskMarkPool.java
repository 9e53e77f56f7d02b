/*
 * Abstract pool of task marks whose one hook, reinitForLongLive, subclasses implement.
 */
package com.hp.mob.task;

public abstract class ATaskMarkPool {
    public abstract void reinitForLongLive();
}
