/*
 * Runs submitted tasks on one lazily created fixed-size thread pool reached through a synchronized
 * singleton. When the pool rejects a task, a new pool replaces it and the task is submitted once
 * more.
 */
package com.jd.redapp.http.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * 请求执行队列<br>
 * 使用固定大小的线程池执行请求
 */
public class TaskExecutor {
    private ExecutorService executor;

    public static int POOL_SIZE = 3;

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    private static TaskExecutor instance = null;

    public void execute(Runnable command) {
        if (command == null) {
            throw new NullPointerException();
        }
        if (executor == null) {
            // POOL_SIZE is read only when a pool is created, so changing it affects only pools
            // created later.
            executor = Executors.newFixedThreadPool(POOL_SIZE);
        }
        try {
            executor.execute(command);
        } catch (RejectedExecutionException e) {
            // 线程池拒绝任务时，重新创建线程池并再提交一次
            executor = null;
            executor = Executors.newFixedThreadPool(POOL_SIZE);
            try {
                executor.execute(command);
            } catch (RejectedExecutionException re) {
                // A second rejection from the fresh pool is passed on to the caller.
                throw re;
            }
        }
    }
}
