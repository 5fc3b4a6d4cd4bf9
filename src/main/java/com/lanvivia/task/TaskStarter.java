package com.lanvivia.task;

/**
 * A request task that is built first and sent by start().
 */
public interface TaskStarter {
    void start();
}
