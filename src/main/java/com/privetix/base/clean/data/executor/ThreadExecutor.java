package com.privetix.base.clean.data.executor;

import java.util.concurrent.Executor;

/** Runs the work handed to it on the thread(s) it stands for. */
public interface ThreadExecutor extends Executor {
}
