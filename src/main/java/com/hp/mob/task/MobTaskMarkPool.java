/*
 * Concrete task mark pool whose reinitForLongLive is synchronized but does nothing.
 */
package com.hp.mob.task;

public class MobTaskMarkPool extends ATaskMarkPool {
    @Override
    public synchronized void reinitForLongLive() {
    }
}
